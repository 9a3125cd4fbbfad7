/*
 * Shows one team member's progress on one task, chosen by the taskId and userId extras of the
 * launching intent. initData puts the userName extra in the title and calls myteammembertaskinfo,
 * which posts one request tagged 0. On success the handler fills in the task name and formatted
 * end time. It shows three done/total counts, for visits, signings and goods, as text and as
 * percentage progress bars. A total of zero fills its bar to 100 instead of dividing.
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

/**
 * 团队成员任务详情
 */

public class MyTaskInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvName;
    private ProgressBar mProgressBarStore;
    private ProgressBar mProgressBarSigning;
    private ProgressBar mProgressBarGoods;
    private TextView mTvTime;
    private TextView mTvStore;
    private TextView mTvSigning;
    private TextView mTvGoods;
    /**
     * Holds the single task-info request built by myteammembertaskinfo.
     */
    private Request<JSONObject> request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task_info;
    }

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
        StatusBarCompat.setStatusBar(Color.WHITE, this);//点了状态栏及导航栏颜色变白
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The title shows the member's name passed by the caller, not a value from the response.
        mTvTitle.setText(getIntent().getStringExtra("userName"));
        myteammembertaskinfo();
    }

    /**
     * 获取团队成员的任务完成情况
     */
    private void myteammembertaskinfo() {
        request = NoHttp.createJsonObjectRequest(Constant.MYTEAMMEMBERTASKINFO, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Both ids come straight from the intent extras; tag 0 matches the only case handled in
        // httpListener.
        request.add("taskId", getIntent().getStringExtra("taskId"));
        request.add("userId", getIntent().getStringExtra("userId"));
        mQueue.add(MyTaskInfoActivity.this, 0, request, httpListener, true, true);
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The whole body is logged before code is checked, so failed responses are logged as
            // well.
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // Gson parses the full body again into the bean, and only its data
                            // object is used.
                            MyTeamMemberTaskInfoBean myTeamMemberTaskInfoBean = gson.fromJson(response.get().toString(), MyTeamMemberTaskInfoBean.class);
                            MyTeamMemberTaskInfoBean.DataBean data = myTeamMemberTaskInfoBean.getData();
                            mTvName.setText(data.getTaskName());
                            // getEndTime is converted with ScreenUtil.getDate2String using a year,
                            // month, day, hour and minute pattern.
                            mTvTime.setText(ScreenUtil.getDate2String(data.getEndTime(), "yyyy年MM月dd日HH点mm分"));
                            int signCount = data.getSignCount();
                            int userSign = data.getUserSign();
                            int userVisit = data.getUserVisit();
                            int visitCount = data.getVisitCount();
                            int userUpper = data.getUserUpper();
                            int upperGoods = data.getUpperGoods();
                            // Each pair is shown as done/total; for example, userVisit 3 and
                            // visitCount 10 display as "3/10".
                            mTvStore.setText(userVisit + "/" + visitCount);
                            mTvGoods.setText(userUpper + "/" + upperGoods);
                            mTvSigning.setText(userSign + "/" + signCount);
                            // A total of zero would mean dividing by zero, so the bar is set
                            // straight to 100. Zero of zero targets reads as complete.
                            if (upperGoods == 0) {
                                mProgressBarGoods.setProgress(100);
                            } else {
                                // The done count is multiplied by 100 in int arithmetic before
                                // dividing, so the result is already a percentage, not a fraction.
                                double div = Arith.div(userUpper * 100, upperGoods, 0);
                                // Arith.div gives the whole percentage, rounded half up, e.g.
                                // 3/10 gives progress 30 and 2/3 gives 67.
                                mProgressBarGoods.setProgress((int) div);
                            }
                            // The signing bar follows the same rule: a zero total shows full, and
                            // otherwise it shows userSign as a percentage of signCount.
                            if (signCount == 0) {
                                mProgressBarSigning.setProgress(100);
                            } else {
                                double div = Arith.div(userSign * 100, signCount, 0);
                                mProgressBarSigning.setProgress((int) div);
                            }
                            // Likewise for store visits: 5 of 20 visits gives progress 25.
                            if (visitCount == 0) {
                                mProgressBarStore.setProgress(100);
                            } else {
                                double div = Arith.div(userVisit * 100, visitCount, 0);
                                mProgressBarStore.setProgress((int) div);
                            }


                        } else {
                            // A code other than 1 leaves every field empty and shows the server
                            // message as a toast.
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
    public void onClick(View view) {
        // The back button is the only view that registers this listener, so every other id falls
        // to default.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;
        }
    }
}
