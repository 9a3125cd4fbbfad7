/*
 * Shows the industry categories linked to one user, whose id arrives in the "userId" extra. The
 * two header counts are copied straight from the "store" and "goods" extras. initData sets the
 * title and counts, then POSTs for the user's categories. On a server code of 1, httpListener
 * parses the JSON with Gson into IndustryByUser and fills the list. Tapping a row opens
 * ClassifyItemActivity with that row's category id and title plus the same user id, so the data
 * field is shared by the response handler and the item-click listener.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.ClassPartnerAdapter;
import com.telvonia.management.bean.IndustryByUser;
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

public class PartnerActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvTotalNumber;
    private TextView mTvGoodsNumber;
    private RelativeLayout mRlGoodsNumber;
    private ListView mLvIndustry;
    private Request<JSONObject> request;
    /**
     * Category rows from the last successful response, and null before one arrives. The list has
     * no adapter until then, so item clicks only happen once this is set.
     */
    private List<IndustryByUser.DataBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTotalNumber = findViewById(R.id.tv_total_number);
        mTvGoodsNumber = findViewById(R.id.tv_goods_number);
        mRlGoodsNumber = findViewById(R.id.rl_goods_number);
        mLvIndustry = findViewById(R.id.lv_industry);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        // Position i indexes data directly, because the adapter is built from this same list. The
        // category id is turned into a string extra, and the user id is passed through unchanged
        // from this screen's own intent.
        mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PartnerActivity.this, ClassifyItemActivity.class);
                intent.putExtra("categoryId", data.get(i).getId() + "");
                intent.putExtra("userId", getIntent().getStringExtra("userId"));
                intent.putExtra("name", data.get(i).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("行业合伙人");
        // Counts are shown exactly as passed in, and no request updates them.
        mTvTotalNumber.setText(getIntent().getStringExtra("store"));
        mTvGoodsNumber.setText(getIntent().getStringExtra("goods"));
        getIndustryByUser();
    }

    /**
     * Queued with what code 0, which is the only code httpListener acts on. The user id goes in
     * the POST body, and the token goes in the JWTToken header.
     */
    private void getIndustryByUser() {
        request = NoHttp.createJsonObjectRequest(Constant.GETINDUSTRYBYUSER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("userId", getIntent().getStringExtra("userId"));
        mQueue.add(PartnerActivity.this, 0, request, httpListener, true, true);
    }

    /**
     * Reads "code" and "message" first. Only when code is 1 is the whole body parsed again with
     * Gson, and its data list becomes both the adapter's rows and the data field. Otherwise the
     * server message is shown. A missing key ends in a printed JSONException and an unchanged
     * screen.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int i, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (i == 0) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        IndustryByUser industryByUser = gson.fromJson(response.get().toString(),
                                IndustryByUser.class);
                        data = industryByUser.getData();
                        ClassPartnerAdapter classPartnerAdapter = new ClassPartnerAdapter(PartnerActivity.this, data);
                        mLvIndustry.setAdapter(classPartnerAdapter);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int i, Response<JSONObject> response) {

        }
    };

    @Override
    public void onClick(View view) {
        // Back is the only view routed here, and it closes the screen.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
