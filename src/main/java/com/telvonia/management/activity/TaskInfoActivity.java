/*
 * Shows the details of one task whose id arrives as the taskId intent extra; initData sets the
 * title and posts that id to TASKINFOCREATE. A code-1 response fills in the task name, formatted
 * end time and three counts, shows a grid of users, and stores the user list that the grid click
 * indexes. Tapping a user opens MyTaskInfoActivity with that user's id and name and the same
 * taskId.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.HeadAdapter;
import com.telvonia.management.bean.MyCreateTaskInfoBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvVisit;
    private TextView mTvSigning;
    private TextView mTvGoods;
    private TextView mTvTaskName;
    private TextView mTvTime;
    private RelativeLayout mRlTime;
    private GridView mGvHead;
    /**
     * Holds the users from the latest code-1 response; only the grid click reads it.
     */
    private List<MyCreateTaskInfoBean.DataBean.UserListBean> userList;
    private TextView mTvYear;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);

        mTvVisit = findViewById(R.id.tv_Visit);
        mTvSigning = findViewById(R.id.tv_signing);
        mTvGoods = findViewById(R.id.tv_goods);
        mTvTaskName = findViewById(R.id.tv_task_name);
        mTvTime = findViewById(R.id.tv_time);
        mRlTime = findViewById(R.id.rl_time);
        mGvHead = findViewById(R.id.gv_head);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);

    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mGvHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into userList, since the grid's HeadAdapter
                // was built from that same list.
                String userId = userList.get(position).getUserId();
                String userName = userList.get(position).getUserName();
                Intent intent = new Intent(TaskInfoActivity.this, MyTaskInfoActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                // The task id is forwarded unchanged from this screen's own intent, so the next
                // screen works on the same task.
                intent.putExtra("taskId", getIntent().getStringExtra("taskId"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("详情信息");

        taskInfoCreate();
    }
    /**
     * Shared by taskInfoCreate and taskinfo. Both send what 0, so both replies go through the same
     * handler case and are parsed as MyCreateTaskInfoBean.
     */
    private Request<JSONObject> request;
    private void taskInfoCreate() {
        request = NoHttp.createJsonObjectRequest(Constant.TASKINFOCREATE, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("taskId",getIntent().getStringExtra("taskId"));
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * Only what 0 is handled. The body needs an int code and a string message: code 1 is parsed
     * with Gson, any other code shows message as a toast, and a missing field throws
     * JSONException, which is only printed.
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
                            MyCreateTaskInfoBean myCreateTaskInfoBean = gson.fromJson(response.get().toString(), MyCreateTaskInfoBean.class);
                            MyCreateTaskInfoBean.DataBean data = myCreateTaskInfoBean.getData();
                            userList = data.getUserList();
                            HeadAdapter headAdapter = new HeadAdapter(TaskInfoActivity.this,userList);
                            mGvHead.setAdapter(headAdapter);
                            // The end time is a long, formatted by ScreenUtil.getDate2String with
                            // a pattern holding year, month, day, hour and minute fields.
                            long endTime = data.getEndTime();
                            mTvTime.setText(ScreenUtil.getDate2String(endTime,"yyyy年MM月dd日HH点mm分"));
                            // Concatenation turns each count into a String. An int passed to
                            // TextView.setText would be read as a string resource id.
                            mTvGoods.setText(data.getUpperGoods() + "");
                            mTvSigning.setText(data.getSignCount() + "");
                            mTvVisit.setText(data.getVisitCount() + "");
                            mTvTaskName.setText(data.getTaskName());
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

    /**
     * Posts the same taskId to TASKINFO with what 0, so its reply would be handled like the
     * TASKINFOCREATE one.
     */
    private void taskinfo() {
        request = NoHttp.createJsonObjectRequest(Constant.TASKINFO, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("taskId",getIntent().getStringExtra("taskId"));
        mQueue.add(this, 0, request, httpListener, true, true);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_info;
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
