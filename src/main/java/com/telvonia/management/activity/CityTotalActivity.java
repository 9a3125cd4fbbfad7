/*
 * Shows industry figures: a list of categories with counts for the user id passed in the intent,
 * plus a store total and a goods total. initData queues the category request (what 0). Only when
 * no "storenum" extra was passed does it also queue a totals request (what 1). Both replies go to
 * the one httpListener, which switches on what. Tapping a category opens ClassifyItemActivity with
 * that category's id and title and the same user id.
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
import com.telvonia.management.adapter.StoreTotalAdapter;
import com.telvonia.management.bean.CategoryCountListBean;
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

public class CityTotalActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvTotalNumber;
    private TextView mTvGoodsNumber;
    private RelativeLayout mRlGoodsNumber;
    private ListView mLvIndustry;
    private Request<JSONObject> request;
    /**
     * Set only by the what 1 reply, together with totalGoodsCount; together they hold the last
     * totals fetched.
     */
    private int totalCompanyCount;
    private int totalGoodsCount;
    /**
     * Null until the category reply arrives. The item click reads it by row position, and rows
     * exist only once the adapter is built from this list.
     */
    private List<CategoryCountListBean.DataBean> categoryCountListBeanData;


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
    protected void initData() {
        getcategorycountlist();
        // The request field is reused. getcategorycountlist queues its request before this call
        // replaces the field, so both requests are already queued.
        if (getIntent().getStringExtra("storenum") == null) getAllCompanyAndGoodsCount();

        mTvTitle.setText("行业数据");
        // The totals show the chosen partner's values passed in the intent as "goodsnum" and
        // "storenum"; only without them are the caller's own totals requested.
        mTvGoodsNumber.setText(getIntent().getStringExtra("goodsnum"));
        // When "storenum" is missing, these lines run right after the totals request is queued.
        // Its case 1 reply later writes the fetched numbers over them.
        mTvTotalNumber.setText(getIntent().getStringExtra("storenum"));
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_total;
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CityTotalActivity.this, ClassifyItemActivity.class);
                // The id is turned into text with +"", so id 5 is passed as "5".
                intent.putExtra("categoryId", categoryCountListBeanData.get(position).getId()+"");
                intent.putExtra("name", categoryCountListBeanData.get(position).getTitle());
                // Forwards the user id this screen received, so the next screen works with the
                // same user.
                intent.putExtra("userId", getIntent().getStringExtra("userId"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getcategorycountlist() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCATEGORYCOUNTLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // The user id is passed from the intent as it is.
        request.add("userId", getIntent().getStringExtra("userId"));
        // 请求加入请求队列。
        mQueue.add(CityTotalActivity.this, 0, request, httpListener, true, true);
    }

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
                        if (1 == (code)) {
                            CategoryCountListBean categoryCountListBean = gson.fromJson(response.get().toString(),CategoryCountListBean.class);
                            categoryCountListBeanData = categoryCountListBean.getData();

                            StoreTotalAdapter storeTotalAdapter = new StoreTotalAdapter(CityTotalActivity.this, categoryCountListBeanData);
                            mLvIndustry.setAdapter(storeTotalAdapter);

                        } else {
                            ToastUtil.showShortToast(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // what 1 is the totals reply from getAllCompanyAndGoodsCount.
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == (code)) {
                            // Both counts are read from the "data" object. If either key is
                            // missing, getInt throws before any text is set and the catch below
                            // only logs.
                            JSONObject jsonObject = response.get().getJSONObject("data");
                            totalGoodsCount = jsonObject.getInt("totalGoodsCount");
                            totalCompanyCount = jsonObject.getInt("totalCompanyCount");
                            // ""+count turns the number into text, because TextView.setText(int)
                            // would treat a bare int as a resource id. For example, 12 companies
                            // shows "12".
                            mTvTotalNumber.setText(""+totalCompanyCount);
                            mTvGoodsNumber.setText(""+totalGoodsCount);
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

    private void getAllCompanyAndGoodsCount() {
        // Queued with what 1, so its reply lands in case 1 of httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCOMPANYANDGOODSCOUNT, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // 请求加入请求队列。
        mQueue.add(CityTotalActivity.this, 1, request, httpListener, true, true);
    }


}
