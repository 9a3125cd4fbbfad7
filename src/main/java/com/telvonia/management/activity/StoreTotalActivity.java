/*
 * Shows the total number of companies and goods, plus a breakdown per category. initData sends two
 * POST requests through the inherited mQueue, both with the inherited token as the JWTToken
 * header. Tag 0 fetches the category counts and tag 1 the overall totals, and httpListener
 * branches on that tag. Because the replies are handled separately, one part of the screen can
 * fill in while the other fails or is still pending. Tapping a category opens ClassifyItemActivity
 * with that row's id and title.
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

public class StoreTotalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvTotalNumber;
    private TextView mTvGoodsNumber;
    private RelativeLayout mRlGoodsNumber;
    private ListView mLvIndustry;
    /**
     * Shared by both fetch methods; each call overwrites it after the previous request is already
     * queued, so it only holds the last one built.
     */
    private Request<JSONObject> request;
    private int totalGoodsCount;
    private int totalCompanyCount;
    /**
     * Holds the same rows the adapter shows, so a tapped list position indexes straight into this
     * list.
     */
    private List<CategoryCountListBean.DataBean> categoryCountListBeanData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_total;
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
        mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Rows exist only after the category reply has set the adapter, so by the time a
                // tap arrives this list has been filled.
                Intent intent = new Intent(StoreTotalActivity.this, ClassifyItemActivity.class);

                // The category id is sent as a String extra built by concatenation, and the row
                // title is sent under name.
                intent.putExtra("categoryId", "" + categoryCountListBeanData.get(position).getId());
                intent.putExtra("name", categoryCountListBeanData.get(position).getTitle());
                startActivity(intent);

            }
        });

    }

    @Override
    protected void initData() {

        // The category list is requested before the totals, but replies are told apart by tag, so
        // the order in which they arrive does not matter.
        getcategorycountlist();
        getAllCompanyAndGoodsCount();
        mTvTitle.setText("总数量");


    }

    private void getcategorycountlist() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCATEGORYCOUNTLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);

        mQueue.add(this, 0, request, httpListener, true, true);
    }

    private void getAllCompanyAndGoodsCount() {
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCOMPANYANDGOODSCOUNT, RequestMethod.POST);
        request.addHeader("JWTToken", token);

        mQueue.add(this, 1, request, httpListener, true, true);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:


                    try {
                        // Only code 1 counts as success; otherwise the server's message is shown
                        // and the list stays as it was.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {


                            CategoryCountListBean categoryCountListBean = gson.fromJson(response.get().toString(), CategoryCountListBean.class);
                            categoryCountListBeanData = categoryCountListBean.getData();

                            // A new adapter is set on each successful reply rather than updating
                            // the old one.
                            StoreTotalAdapter storeTotalAdapter = new StoreTotalAdapter(StoreTotalActivity.this, categoryCountListBeanData);
                            mLvIndustry.setAdapter(storeTotalAdapter);


                        } else {
                            ToastUtil.showShortToast(message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 1:
                    try {

                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {


                            // The totals sit in a nested data object; a missing or non-numeric key
                            // throws JSONException, so the catch runs before either text view is
                            // updated.
                            JSONObject jsonObject = response.get().getJSONObject("data");
                            totalGoodsCount = jsonObject.getInt("totalGoodsCount");
                            totalCompanyCount = jsonObject.getInt("totalCompanyCount");

                            // The empty-string prefix turns the ints into text; passing an int to
                            // setText would be read as a string resource id.
                            mTvTotalNumber.setText("" + totalCompanyCount);
                            mTvGoodsNumber.setText("" + totalGoodsCount);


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
}
