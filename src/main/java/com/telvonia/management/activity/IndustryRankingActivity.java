/*
 * Shows the industry ranking list. initData sets the title and posts one request with the token
 * header to the category-rank endpoint under what code 3. On a reply with code 1, Gson parses the
 * full JSON into HomeCategoryRank and its data list is bound to the ListView through a
 * HomeCategoryAdapter. Any other code shows the server message, and a failed request is only
 * logged.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.HomeCategoryAdapter;
import com.telvonia.management.bean.HomeCategoryRank;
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

public class IndustryRankingActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private LinearLayout mLlIndustry;
    private ListView mLvIndustry;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLlIndustry = findViewById(R.id.ll_industry);
        mLvIndustry = findViewById(R.id.lv_industry);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.setStatusBar(Color.WHITE,this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        mTvTitle.setText("行业排名");
        // categorytrans is called only here, so the list loads once when the data is initialised.
        categorytrans();

    }

    private void categorytrans() {
        request = NoHttp.createJsonObjectRequest(Constant.HOMECATEGORYRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(IndustryRankingActivity.this, 3, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private Request<JSONObject> request;
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());

            Gson gson = new Gson();

            // Only what 3 is handled, the code categorytrans uses; replies with other codes are
            // ignored.
            if (3 == what) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        // The whole response object is re-serialised and handed to Gson, so
                        // HomeCategoryRank is read from the top level rather than from a nested
                        // field.
                        HomeCategoryRank homeCategoryRank = gson.fromJson(response.get().toString(), HomeCategoryRank.class);
                        List<HomeCategoryRank.DataBean> categoryRanks = homeCategoryRank.getData();
                        HomeCategoryAdapter adapter = new HomeCategoryAdapter(IndustryRankingActivity.this, categoryRanks);
                        // Each successful reply builds a new adapter that replaces any previous
                        // one.
                        mLvIndustry.setAdapter(adapter);
                    } else
                        ToastUtil.showShortToast(message);
                } catch (JSONException e) {
                    // A reply lacking code or message is only logged and leaves the list as it
                    // was.
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Network failures only write a log entry; the user sees no message.
            Log.e("onFailed", "onFailed");

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_ranking;
    }
}
