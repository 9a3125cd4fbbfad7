/*
 * Shows the progress of one task for a team member. initData sets the title from the userName
 * extra and posts the taskId extra to the task-info endpoint. The reply is parsed with Gson and
 * fills the task name, the end time, and three done/total pairs for store visits, sign-ins and
 * goods, each with a percentage bar. The BaseActivity hooks split the work: initView finds the
 * views, setListener wires the back button, and initData needs those views plus the inherited
 * token and queue to be ready.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.MyTeamMemberTaskInfoBean;
import com.telvonia.management.util.Arith;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MeTaskInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private TextView mTvName;
    private ProgressBar mProgressBarStore,mProgressBarSigning,mProgressBarGoods;
    private TextView mTvTime, mTvStore, mTvSigning, mTvGoods;
    /**
     * Holds the latest task-info request, built in taskinfo.
     */
    private Request<JSONObject> request;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvName = findViewById(R.id.tv_name);
        mProgressBarStore = findViewById(R.id.progressBar_store);
        mProgressBarSigning = findViewById(R.id.progressBar_signing);
        mProgressBarGoods = findViewById(R.id.progressBar_goods);
        mTvTime = findViewById(R.id.tv_time);
        mTvStore = findViewById(R.id.tv_stroe);
        mTvSigning = findViewById(R.id.tv_signing);
        mTvGoods = findViewById(R.id.tv_goods);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(0xffffffff, this);//白色
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Relies on initView having already found mTvTitle.
        mTvTitle.setText(getIntent().getStringExtra("userName"));
        taskinfo();
    }

    /**
     * 下级用户任务情况（下级信息）
     */
    private void taskinfo() {
        request = NoHttp.createJsonObjectRequest(Constant.TASKINFO, RequestMethod.POST);
        // token and mQueue are inherited from BaseActivity; the request goes out as what 0, the
        // only value onSucceed handles.
        request.addHeader("JWTToken", token);//请求头
        request.add("taskId",getIntent().getStringExtra("taskId"));
        mQueue.add(MeTaskInfoActivity.this, 0, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Every reply is logged in full before it is parsed.
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        switch (code) {
                            // Here code 1 means success; any other code only shows the server's
                            // message.
                            case 1:
                                // The whole reply is mapped onto the bean, and its data object
                                // carries the task fields used below.
                                MyTeamMemberTaskInfoBean myTeamMemberTaskInfoBean = gson.fromJson(response.get().toString(), MyTeamMemberTaskInfoBean.class);
                                MyTeamMemberTaskInfoBean.DataBean myTeamMemberTaskInfoData = myTeamMemberTaskInfoBean.getData();
                                mTvName.setText(myTeamMemberTaskInfoData.getTaskName());
                                // The end time is formatted with year, month, day, hour and minute
                                // in Chinese date units.
                                mTvTime.setText(ScreenUtil.getDate2String(myTeamMemberTaskInfoData.getEndTime(), "yyyy年MM月dd日HH点mm分"));
                                int signCount = myTeamMemberTaskInfoData.getSignCount();//总签到
                                int userSign = myTeamMemberTaskInfoData.getUserSign();//完成签到
                                int userVisit = myTeamMemberTaskInfoData.getUserVisit();//完成巡门
                                int visitCount = myTeamMemberTaskInfoData.getVisitCount();//总巡门
                                int userUpper = myTeamMemberTaskInfoData.getUserUpper();//完成商品数量
                                int upperGoods = myTeamMemberTaskInfoData.getUpperGoods();//总商品数量
                                // Each counter reads done/total; for example, 3 of 5 store visits
                                // shows "3/5".
                                mTvStore.setText(userVisit+"/"+visitCount);
                                mTvGoods.setText(userUpper+"/"+upperGoods);
                                mTvSigning.setText(userSign+"/"+signCount);
                                // A total of zero shows a full bar instead of dividing by zero, so
                                // a task with no goods counts as complete while the text shows a
                                // total of 0.
                                if (upperGoods == 0){
                                    mProgressBarGoods.setProgress(100);
                                }else {
                                    // Arith.div gives the whole percentage, rounded half up. 3/5
                                    // gives progress 60 and 2/3 gives 67.
                                    double div = Arith.div(userUpper * 100, upperGoods, 0);
                                    mProgressBarGoods.setProgress((int) div);
                                }

                                if (signCount == 0){
                                    mProgressBarSigning.setProgress(100);
                                }else {
                                    // Same percentage for sign-ins: 1 of 4 gives 25.
                                    double div = Arith.div(userSign * 100, signCount, 0);
                                    mProgressBarSigning.setProgress((int) div);
                                }

                                // Store visits follow the same zero rule and percentage as goods
                                // and sign-ins.
                                if (visitCount == 0){
                                    mProgressBarStore.setProgress(100);
                                }else {
                                    double div = Arith.div(userVisit * 100, visitCount, 0);
                                    mProgressBarStore.setProgress((int) div);
                                }

                                break;
                            default:
                                ToastUtil.showShortToast(message);
                                break;
                        }
                    } catch (JSONException e) {
                        // A reply without code or message is only logged; the views keep whatever
                        // the layout gave them.
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // A failed request changes nothing on screen.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_info;
    }
}
