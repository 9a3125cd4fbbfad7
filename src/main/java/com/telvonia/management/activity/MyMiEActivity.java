/*
 * Shows the signed-in user's available and frozen amounts and links to three related screens.
 * onCreate prepares the request queue and the white status bar, then initView binds the views and
 * calls getIncome, which posts one request tagged with what code 2. When that request succeeds,
 * responseListener checks the tag and the response's code field. It then writes the two amounts
 * into mTvMie and mTvDongjieMie, or shows the server message as a toast. The queue, the request
 * and the listener are fields, so getIncome only works once onCreate has created mQueue.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyMiEActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced each time getIncome runs, so it only ever refers to the most recent income request.
     */
    private Request<JSONObject> request;
    private RequestQueue mQueue;
    private LinearLayout mIvBack;
    private TextView mTvTitle;
    private TextView mTvMie;
    private TextView mTvChongzhi;
    private TextView mTvChakan;
    private TextView mTvDongjieMie;
    private TextView mTvDongjieChakan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mi_e);
        // The queue is created before initView, because initView ends by calling getIncome, which
        // adds a request to this queue.
        mQueue = NoHttp.newRequestQueue();
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);//点了状态栏及导航栏颜色变白
        // Registers this screen with the application-wide MyApplication instance, which onCreate
        // does before any view is bound.
        MyApplication.getInstance().addActivity(MyMiEActivity.this);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMie = findViewById(R.id.tv_mie);
        mTvChongzhi = findViewById(R.id.tv_chongzhi);
        mTvChongzhi.setOnClickListener(this);
        mTvChakan = findViewById(R.id.tv_chakan);
        mTvChakan.setOnClickListener(this);
        mTvDongjieMie = findViewById(R.id.tv_dongjie_mie);
        mTvDongjieChakan = findViewById(R.id.tv_dongjie_chakan);
        mTvDongjieChakan.setOnClickListener(this);
        getIncome();
    }

    @Override
    public void onClick(View v) {
        // Only four views register this listener in initView: the back button and the three text
        // links. Taps on the title or on the amount fields never reach this switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chongzhi:
                startActivity(new Intent(MyMiEActivity.this, CashWithdrawalActivity.class));
                break;
            case R.id.tv_chakan:
                startActivity(new Intent(MyMiEActivity.this, ServiceFeeDetailsActivity.class));
                break;
            case R.id.tv_dongjie_chakan:
                startActivity(new Intent(MyMiEActivity.this, DongJieMiEActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shared callback for every request this screen queues; the what argument is the tag passed to
     * mQueue.add and tells the responses apart.
     */
    OnResponseListener<JSONObject> responseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            Log.e("登录请求数据44444", String.valueOf(what));
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Gson gson = new Gson();
            // Only tag 2, the one getIncome uses, is handled; a response with any other tag is
            // ignored.
            if (what == 2) {
                Log.e("登录请求数据44444", String.valueOf(response));
                try {
                    // getInt and getString throw JSONException when the field is missing or has
                    // the wrong type. The catch below only prints it, so the amount fields keep
                    // their layout text.
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        Log.e("onSucceed3", response.get().toString());
                        // Both amounts come from the nested data object, which is looked up once
                        // for each value. Concatenating a double with "" gives Java's default
                        // text, so 12.5 shows as "12.5" and 100 shows as "100.0".
                        double availableFee = response.get().getJSONObject("data").getDouble("availableFee");
                        double freezeFee = response.get().getJSONObject("data").getDouble("freezeFee");
                        mTvMie.setText(availableFee + "");
                        mTvDongjieMie.setText(freezeFee + "");
                    } else {
                        // Any code other than 1 is treated as a server-side refusal, and its
                        // message is shown to the user unchanged.
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * 获取当前用户的可用及冻结金额
     */
    private void getIncome() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCURRENTUSERINCOME, RequestMethod.POST);
        // SPUtils.get returns an Object, and the "" prefix turns it into the String that the
        // header needs. The stored login token is sent under the JWTToken header.
        request.addHeader("JWTToken", "" + SPUtils.get(MyMiEActivity.this, "ManagementMyToken", ""));
        // Tag 2 here must match the what == 2 check in responseListener.onSucceed, or the response
        // is dropped.
        mQueue.add(2, request, responseListener);
    }
}
