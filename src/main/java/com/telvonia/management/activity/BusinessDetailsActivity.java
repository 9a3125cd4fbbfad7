/*
 * Shows a seller's businesses as a searchable, paged list, with two summary figures at the top
 * taken from intent extras. initData fills the header and requests page 1. Pull-to-refresh, the
 * Enter key in the search box and the cancel button also request page 1, while load-more requests
 * the page held in the page field. Both requests share httpListener, which tells them apart by the
 * what code: 0 replaces the list and its adapter, 1 appends rows and advances page. The list field
 * is shared by the adapter, the append path and the item click handler that opens a store's
 * details.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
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

public class BusinessDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private EditText mEdSeach;
    private ListView mLvTotal;
    private TextView mTvCancel;
    private ImageView mIvSeach;
    private RelativeLayout mRlSeach;
    private TextView mTvNewGoods;
    private TextView mTvNewStore;
    private TextView mTvStore;
    private TextView mTvGoods;

    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    private SmartRefreshLayout mRefreshLayout;
    private StoreAdapter storeAdapter;
    private Request<JSONObject> request;
    private String inputContent;
    /**
     * Rows currently shown. Each page-1 reply sets this list and load-more grows it in place, so
     * the adapter and item clicks index the same data.
     */
    private List<CompanyListByConditionalBean.DataBean> companyListByConditionalBeanData;

    /**
     * Next page to fetch on load-more. Page 1 always comes from the first-page request, so this
     * starts at 2 and is reset to 2. For example, after page 1 loads, load-more asks for page 2,
     * and a non-empty reply raises this to 3.
     */
    private int page = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_details;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);

        mTvTitle = findViewById(R.id.tv_title);
        mEdSeach = findViewById(R.id.ed_seach);
        mRlSeach = findViewById(R.id.rl_seach);
        mTvCancel = findViewById(R.id.tv_cancel);

        mTvNewGoods = findViewById(R.id.tv_new_goods);
        mTvNewStore = findViewById(R.id.tv_new_store);
        mIvSeach = findViewById(R.id.iv_seach);

        mTvStore = findViewById(R.id.tv_store);
        mTvGoods = findViewById(R.id.tv_goods);
        mLvTotal = findViewById(R.id.lv_total);

        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        // The ListView shows this layout whenever its adapter has no rows, including before the
        // first reply arrives.
        View emptyView = findViewById(R.id.layout_empty);
        mLvTotal.setEmptyView(emptyView);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mTvCancel.setOnClickListener(this);
        mIvSeach.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mLvTotal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes companyListByConditionalBeanData because the adapter is built
                // from that same list.
                Intent intent = new Intent(BusinessDetailsActivity.this, StoreDetailsActivity.class);
                intent.putExtra("data", companyListByConditionalBeanData.get(position));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                getCompanyListByConditiona();
                // The first-page request does not read page, so resetting it after the call still
                // makes the next load-more ask for page 2.
                page = 2;

                // The spinner closes after a fixed 1500 ms delay, not when the reply arrives.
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
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

                // Matching only ACTION_UP acts once per Enter press, since the key also sends an
                // ACTION_DOWN event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //点击了软键盘上的搜索键，隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    inputContent = mEdSeach.getText().toString();
                    // An empty box shows a prompt instead of searching. The request reads and
                    // trims the box text again itself rather than using inputContent.
                    if (inputContent.isEmpty()) {
                        ToastUtil.showShortToast("请输入搜索内容");
                    } else {
                        page = 2;
                        getCompanyListByConditiona();
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });

    }

    /**
     * Shared callback for both list requests: what 0 is the first-page load and what 1 is
     * load-more. Only a JSON code of 1 counts as success; any other code shows the server message
     * as a toast, and JSON errors are only printed.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 0) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        CompanyListByConditionalBean bean = gson.fromJson(response.get().toString(), CompanyListByConditionalBean.class);
                        companyListByConditionalBeanData = bean.getData();

                        // A new adapter on every first-page reply discards any rows appended by
                        // earlier load-more calls.
                        storeAdapter = new StoreAdapter(BusinessDetailsActivity.this, companyListByConditionalBeanData);
                        mLvTotal.setAdapter(storeAdapter);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 1) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        List<CompanyListByConditionalBean.DataBean> dataBeans = gson.fromJson(response.get().toString(), CompanyListByConditionalBean.class).getData();

                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (dataBeans.size() > 0) {
                            // Appending to the list the adapter was built with and then notifying
                            // it shows the new rows below the old ones. page advances only when
                            // rows arrive.
                            companyListByConditionalBeanData.addAll(dataBeans);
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

            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };

    @Override
    protected void initData() {
        // When type is "1", the "goods" extra fills mTvStore and the "store" extra fills mTvGoods.
        // Otherwise each extra goes to the view of the same name.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            mTvNewGoods.setText("签约商家：");
            mTvNewStore.setText("上架商品：");

            mTvStore.setText(getIntent().getStringExtra("goods"));
            mTvGoods.setText(getIntent().getStringExtra("store"));

        } else {
            mTvNewGoods.setText("交易米额：");
            mTvNewStore.setText("服务费：");
            mTvGoods.setText(getIntent().getStringExtra("goods"));
            mTvStore.setText(getIntent().getStringExtra("store"));
        }
        mTvTitle.setText(getIntent().getStringExtra("name"));
        // The first load is page 1 with whatever text the search box holds, normally none.
        getCompanyListByConditiona();
    }

    private void getCompanyListByConditiona() {
        // Both list requests post to the same endpoint. They differ only in currPage and in the
        // what code (0 or 1) that routes the reply.
        request = NoHttp.createJsonObjectRequest(Constant.GETCOMPANYLISTBYCONDITIONA, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("sellerId", getIntent().getStringExtra("sellerId"));
        request.add("currPage", 1);
        // companyName is the trimmed search text, so a cleared box requests the unfiltered list.
        request.add("companyName", mEdSeach.getText().toString().trim());
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    private void getCompanyListByConditionamore() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCOMPANYLISTBYCONDITIONA, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Uses the current page counter. The counter is raised only in the what 1 reply, so two
        // quick load-mores can ask for the same page.
        request.add("currPage", page);
        request.add("companyName", mEdSeach.getText().toString().trim());
        request.add("sellerId", getIntent().getStringExtra("sellerId"));
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves search mode: it restores the title, clears the box, reloads the
            // unfiltered page 1 and resets page for the fresh list.
            case R.id.tv_cancel:
                mRlSeach.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                mEdSeach.setText("");
                mIvSeach.setVisibility(View.VISIBLE);
                mTvCancel.setVisibility(View.GONE);
                getCompanyListByConditiona();
                page = 2;
                break;
            // The search icon only switches the header into search mode. The search itself runs
            // from the Enter key.
            case R.id.iv_seach:
                mTvCancel.setVisibility(View.VISIBLE);
                mIvSeach.setVisibility(View.GONE);
                mRlSeach.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                break;
            case R.id.rl_back:
                finish();
                break;
        }

    }

}
