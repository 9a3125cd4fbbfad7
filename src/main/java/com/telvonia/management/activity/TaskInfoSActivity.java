/*
 * Shows progress for one task in two steps. initData first reads the row passed as the
 * Serializable info extra, which TaskActivity fills from its created-task list, and shows that
 * row's name, deadline and three done/target pairs as text and progress bars. It then posts the
 * taskId extra to TASKINFOCREATE and, on code 1, lists the returned users in mLvInfo through
 * TaskInfoAdapter. Both extras must be present, because the row is read at once and the id is the
 * request's only parameter.
 */
package com.telvonia.management.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.TaskInfoAdapter;
import com.telvonia.management.bean.MyCreateTaskInfoBean;
import com.telvonia.management.bean.MyTaskListBean;
import com.telvonia.management.bean.TaskInfoCreateBean;
import com.telvonia.management.util.Arith;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarUtils;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoSActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvName;
    private ListView mLvInfo;
    private ProgressBar mProgressBarStore;
    private TextView mTvStroe;
    private ProgressBar mProgressBarSigning;
    private TextView mTvSigning;
    private ProgressBar mProgressBarGoods;
    private TextView mTvGoods;
    private TextView mTvTime;
    private List<MyCreateTaskInfoBean.DataBean.UserListBean> userList;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvName = findViewById(R.id.tv_name);
        mLvInfo = findViewById(R.id.lv_info);
        mProgressBarStore = findViewById(R.id.progressBar_store);
        mTvStroe = findViewById(R.id.tv_stroe);
        mProgressBarSigning = findViewById(R.id.progressBar_signing);
        mTvSigning = findViewById(R.id.tv_signing);
        mProgressBarGoods = findViewById(R.id.progressBar_goods);
        mTvGoods = findViewById(R.id.tv_goods);
        mTvTime = findViewById(R.id.tv_time);

    }


    @Override
    protected void initTableBar() {
        StatusBarUtils.with(this)
                .init();

    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The cast needs the extra to be a MyTaskListBean.PageBean.ListBean, the type TaskActivity
        // puts under info.
        MyTaskListBean.PageBean.ListBean listBean = (MyTaskListBean.PageBean.ListBean) getIntent().getSerializableExtra("info");
        int signCount = listBean.getSignCount();
        int userSign = listBean.getUserSign();
        int userVisit = listBean.getUserVisit();
        int visitCount = listBean.getVisitCount();
        int userUpper = listBean.getUserUpper();
        int upperGoods = listBean.getUpperGoods();
        mTvName.setText(listBean.getTaskName());
        mTvTime.setText(ScreenUtil.getDate2String(listBean.getEndTime(),"yyyy年MM月dd日HH点mm分")+"截止");
        // Each label reads done/target; for example, userVisit 3 and visitCount 4 give 3/4.
        mTvStroe.setText(userVisit + "/" + visitCount);
        mTvGoods.setText(userUpper + "/" + upperGoods);
        mTvSigning.setText(userSign + "/" + signCount);
        // A target of 0 shows a full bar instead of dividing by zero. For example, upperGoods 0
        // and userUpper 0 give the text 0/0 and progress 100.
        if (upperGoods == 0) {
            mProgressBarGoods.setProgress(100);
        } else {
            // Arith.div gives the whole percentage, rounded half up. For example, 3/5 gives 60 and
            // 2/3 gives 67.
            double goodsProgress = Arith.div(userUpper * 100, upperGoods, 0);
            mProgressBarGoods.setProgress((int) goodsProgress);
        }

        if (signCount == 0) {
            mProgressBarSigning.setProgress(100);
        } else {
            // For example, userSign 3 and signCount 4 give 300/4 = 75. A done count above the
            // target gives more than 100, which ProgressBar clamps to its maximum.
            double signingProgress = Arith.div(userSign * 100, signCount, 0);
            mProgressBarSigning.setProgress((int) signingProgress);
        }

        if (visitCount == 0) {
            mProgressBarStore.setProgress(100);
        } else {
            double visitProgress = Arith.div(userVisit * 100, visitCount, 0);
            mProgressBarStore.setProgress((int) visitProgress);
        }

        // The request is sent after the local fields are filled, so the header is shown before the
        // user list arrives.
        taskInfoCreate();
    }

    /**
     * Shared by taskInfoCreate and taskinfo; both send what 0.
     */
    private Request<JSONObject> request;

    private void taskInfoCreate() {
        request = NoHttp.createJsonObjectRequest(Constant.TASKINFOCREATE, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("taskId", getIntent().getStringExtra("taskId"));
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * Same request shape as taskInfoCreate but sent to TASKINFO, also with what 0, so a reply
     * would be parsed as TaskInfoCreateBean.
     */
    private void taskinfo() {
        request = NoHttp.createJsonObjectRequest(Constant.TASKINFO, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("taskId", getIntent().getStringExtra("taskId"));
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * Only what 0 is handled. The body needs an int code and a string message: code 1 is parsed
     * with Gson into TaskInfoCreateBean, any other code shows message as a toast, and a missing
     * field throws JSONException, which is only printed.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {

            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {

                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            TaskInfoCreateBean taskInfoCreateBean = gson.fromJson(response.get().toString(), TaskInfoCreateBean.class);
                            // The user list goes straight into a new TaskInfoAdapter, which
                            // replaces any earlier adapter on mLvInfo.
                            List<TaskInfoCreateBean.DataBean.UserListBean> userList = taskInfoCreateBean.getData().getUserList();

                            TaskInfoAdapter taskInfoAdapter = new TaskInfoAdapter(TaskInfoSActivity.this, userList);
                            mLvInfo.setAdapter(taskInfoAdapter);

                        } else {
                            ToastUtil.showShortToast(message);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_infos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                finish();
                break;
        }
    }
}
