/*
 * Shows the signed-in user's service fee income as a list. BaseActivity provides token and mQueue
 * and calls the hooks: initView binds the views, setListener wires the back button, and initData
 * sets the title and sends the POST request. On a reply with code 1, Gson maps the body into
 * ServiceFeeBean and its data list goes to FeeDetailAdapter. Any other code shows the server
 * message as a toast.
 */
package com.telvonia.management.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.FeeDetailAdapter;
import com.telvonia.management.bean.ServiceFeeBean;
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

public class ServiceFeeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvFeeDetails;
    /**
     * This field is declared but never assigned here.
     */
    private RelativeLayout mRlOut;
    private Request<JSONObject> request;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvFeeDetails = findViewById(R.id.lv_fee_details);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("服务费收入明细");
        getcurrentuserincomedetail();
    }

    /**
     * 当前用户收益明细
     */
    private void getcurrentuserincomedetail() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCURRENTUSERINCOMEDETAIL, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Request code 3 matches the only case handled in httpListener.onSucceed.
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            int code;
            String message;
            switch (what) {
                case 3:
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 == code) {
                            // Gson maps the whole body, code and message included, while only
                            // getData feeds the list.
                            ServiceFeeBean serviceFeeBean = gson.fromJson(response.get().toString(), ServiceFeeBean.class);
                            List<ServiceFeeBean.DataBean> serviceFeeList = serviceFeeBean.getData();
                            FeeDetailAdapter feeDetailAdapter = new FeeDetailAdapter(ServiceFeeDetailsActivity.this, serviceFeeList);
                            mLvFeeDetails.setAdapter(feeDetailAdapter);
                        } else {
                            // The server's own message is shown as it comes, so the user sees why
                            // nothing was listed.
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        // A reply without "code" or "message" is only logged, and the list stays
                        // unset.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_fee_details;
    }
}
