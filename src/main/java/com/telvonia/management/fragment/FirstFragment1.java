/*
 * Shows a home dashboard of running totals and recent increases for currency, stores, goods,
 * orders and service fees, and routes taps on its tiles to other activities. When the view is
 * created, and again each time the fragment is un-hidden, initData posts one request carrying the
 * saved token and then adjusts labels, icon and visibility for the saved role code. The reply
 * comes back through httpListener, which fills the ten count fields when its code is 1. onClick
 * reads the roleName that initData stored, so tile routing depends on initData having run first.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.AuthenticationActivity;
import com.telvonia.management.activity.CityTotalActivity;
import com.telvonia.management.activity.IndustryRankingActivity;
import com.telvonia.management.activity.MySteamActivity;
import com.telvonia.management.activity.NewNumberActivity;
import com.telvonia.management.activity.SalesmanActivity;
import com.telvonia.management.activity.StoreRankingActivity;
import com.telvonia.management.activity.TotalActivity;
import com.telvonia.management.bean.CategoryTrans;
import com.telvonia.management.bean.FirstDataBean;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Kept from onAttach and used through getMyActivity as the Context for preferences, the
     * request queue and every Intent; it is null before the fragment is attached.
     */
    private Activity mActivity;
    LinearLayout mLlStore;
    LinearLayout mLlChanpin;
    LinearLayout mLlNewly;
    LinearLayout mLlHangye;
    LinearLayout mLlTuandui;
    LinearLayout mLlTask;
    LinearLayout mLlCitydata;
    LinearLayout mLlSetting;
    private View view;
    TextView mTvTitle;
    TextView mTvTotalMi;
    TextView mTvNewlyMi;
    private TextView mTvCity;
    private TextView mTvHangye;
    private ImageView mIvData;
    TextView mTvTotalStore;
    TextView mTvNewlyStore;
    TextView mTvTotalGoods;
    TextView mTvNewlyGoods;
    TextView mTvTotalOrder;
    TextView mTvNewlyOrder;
    TextView mTvTotalFuwu;
    TextView mTvNewlyFuwu;
    /**
     * Read once per view creation and sent as the JWTToken header; a missing preference yields the
     * empty default, and the request is still sent.
     */
    private String token;
    private CallServer mQueue;
    private Request<JSONObject> request;
    private List<CategoryTrans.DataBean> CategoryData;
    /**
     * Role code from preferences, set by initData and read by onClick to choose or block
     * destinations.
     */
    private String roleName;
    private LinearLayout mLlGone;

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_first1, container, false);
        mQueue = CallServer.getRequestIntance();

        // Concatenating "" turns the stored Object into a String; an absent key gives the empty
        // default.
        token = SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "";
        // initView must run before initData because initData writes to the views that initView
        // looks up.
        initView();
        initData();

        return view;
    }

    private void initData() {
        // The request is issued first, whatever the role, and its reply is handled in httpListener
        // under what = 0.
        homeincrement();
        roleName = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        // Role codes other than the four listed match no case and leave the layout unchanged, as
        // NYH000 does. Each case only sets properties and never restores them, so values set for
        // one role stay in place on later calls.
        switch (roleName) {
            case "NYH000":
                break;
            case "NYH001":
                // INVISIBLE keeps the city tile's space in the layout, unlike the GONE used for
                // NYH003 below.
                mLlCitydata.setVisibility(View.INVISIBLE);
                mIvData.setBackgroundResource(R.mipmap.hangyebane);

                mTvCity.setText("城市数据");
                mTvHangye.setText("行业排名");
                break;
            case "NYH002":
                mIvData.setBackgroundResource(R.mipmap.hangyebane);
                mTvHangye.setText("商家排名");
                mTvCity.setText("行业数据");
                break;
            case "NYH003":
                mIvData.setBackgroundResource(R.mipmap.citybean);
                mLlGone.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches the dashboard and re-reads the role each time a hidden fragment is shown
        // again, as happens when a host switches fragments with show and hide.
        if (!hidden) {

            initData();
        }
    }

    private void initView() {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvTotalMi = view.findViewById(R.id.tv_total_mi);
        mTvNewlyMi = view.findViewById(R.id.tv_newly_mi);
        mTvCity = view.findViewById(R.id.tv_city);
        mIvData = view.findViewById(R.id.iv_data);
        mTvTotalStore = view.findViewById(R.id.tv_total_store);
        mTvNewlyStore = view.findViewById(R.id.tv_newly_store);
        mTvTotalGoods = view.findViewById(R.id.tv_total_goods);
        mTvHangye = view.findViewById(R.id.tv_hangye);
        mTvNewlyGoods = view.findViewById(R.id.tv_newly_goods);
        mTvTotalOrder = view.findViewById(R.id.tv_total_order);
        mTvNewlyOrder = view.findViewById(R.id.tv_newly_order);
        mTvTotalFuwu = view.findViewById(R.id.tv_total_fuwu);
        mTvNewlyFuwu = view.findViewById(R.id.tv_newly_fuwu);
        mLlGone = view.findViewById(R.id.ll_gone);
        mLlStore = view.findViewById(R.id.ll_store);
        mLlChanpin = view.findViewById(R.id.ll_chanpin);
        mLlNewly = view.findViewById(R.id.ll_newly);
        mLlHangye = view.findViewById(R.id.ll_hangye);
        mLlTuandui = view.findViewById(R.id.ll_tuandui);
        mLlTask = view.findViewById(R.id.ll_task);
        mLlCitydata = view.findViewById(R.id.ll_citydata);
        mLlSetting = view.findViewById(R.id.ll_setting);


        // Every tile uses this fragment as its listener, and onClick tells them apart by view id.
        mLlSetting.setOnClickListener(this);
        mLlCitydata.setOnClickListener(this);
        mLlTask.setOnClickListener(this);
        mLlTuandui.setOnClickListener(this);
        mLlHangye.setOnClickListener(this);
        mLlNewly.setOnClickListener(this);
        mLlChanpin.setOnClickListener(this);
        mLlStore.setOnClickListener(this);
    }

    /*
     *请求网络获取数据
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        // getInt and getString throw JSONException when a key is missing, which
                        // the catch below only prints, leaving the previous numbers on screen.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        // Example: a reply with code 1 is parsed whole into FirstDataBean and its
                        // data block fills the ten TextViews; any other code, such as 0, shows the
                        // server's message as a toast instead.
                        if (1 == code) {
                            FirstDataBean mData = gson.fromJson(response.get().toString(), FirstDataBean.class);
                            FirstDataBean.DataBean data = mData.getData();
                            // Appending "" hands setText a CharSequence, so a numeric value shows
                            // as its digits; TextView.setText(int) would instead look the number
                            // up as a string resource id.
                            mTvNewlyFuwu.setText(data.getIncreaseServiceFee() + "");
                            mTvTotalFuwu.setText(data.getTotalServiceFee() + "");
                            mTvTotalGoods.setText(data.getTotalGoodsCount() + "");
                            mTvNewlyGoods.setText(data.getIncreaseGoodsCount() + "");
                            mTvNewlyMi.setText(data.getIncreaseCurrency() + "");
                            mTvTotalMi.setText(data.getTotalCurrency() + "");
                            mTvNewlyOrder.setText(data.getIncreaseOrderCount() + "");
                            mTvTotalOrder.setText(data.getTotalOrderCount() + "");
                            mTvNewlyStore.setText(data.getIncreaseCompanyCount() + "");
                            mTvTotalStore.setText(data.getTotalCompanyCount() + "");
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
            // Failures are only logged; the counters keep whatever they last showed.
            Log.e("onFailed", "onFailed");
        }
    };


    /*
     *获取首页数据
     */
    private void homeincrement() {
        // Each call builds a fresh POST and overwrites the request field; no body parameters are
        // added, so the token header is the only per-user input sent.
        request = NoHttp.createJsonObjectRequest(Constant.GETHOMEDATA, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);
    }


    @Override
    public void onClick(View view) {
        // Destinations depend on roleName as last set by initData: with NYH002 the ranking tile
        // opens StoreRankingActivity and the city tile CityTotalActivity, while NYH001 gets
        // IndustryRankingActivity and TotalActivity; for any other role those two tiles start
        // nothing.
        switch (view.getId()) {
            case R.id.ll_store://商家列表
                // Role NYH003 is stopped here with a toast, and the method returns before any
                // activity starts.
                if ("NYH003".equals(roleName)) {
                    ToastUtil.showShortToast("您暂无权限");
                    return;
                }
                startActivity(new Intent(getMyActivity(), MySteamActivity.class));
                break;
            case R.id.ll_chanpin://商品认证
                startActivity(new Intent(getMyActivity(), AuthenticationActivity.class));
                break;
            case R.id.ll_newly://查看新增数量
                startActivity(new Intent(getMyActivity(), NewNumberActivity.class));
                break;
            case R.id.ll_hangye://行业排名
                if ("NYH002".equals(roleName)) {
                    startActivity(new Intent(getMyActivity(), StoreRankingActivity.class));
                } else if ("NYH001".equals(roleName)) {
                    startActivity(new Intent(getMyActivity(), IndustryRankingActivity.class));
                }

                break;
            case R.id.ll_tuandui://业务团队
                startActivity(new Intent(getMyActivity(), SalesmanActivity.class));
                break;
            case R.id.ll_citydata://城市数据
                if ("NYH002".equals(roleName)) {
                    startActivity(new Intent(getMyActivity(), CityTotalActivity.class));
                } else if ("NYH001".equals(roleName)) {
                    startActivity(new Intent(getMyActivity(), TotalActivity.class));
                }

                break;

        }
    }
}
