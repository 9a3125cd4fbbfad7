/*
 * Shows the companies of one category, taken from the launching intent's categoryId, and lets the
 * user narrow them by company name. Every fetch goes through the inherited mQueue to the same
 * company-list endpoint, with the inherited token as the JWTToken header. The first-page fetch is
 * queued with what 0 and load-more with what 1, and httpListener branches on that number to either
 * rebuild the list or append to it. The page field is the shared cursor: it holds the next page
 * number to request, is reset to 2 whenever page 1 is fetched again, and advances only when a
 * later page returns rows.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.StoreAdapter;
import com.telvonia.management.bean.CompanyListByConditionalBean;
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

/**
 * Lists companies in one category, with an optional company-name search; pulling up loads the
 * next page.
 */
public class ClassifyItemActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private EditText mEdSeach;
    private RelativeLayout mRlSeach;
    private TextView mTvCancel;
    private ImageView mIvSeach;

    private ListView mLvTotal;
    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    private Request<JSONObject> request;
    private StoreAdapter storeAdapter;
    /**
     * Rows currently shown. Each first-page reply replaces the whole list and each load-more reply
     * grows it; a tapped row's position is used as an index into it.
     */
    private List<CompanyListByConditionalBean.DataBean> companyListByConditionalBeanData;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page number for load-more; it starts at 2 because the first fetch always asks for page
     * 1. Example: after the first load, pulling up requests page 2; if that reply has rows page
     * becomes 3, and if it is empty page stays 2.
     */
    private int page = 2;
    /**
     * Raw text of the search box, captured when Enter is released and read only for the empty
     * check there.
     */
    private String inputContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_item;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mEdSeach = findViewById(R.id.ed_seach);
        mRlSeach = findViewById(R.id.rl_seach);
        mTvCancel = findViewById(R.id.tv_cancel);
        mIvSeach = findViewById(R.id.iv_seach);
        mLvTotal = findViewById(R.id.lv_total);
        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        //将空的布局添加到listview
        View emptyView = findViewById(R.id.layout_empty);
        // ListView shows this view instead of rows while it has no adapter or the adapter is
        // empty, so it covers the time before the first reply and any search that matches nothing.
        mLvTotal.setEmptyView(emptyView);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mIvSeach.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mLvTotal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassifyItemActivity.this, StoreDetailsActivity.class);
                // putExtra with a bean only compiles for Serializable or Parcelable types, so
                // DataBean must stay one of them for StoreDetailsActivity to receive it.
                intent.putExtra("data", companyListByConditionalBeanData.get(position));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads page 1 and rewinds the cursor to 2 straight away, before the reply comes
                // back, so the next load-more starts again from page 2.
                getCompanyListByConditiona();
                page = 2;
                // Closes the refresh header after a fixed 1500 ms delay, independent of when or
                // whether the reply arrives; load-more below does the same.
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
        mEdSeach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the release of Enter, so one key press triggers one search rather
                // than one for key-down and one for key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //关闭输入法
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    inputContent = mEdSeach.getText().toString();
                    // A blank box only shows a toast asking for input and sends nothing. Otherwise
                    // the cursor is reset and page 1 is refetched, and the request itself reads
                    // the trimmed box text as companyName.
                    if (inputContent.isEmpty()) {
                        ToastUtil.showShortToast("请输入搜索内容");
                    } else {
                        page = 2;
                        getCompanyListByConditiona();
                    }
                    // Returning false leaves the event unconsumed, so the EditText still gets its
                    // normal handling of the key.
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The title comes from the name extra, and the first fetch sends whatever the search box
        // holds at this point.
        mTvTitle.setText(getIntent().getStringExtra("name"));
        getCompanyListByConditiona();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_seach:
                // Swaps the title for the search bar and the search icon for the cancel text; no
                // request is made until Enter is pressed.
                mTvCancel.setVisibility(View.VISIBLE);
                mIvSeach.setVisibility(View.GONE);
                mRlSeach.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                mRlSeach.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                // The box is cleared before the fetch because the request reads companyName from
                // it, so page 1 is reloaded with an empty name filter.
                mEdSeach.setText("");
                mIvSeach.setVisibility(View.VISIBLE);
                mTvCancel.setVisibility(View.GONE);
                getCompanyListByConditiona();
                page = 2;
                break;
        }
    }

    //按条件获取商家列表（第一页）
    private void getCompanyListByConditiona() {
        // Page 1 request, queued with what 0 so the listener replaces the whole list and adapter.
        request = NoHttp.createJsonObjectRequest(Constant.GETCOMPANYLISTBYCONDITIONA, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("categoryId", getIntent().getStringExtra("categoryId"));
        request.add("currPage", 1);
        String userId = getIntent().getStringExtra("userId");
        // TextUtils.isEmpty is true for both null and an empty string, so userId is sent only when
        // the launching intent carried a non-empty value.
        if (!TextUtils.isEmpty(userId)) {
            request.add("userId", userId);
        }
        request.add("companyName", mEdSeach.getText().toString().trim());
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    //加载更多
    private void getCompanyListByConditionamore() {
        // Same filters as the first-page request but with the current page cursor, queued with
        // what 1 so the listener appends instead of replacing.
        request = NoHttp.createJsonObjectRequest(Constant.GETCOMPANYLISTBYCONDITIONA, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage", page);
        request.add("companyName", mEdSeach.getText().toString().trim());
        request.add("categoryId", getIntent().getStringExtra("categoryId"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userId"))) request.add("userId", getIntent().getStringExtra("userId"));
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    //网络数据回调接口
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
                        // A code of 1 means success; any other code shows the reply's message as a
                        // toast and leaves the shown rows untouched.
                        if (1 == code) {
                            CompanyListByConditionalBean companyListByConditionalBean = gson.fromJson(response.get().toString(), CompanyListByConditionalBean.class);
                            companyListByConditionalBeanData = companyListByConditionalBean.getData();
                            storeAdapter = new StoreAdapter(ClassifyItemActivity.this, companyListByConditionalBeanData);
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
                        String message = response.get().getString("message");
                        if (1 == code) {
                            CompanyListByConditionalBean companyListByConditionalBean = gson.fromJson(response.get().toString(), CompanyListByConditionalBean.class);
                            List<CompanyListByConditionalBean.DataBean> moredata = companyListByConditionalBean.getData();
                            // Only a non-empty page advances the cursor. An empty one shows a
                            // no-more toast and keeps page where it is, so the next pull-up asks
                            // for the same page again.
                            if (moredata.size() > 0) {
                                companyListByConditionalBeanData.addAll(moredata);
                                storeAdapter.notifyDataSetChanged();
                                page++;
                            } else {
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
}
