/*
 * Lists the signed-in user's frozen entries in a ListView. Unlike the other activities, it extends
 * AppCompatActivity directly and manages its own NoHttp queue and token. onCreate sets the layout,
 * creates the queue, styles the status bar and calls initView, which looks up the views and
 * immediately posts the freeze-list request tagged what 1. The listener parses a code-1 reply into
 * FreezeBean and sets a FReezeAdapter on the list. onDestroy stops the queue.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.adapter.FReezeAdapter;
import com.telvonia.management.bean.FreezeBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DongJieMiEActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout mIvBack;
    private TextView mTvTitle;
    /**
     * Each instance creates its own queue in onCreate and stops it in onDestroy, so requests never
     * outlive the screen through this field.
     */
    private RequestQueue mQueue;
    private Request<JSONObject> request;
    private ListView mLvFeeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongjie_mie);
        // The queue must exist before initView, because initView calls getFreezeList, which adds to it.
        mQueue = NoHttp.newRequestQueue();
        StatusBarCompat.compat(this,Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mLvFeeDetails = findViewById(R.id.lv_fee_details);
        getFreezeList();
    }

    /**
     * Runs once per onCreate; this activity has no refresh or search control to send it again.
     */
    private void getFreezeList() {
        request = NoHttp.createJsonObjectRequest(Constant.GETUSERFREEZELIST, RequestMethod.POST);
        // The stored token comes back from SPUtils as an Object, and prefixing "" turns it into a
        // String; with no stored token the header is empty.
        request.addHeader("JWTToken", ""+SPUtils.get(DongJieMiEActivity.this,"ManagementMyToken",""));
        //数据请求
        mQueue.add(1,request,responseListener);
    }

    OnResponseListener<JSONObject> responseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            // Only logs the what value; no progress is shown while the request runs.
            Log.e("登录请求数据44444", String.valueOf(what));
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            //封装数据需要gson
            Gson gson = new Gson();
            switch (what) {
                case 1:
                    Log.e("登录请求数据44444", String.valueOf(response));
                    try {
                        int code = response.get().getInt("code");

                        // Only code 1 fills the list. Any other code for what 1 is dropped with no
                        // message, and a missing "code" key lands in the catch and is only
                        // printed.
                        if (1 == code) {
                            FreezeBean freezeBean = gson.fromJson(response.get().toString(), FreezeBean.class);
                            List<FreezeBean.DataBean> dataBeans = freezeBean.getData();

                            FReezeAdapter freezeAdapter = new FReezeAdapter(DongJieMiEActivity.this, dataBeans);
                            mLvFeeDetails.setAdapter(freezeAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    Log.e("登录请求数据44444", String.valueOf(response));
                    try {
                        int code = response.get().getInt("code");
                        if (1 != code) {
                            ToastUtil.showShortToast(response.get().getString("message"));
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

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 每次打开都新建了请求队列，关闭时停止它的线程
        mQueue.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Finishing triggers onDestroy, which stops this screen's queue.
            case R.id.iv_back:
                DongJieMiEActivity.this.finish();
                break;
        }

    }
}
