/*
 * Shows transaction totals for today, this week or this month, plus one tab per first-level
 * category. initData sends two POSTs through the shared httpListener, and the what tag picks the
 * branch. Tag 1 loads the categories and builds the Adapter that links one NewClassiyFragment per
 * category to the ViewPager and SlidingTabLayout. Tag 0 loads the totals for a period into three
 * text views. Tapping a period label changes the label colours and asks for the totals again,
 * while the tabs are built from the category reply. firstFeiLeiBeanData is shared state: the
 * category reply sets it, and the Adapter constructor reads it.
 */
package com.telvonia.management.activity;

import android.content.Context;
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
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.TotalTransBean;
import com.telvonia.management.fragment.NewClassiyFragment;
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

public class NewNumberActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvToday;
    private TextView mTvWeek;
    private TextView mTvMonth;
    private TextView mTvNewMiNumber;
    private RelativeLayout mRlNewMiNumber;
    private TextView mTvNewOrderNumber;
    private RelativeLayout mRlNewOrderNumber;
    private TextView mTvNewServiceCharge;
    private RelativeLayout mRlNewServiceCharge;
    /**
     * Overwritten by each request helper. Replies are told apart by their what tag, not by this
     * field.
     */
    private Request<JSONObject> request;
    private SlidingTabLayout mSlidingTab;
    private ViewPager mViewPager;
    /**
     * Null until a category reply with code 1 arrives. The Adapter must not be built before then.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvToday = findViewById(R.id.tv_today);
        mTvWeek = findViewById(R.id.tv_week);
        mTvMonth = findViewById(R.id.tv_month);
        mTvNewMiNumber = findViewById(R.id.tv_new_mi_number);
        mRlNewMiNumber = findViewById(R.id.rl_new_mi_number);
        mTvNewOrderNumber = findViewById(R.id.tv_new_order_number);
        mRlNewOrderNumber = findViewById(R.id.rl_new_order_number);
        mTvNewServiceCharge = findViewById(R.id.tv_new_service_charge);
        mRlNewServiceCharge = findViewById(R.id.rl_new_service_charge);



        mSlidingTab = findViewById(R.id.sliding_tab);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this,Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE,this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvToday.setOnClickListener(this);
        mTvWeek.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("新增数量");
        // Both requests go out together. Each reply branch updates different views, so the two can
        // be handled in either order.
        getallcategory();
        totaltransmore("isToday");

    }

    /**
     * 获取所有的一级分类
     */
    private void getallcategory() {
        request = NoHttp.createJsonObjectRequest(Constant.CATEGORYTRANS, RequestMethod.POST);

        request.addHeader("JWTToken",token);
        // Only the token header is sent. Tag 1 routes the reply to the category branch.
        mQueue.add(this, 1, request, httpListener, true, true);

    }

    /**
     * The argument is used as the parameter name, with value 1. For example,
     * totaltransmore("isWeek") posts isWeek=1. onClick passes "isToday", "isWeek" or "isMon".
     */
    private void totaltransmore(String todayOrWeekOrMonth) {

        request = NoHttp.createJsonObjectRequest(Constant.TOTALTRANS, RequestMethod.POST);

        request.addHeader("JWTToken",token);
        request.add(todayOrWeekOrMonth,1);
        // Tag 0 routes the reply to the totals branch.
        mQueue.add(this, 0, request, httpListener, true, true);


    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed",response.get().toString());
            Gson gson = new Gson();
            if (what==0){
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1==code){

                        // The totals arrive as strings and are shown exactly as received, with no
                        // number formatting.
                        TotalTransBean.DataBean dataBean = gson.fromJson(response.get().toString(), TotalTransBean.class).getData();
                        String totalOrder = dataBean.getTotalOrder();
                        String totalServiceFee = dataBean.getTotalServiceFee();
                        String totalTransCoins = dataBean.getTotalTransCoins();
                        mTvNewMiNumber.setText(totalTransCoins);
                        mTvNewOrderNumber.setText(totalOrder);
                        mTvNewServiceCharge.setText(totalServiceFee);

                    }else {
                        ToastUtil.showShortToast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (what==1){
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1==code){

                        FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                        firstFeiLeiBeanData = firstFeiLeiBean.getData();
                        //设置适配器

                        Adapter adapter = new Adapter(getSupportFragmentManager(), NewNumberActivity.this);
                        mViewPager.setAdapter(adapter);
                        // The tab labels come from Adapter.getPageTitle, one for each fragment.
                        mSlidingTab.setupWithViewPager(mViewPager);



                    }else {
                        ToastUtil.showShortToast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Failures are only logged, so the views keep whatever they showed before.
            Log.e("onFailed","onFailed"+what);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            // The chosen label gets color333333 and the other two get color999999, then the totals
            // for that period are requested. Earlier requests are not cancelled, so whichever
            // reply is handled last sets the three text views.
            case R.id.tv_today:
                mTvWeek.setTextColor(getResources().getColor(R.color.color999999));
                mTvMonth.setTextColor(getResources().getColor(R.color.color999999));
                mTvToday.setTextColor(getResources().getColor(R.color.color333333));
                totaltransmore("isToday");
                break;
            case R.id.tv_week:
                mTvWeek.setTextColor(getResources().getColor(R.color.color333333));
                mTvMonth.setTextColor(getResources().getColor(R.color.color999999));
                mTvToday.setTextColor(getResources().getColor(R.color.color999999));
                totaltransmore("isWeek");
                break;
            case R.id.tv_month:
                mTvWeek.setTextColor(getResources().getColor(R.color.color999999));
                mTvMonth.setTextColor(getResources().getColor(R.color.color333333));
                mTvToday.setTextColor(getResources().getColor(R.color.color999999));
                totaltransmore("isMon");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_number;
    }


    /**
     * Pager adapter over two parallel lists filled in the constructor, where index i holds the
     * title and fragment of category i. For example, categories A (id 3) and B (id 7) give titles
     * [A, B] and fragments created with "3" and "7". getCount follows the fragment list, so both
     * lists must stay the same length.
     */
    private class Adapter extends FragmentPagerAdapter {

        ArrayList<String> titles = new ArrayList<>();
        private final Context mContext;
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public Adapter(FragmentManager supportFragmentManager, Context context) {
            super(supportFragmentManager);
            mContext = context;
            for (int i = 0; i <firstFeiLeiBeanData.size() ; i++) {
                titles.add(firstFeiLeiBeanData.get(i).getCategoryName());
                // The category id is turned into a String by concatenating it with "", and is
                // passed to the fragment's factory.
                fragments.add(NewClassiyFragment.newInstance(firstFeiLeiBeanData.get(i).getCategoryId()+""));
            }
        }

        @Override
        public Fragment getItem(int position) {
            //根据position返回相应的Fragment
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //生成ViewPagerTab 的标题
            return titles.get(position);


        }
    }


}
