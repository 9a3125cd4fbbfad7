/*
 * Shows the list of city partners. initData sets the title and posts one request with the JWT
 * token. A code 1 reply is parsed into CityPartnerListBean and shown through CityManAdapter. The
 * back button is the only click handled; rows have no click handler here.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.CityManAdapter;
import com.telvonia.management.bean.CityPartnerListBean;
import com.telvonia.management.ui.MyListView;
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

public class CityManActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private MyListView mLvCity;
    private Request<JSONObject> request;
    /**
     * Null until a successful reply; only the reply handler sets it.
     */
    private List<CityPartnerListBean.DataBean> data;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvCity = findViewById(R.id.lv_city);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("城市合伙人");

        getcitypartnerlist();
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_man;
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getcitypartnerlist() {
        // Uses what 6 rather than 0. case 6 is the only branch in httpListener, so a reply with
        // any other id is ignored.
        request = NoHttp.createJsonObjectRequest(Constant.GETCITYPARTNERLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // 请求加入请求队列。
        mQueue.add(CityManActivity.this, 6, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 6:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == (code)) {
                            // The whole reply text is parsed again with Gson, and a new adapter is
                            // created for each successful reply.
                            CityPartnerListBean cityPartnerListBean = gson.fromJson(response.get().toString(),CityPartnerListBean.class);
                            data = cityPartnerListBean.getData();
                            CityManAdapter cityManAdapter = new CityManAdapter(CityManActivity.this, data);
                            mLvCity.setAdapter(cityManAdapter);

                        } else {
                            // Codes other than 1 show the server's message and leave the list
                            // empty.
                            ToastUtil.showShortToast(message);
                        }

                    } catch (JSONException e) {
                        // A reply without code or message is only logged here.
                        e.printStackTrace();
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failed request is only logged; the list stays empty and nothing is shown to the
            // user.
            Log.e("onFailed", "onFailed");
        }
    };


}
