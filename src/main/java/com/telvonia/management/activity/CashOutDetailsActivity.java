/*
 * Shows the current user's withdrawal records in a list. initData sets the title and posts one
 * authenticated request tagged with what code 3. httpListener turns a successful reply into
 * CashOutAdapter rows, and the back button finishes the screen.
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
import com.telvonia.management.adapter.CashOutAdapter;
import com.telvonia.management.bean.CashOutBean;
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

public class CashOutDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvFeeDetails;
    private Request<JSONObject> request;
    private RelativeLayout mRlOut;

    @Override
    protected int getLayoutId() {
        // Reuses the service-fee details layout; only the back button, title and list are looked
        // up from it.
        return R.layout.activity_service_fee_details;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);

        mTvTitle = findViewById(R.id.tv_title);

        mLvFeeDetails = findViewById(R.id.lv_fee_details);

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

    /**
     * Only replies tagged 3 are handled. Code 1 means success, any other code shows the server
     * message, and JSON errors are only printed.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 3) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        CashOutBean bean = gson.fromJson(response.get().toString(), CashOutBean.class);
                        List<CashOutBean.DataBean> dataBeans = bean.getData();

                        // Each successful reply gets a new adapter, which replaces whatever the
                        // list showed before.
                        CashOutAdapter cashOutAdapter = new CashOutAdapter(CashOutDetailsActivity.this, dataBeans);
                        mLvFeeDetails.setAdapter(cashOutAdapter);

                    } else {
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
    };

    @Override
    protected void initData() {
        mTvTitle.setText("提现记录");
        getuserwithdrawrecord();
    }

    private void getuserwithdrawrecord() {
        request = NoHttp.createJsonObjectRequest(Constant.GETUSERWITHDRAWRECORD, RequestMethod.POST);
        // No body parameters are sent; the JWTToken header is the only thing identifying the
        // request.
        request.addHeader("JWTToken", token);
        mQueue.add(this, 3, request, httpListener, true, true);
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
