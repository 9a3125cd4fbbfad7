/*
 * Fetches the visit list once when the screen starts and shows it in a single ListView, with a
 * back button that closes the screen. The request is queued with what 0, the one case httpListener
 * handles. On a success code of 1 the whole reply is parsed with Gson and a fresh CustomerAdapter
 * is set on the list; any other code shows the reply's message instead.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.CustomerAdapter;
import com.telvonia.management.bean.VisitAndInterestBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvCustomer;
    private Request<JSONObject> request;
    /**
     * Rows from the latest successful reply; null until one arrives.
     */
    private List<VisitAndInterestBean.DataBean> cusList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvCustomer = findViewById(R.id.lv_customer);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The title is a fixed string rather than an intent extra.
        mTvTitle.setText("拜访情况");
        getvisitandinterestlist();
    }

    //拜访情况
    private void getvisitandinterestlist() {
        // Only the inherited token is set, as the JWTToken header; no body parameters are sent.
        request = NoHttp.createJsonObjectRequest(Constant.GETVISITANDINTERESTLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    //回调
    HttpListener httpListener = new HttpListener<JSONObject>() {

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:

                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        // Any code other than 1 shows the reply's message as a toast and leaves
                        // the list as it was.
                        if (1 == code) {
                            VisitAndInterestBean bean = gson.fromJson(response.get().toString(), VisitAndInterestBean.class);
                            cusList = bean.getData();
                            CustomerAdapter adapter = new CustomerAdapter(CustomerActivity.this, cusList);
                            mLvCustomer.setAdapter(adapter);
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
            // A failed request is only logged; the list keeps whatever it showed before.
            Log.e("onFailed", "onFailed");

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
