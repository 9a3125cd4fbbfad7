/*
 * Loads new-store and new-goods counts from the server and lets the user switch between day, week
 * and month totals. initData fills the two count labels from launch extras, then sends two POSTs
 * to the same increment endpoint: one under what 0, whose per-category results build a tab pager,
 * and one under what 4 with type 0, whose totals are cached in six int fields. Both replies reach
 * one shared httpListener, which branches on the what code. Tapping a period label only swaps in
 * cached numbers and sets period, while tapping a count row opens a detail screen with the totals
 * bean and that period.
 */
package com.telvonia.management.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kevin.slidingtab.SlidingTabLayout;
import com.telvonia.management.R;
import com.telvonia.management.bean.IncrementByTimeBean;
import com.telvonia.management.bean.IncrementDataByTimeBean;
import com.telvonia.management.fragment.ClassiyFragment;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows how many stores and goods were added today, this week or this month, with a tab per
 * category. The day/week/month choice is stored in `period` and forwarded to the detail screens.
 */
public class NewQuantityActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvNewStore;
    private TextView mTvNewGoods;
    private RelativeLayout mRlNewStore;
    private RelativeLayout mRlNewGoods;
    /**
     * Period selectors: the selected one is drawn in color333333 and the other two in color999999.
     */
    private TextView mTvToday;
    private TextView mTvWeek;
    private TextView mTvMonth;
    private SlidingTabLayout mSlidingTab;
    private ViewPager mViewPager;
    private RelativeLayout mRlBack;
    private TextView mTvTitle;

    @Override
    protected void initView() {

        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvToday = findViewById(R.id.tv_today);
        mTvWeek = findViewById(R.id.tv_week);
        mTvMonth = findViewById(R.id.tv_month);
        mTvNewStore = findViewById(R.id.tv_new_store);
        mRlNewStore = findViewById(R.id.rl_new_store);
        mTvNewGoods = findViewById(R.id.tv_new_goods);
        mRlNewGoods = findViewById(R.id.rl_new_goods);
        mSlidingTab = findViewById(R.id.sliding_tab);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        // Every registered view is handled by the single onClick below, which switches on the view
        // id.
        mTvMonth.setOnClickListener(this);
        mTvWeek.setOnClickListener(this);
        mTvToday.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mRlNewGoods.setOnClickListener(this);
        mRlNewStore.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mTvTitle.setText("新增数量");
        Intent intent = getIntent();
        // Launch extras fill the labels at once; the what 4 reply later overwrites them with the
        // server totals for the current period.
        mTvNewStore.setText(intent.getStringExtra("todaystore"));
        mTvNewGoods.setText(intent.getStringExtra("todaygoods"));
        // The two requests are independent, so the tabs and the totals can arrive in either order.
        getincrementdatabytime();
        getincrementdatabytimedata();
    }

    /**
     * Reassigned by each request method; replies are told apart by their what code, not by this
     * field.
     */
    private Request<JSONObject> request;

    /**
     * 按分类的增量数据
     */
    private void getincrementdatabytime() {
        // Sent without a type parameter, unlike the totals request; its reply is handled under
        // what 0 and builds the category tabs.
        request = NoHttp.createJsonObjectRequest(Constant.GETINCREMENTDATABYTIME, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * 总增量数据
     */
    private void getincrementdatabytimedata() {
        request = NoHttp.createJsonObjectRequest(Constant.GETINCREMENTDATABYTIME, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // type 0 is the only difference from the category request; the reply, handled under what
        // 4, carries the totals bean.
        request.add("type", 0);
        mQueue.add(this, 4, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today:
                mTvWeek.setTextColor(getResources().getColor(R.color.color999999));
                mTvMonth.setTextColor(getResources().getColor(R.color.color999999));
                mTvToday.setTextColor(getResources().getColor(R.color.color333333));
                // These counts come from the fields filled by the what 4 reply, so they read 0
                // until that reply arrives.
                mTvNewStore.setText("" + totalDailyIncrementCompanyCount);
                mTvNewGoods.setText("" + totalDailyIncrementGoodsCount);
                // period is 0 for today, 1 for week and 2 for month; it chooses which cached total
                // the reply handler shows and is sent as the id extra.
                period = 0;
                break;
            case R.id.tv_week:
                mTvWeek.setTextColor(getResources().getColor(R.color.color333333));
                mTvMonth.setTextColor(getResources().getColor(R.color.color999999));
                mTvToday.setTextColor(getResources().getColor(R.color.color999999));
                mTvNewStore.setText("" + totalWeeklyIncrementCompanyCount);
                mTvNewGoods.setText("" + totalWeeklyIncrementGoodsCount);
                period = 1;
                break;
            case R.id.tv_month:
                mTvWeek.setTextColor(getResources().getColor(R.color.color999999));
                mTvMonth.setTextColor(getResources().getColor(R.color.color333333));
                mTvToday.setTextColor(getResources().getColor(R.color.color999999));
                mTvNewStore.setText("" + totalMonthlyIncrementCompanyCount);
                mTvNewGoods.setText("" + totalMonthlyIncrementGoodsCount);
                period = 2;
                break;
            case R.id.rl_new_store:
                Intent storeIntent = new Intent(this, NewStoreClassifyItemActivity.class);
                // The whole totals bean, with its daily, weekly and monthly id lists, is handed
                // over, and the detail screen picks a list by the id extra; for example, after the
                // week label is tapped, period is 1 and NewStoreClassifyItemActivity lists the
                // weekly new stores.
                storeIntent.putExtra("store", totalIncrement);
                storeIntent.putExtra("id", period);
                startActivity(storeIntent);
                break;
            case R.id.rl_new_goods:
                Intent goodsIntent = new Intent(this, NewGoodsInfoActivity.class);
                // Same bean and period as the store row, sent under the key goods to
                // NewGoodsInfoActivity.
                goodsIntent.putExtra("goods", totalIncrement);
                goodsIntent.putExtra("id", period);
                startActivity(goodsIntent);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_quantity;
    }

    private int totalDailyIncrementGoodsCount;//当日商品增量
    private int totalWeeklyIncrementGoodsCount;//当周商品增量
    private int totalMonthlyIncrementGoodsCount;//当月商品增量
    private int totalDailyIncrementCompanyCount;//当日商家增量
    private int totalWeeklyIncrementCompanyCount;//当周商家增量
    private int totalMonthlyIncrementCompanyCount;//当月商家增量
    /**
     * Starts at 0, so today's totals are shown until a period label is tapped.
     */
    private int period = 0;

    /**
     * Single callback for both requests; the what code passed to mQueue.add selects the branch. A
     * JSON code of 1 means success, any other code shows the server's message as a toast, and a
     * missing code or message key falls into the JSONException catch, which only prints the stack
     * trace.
     */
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
                            IncrementDataByTimeBean incrementDataByTimeBean = gson.fromJson(response.get().toString(), IncrementDataByTimeBean.class);
                            // categoryResults must be set before the Adapter is built, because its
                            // constructor reads this field to create the pages.
                            categoryResults = incrementDataByTimeBean.getData().getCategoryResults();
                            Adapter adapter = new Adapter(getSupportFragmentManager(), NewQuantityActivity.this);
                            mViewPager.setAdapter(adapter);
                            // The tab strip is bound after setAdapter so that it can take one
                            // title per page from getPageTitle.
                            mSlidingTab.setupWithViewPager(mViewPager);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        int code = response.get().getInt("code");
                        final String message = response.get().getString("message");
                        if (1 == code) {
                            //success
                            IncrementByTimeBean incrementByTimeBean = gson.fromJson(response.get().toString(), IncrementByTimeBean.class);
                            // totalIncrement is kept whole for the detail screens, while the six
                            // counts are copied into int fields for the period labels.
                            totalIncrement = incrementByTimeBean.getData().getTotalIncrement();
                            totalDailyIncrementCompanyCount = totalIncrement.getTotalDailyIncrementCompanyCount();
                            totalDailyIncrementGoodsCount = totalIncrement.getTotalDailyIncrementGoodsCount();
                            totalMonthlyIncrementCompanyCount = totalIncrement.getTotalMonthlyIncrementCompanyCount();
                            totalMonthlyIncrementGoodsCount = totalIncrement.getTotalMonthlyIncrementGoodsCount();
                            totalWeeklyIncrementCompanyCount = totalIncrement.getTotalWeeklyIncrementCompanyCount();
                            totalWeeklyIncrementGoodsCount = totalIncrement.getTotalWeeklyIncrementGoodsCount();

                            // The labels show the totals of the period currently selected.
                            mTvNewStore.setText("" + (period == 1 ? totalWeeklyIncrementCompanyCount : period == 2 ? totalMonthlyIncrementCompanyCount : totalDailyIncrementCompanyCount));
                            mTvNewGoods.setText("" + (period == 1 ? totalWeeklyIncrementGoodsCount : period == 2 ? totalMonthlyIncrementGoodsCount : totalDailyIncrementGoodsCount));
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
    /**
     * Set only by the what 0 reply and read by the Adapter constructor.
     */
    private List<IncrementDataByTimeBean.DataBean.CategoryResultsBean> categoryResults;
    private IncrementByTimeBean.DataBean.TotalIncrementBean totalIncrement;

    /**
     * Builds every page up front in its constructor, one ClassiyFragment and one title per
     * category, so titles and fragments share indices and getCount equals the number of
     * categories.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final Context mContext;
        ArrayList<String> titles = new ArrayList<>();
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public Adapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
            for (int i = 0; i < categoryResults.size(); i++) {
                IncrementDataByTimeBean.DataBean.CategoryResultsBean categoryResultsBean = categoryResults.get(i);
                titles.add(categoryResultsBean.getTitle());
                // Each count becomes a String by concatenation with an empty string; the six
                // arguments run day, week, month, with the store count before the goods count in
                // each pair.
                fragments.add(ClassiyFragment.newInstance(categoryResultsBean.getDailyIncrementCompanyCountForCategory() + "", categoryResultsBean.getDailyIncrementGoodsCountForCategory() + "",
                        categoryResultsBean.getWeeklyIncrementCompanyCountForCategory() + "", categoryResultsBean.getWeeklyIncrementGoodsCountForCategory() + "",
                        categoryResultsBean.getMonthlyIncrementCompanyCountForCategory() + "", categoryResultsBean.getMonthlyIncrementGoodsCountForCategory() + ""));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
