/*
 * Lists the stores added in one period, with pull-to-refresh and load-more paging. initData reads
 * the totals bean and the period id from the launching intent, picks the daily, weekly or monthly
 * store id list, joins it into the shopIds string and requests page 1. The what 0 reply replaces
 * the list and its adapter, and the what 1 reply appends a further page. The page field holds the
 * next page to request and is reset on refresh.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.StoreAdapter;
import com.telvonia.management.bean.CompanyListByConditionalBean;
import com.telvonia.management.bean.IncrementByTimeBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStoreClassifyItemActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvTotal;
    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the rows the list shows; item clicks index into it and load-more appends to it.
     */
    private List<CompanyListByConditionalBean.DataBean> companyListByConditionalBeanData;
    private StoreAdapter storeAdapter;
    /**
     * Next page for load-more; it starts at 2 because the first request always asks for page 1.
     */
    private int page=2;
    private String inputContent;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvTotal = findViewById(R.id.lv_total);
        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        View layout_empty = findViewById(R.id.layout_empty);
        // ListView shows layout_empty whenever its adapter has no rows, including before the first
        // reply arrives.
        mLvTotal.setEmptyView(layout_empty);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mLvTotal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewStoreClassifyItemActivity.this, StoreDetailsActivity.class);
                // position indexes the same list the adapter was built from, so rows added by
                // load-more can be opened too.
                intent.putExtra("data", companyListByConditionalBeanData.get(position));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Fetches page 1 again, whose reply builds a new adapter, and resets page so that
                // the next load-more asks for page 2 again.
                getCompanyListByConditiona();
                page=2;
                // Ends the refresh animation after 1500 ms, whenever the reply arrives.
                refreshLayout.finishRefresh(1500);
            }
        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getCompanyListByConditionamore();
                refreshLayout.finishLoadMore(1500);
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0, the daily list, when there is no id extra; any value other than 0, 1 or 2
        // leaves the title unset and shopIds empty.
        int id = intent.getIntExtra("id", 0);
        store = (IncrementByTimeBean.DataBean.TotalIncrementBean) intent.getSerializableExtra("store");
        dailyIncrementAutIds = store.getDailyIncrementAutIds();
        monthlyIncrementAutIds = store.getMonthlyIncrementAutIds();
        dailyIncrementGoodsIds = store.getDailyIncrementGoodsIds();
        monthlyIncrementGoodsIds = store.getMonthlyIncrementGoodsIds();
        weeklyIncrementAutIds = store.getWeeklyIncrementAutIds();
        weeklyIncrementGoodsIds = store.getWeeklyIncrementGoodsIds();
        // Each id is appended after a comma, so shopIds begins with one: the ids 5 and 9 give
        // ",5,9".
        if (id == 0) {
            mTvTitle.setText("今日新增商家");
            for (int i = 0; i < dailyIncrementAutIds.size(); i++) {
                Integer integer = dailyIncrementAutIds.get(i);
                shopIds = shopIds + "," + integer;
            }
        } else if (id == 1) {
            mTvTitle.setText("本周新增商家");
            for (int i = 0; i < weeklyIncrementAutIds.size(); i++) {
                Integer integer = weeklyIncrementAutIds.get(i);
                shopIds = shopIds + "," + integer;
            }
        } else if (id == 2) {
            mTvTitle.setText("本月新增商家");
            for (int i = 0; i < monthlyIncrementAutIds.size(); i++) {
                Integer integer = monthlyIncrementAutIds.get(i);
                shopIds = shopIds + "," + integer;
            }
        }
        // Runs only after shopIds is built, because the request sends it.
        getCompanyListByConditiona();
    }

    /**
     * Starts empty and grows only in initData.
     */
    private String shopIds="";
    private Request<JSONObject> request;
    private List<Integer> dailyIncrementAutIds;
    private List<Integer> dailyIncrementGoodsIds;
    private List<Integer> monthlyIncrementAutIds;
    private List<Integer> monthlyIncrementGoodsIds;
    private List<Integer> weeklyIncrementAutIds;
    private List<Integer> weeklyIncrementGoodsIds;
    private IncrementByTimeBean.DataBean.TotalIncrementBean store;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 新增商家列表第一页
     */
    private void getCompanyListByConditiona() {
        request = NoHttp.createJsonObjectRequest(Constant.GETINCREMENTCOMPANYLISTBYTIME, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("shopIds", shopIds);
        // Always page 1; the reply is handled under what 0, which drops any rows loaded before.
        request.add("currPage", 1);
        mQueue.add(this, 0, request, httpListener, true, true);
    }


    /**
     * 新增商家列表第 page 页
     */
    private void getCompanyListByConditionamore() {
        request = NoHttp.createJsonObjectRequest(Constant.GETINCREMENTCOMPANYLISTBYTIME, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Sends the page number held in `page`.
        request.add("currPage", page);
        request.add("shopIds", shopIds);
        // The reply is handled under what 1, which appends rows.
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        final String message = response.get().getString("message");
                        if (1 == code) {
                            //success
                            CompanyListByConditionalBean companyListByConditionalBean = gson.fromJson(response.get().toString(), CompanyListByConditionalBean.class);
                            companyListByConditionalBeanData = companyListByConditionalBean.getData();
                            // A new adapter is created on every first-page reply, so a refresh
                            // replaces the list instead of merging into it.
                            storeAdapter = new StoreAdapter(NewStoreClassifyItemActivity.this, companyListByConditionalBeanData);
                            mLvTotal.setAdapter(storeAdapter);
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
                        final String message = response.get().getString("message");
                        if (1 == code) {
                            //success
                            CompanyListByConditionalBean companyListByConditionalBean = gson.fromJson(response.get().toString(), CompanyListByConditionalBean.class);
                            List<CompanyListByConditionalBean.DataBean> data = companyListByConditionalBean.getData();
                            // page only advances when rows came back; an empty page shows a toast
                            // and leaves page as it is, so the same page is requested next time.
                            if (data.size() > 0) {
                                // Appends to the list the adapter was built with, then notifies
                                // the adapter so the new rows are drawn.
                                companyListByConditionalBeanData.addAll(data);
                                storeAdapter.notifyDataSetChanged();
                                page++;
                            }else {
                                ToastUtil.showShortToast("没有更多了");
                            }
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_item_new;
    }

}
