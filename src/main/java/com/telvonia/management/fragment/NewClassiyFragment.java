/*
 * Shows incremental transaction totals for one category over three periods: today, week and month.
 * newInstance stores the categoryId in the arguments. onCreateView inflates the layout, reads the
 * saved JWT token, looks up the nine TextViews and then posts the request, so the views exist
 * before any reply can fill them. The reply reaches httpListener with what 1. When its code is 1,
 * Gson parses it into day, week and month blocks whose order, service-fee and coin totals go into
 * the matching rows.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.IncrementTransDetailBean;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewClassiyFragment extends Fragment {

    /**
     * JWT token read from SharedPreferences in onCreateView, with "" as the default, and sent as
     * the JWTToken header.
     */
    private String token;
    private CallServer mQueue;
    private Request<JSONObject> request;
    TextView mTvTodayStore;
    TextView mTvTodayGoods;
    private TextView mTvTodaymi;
    TextView mTvWeekStore;
    TextView mTvWeekGoods;
    private TextView mTvWeekmi;
    TextView mTvMonthStore;
    TextView mTvMonthGoods;
    private TextView mTvMonthmi;
    /**
     * Captured in onAttach, which runs before onCreateView, so getMyActivity already returns it
     * when the token is read and the request is queued.
     */
    private Activity mActivity;
    private View view;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * 创建fragment
     */
    public static NewClassiyFragment newInstance(String categoryId) {
        // Build the fragment through this method, because incrementTransDetail reads categoryId
        // back from these arguments.
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        NewClassiyFragment fragment = new NewClassiyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classiy_new, container, false);
        mQueue = CallServer.getRequestIntance();
        // Appending "" converts whatever object SPUtils returns into a String.
        token = SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "";
        // initView has to come first, because the request queued next writes its reply into the
        // TextViews it looks up.
        initView();
        incrementTransDetail();
        return view;
    }

    private void initView() {

        mTvTodayStore = view.findViewById(R.id.tv_today_store);
        mTvTodayGoods = view.findViewById(R.id.tv_today_goods);
        mTvTodaymi = view.findViewById(R.id.tv_today_mi);
        mTvWeekStore = view.findViewById(R.id.tv_week_store);
        mTvWeekGoods = view.findViewById(R.id.tv_week_goods);
        mTvWeekmi = view.findViewById(R.id.tv_week_mi);
        mTvMonthStore = view.findViewById(R.id.tv_month_store);
        mTvMonthGoods = view.findViewById(R.id.tv_month_goods);
        mTvMonthmi = view.findViewById(R.id.tv_month_mi);

    }


    private void incrementTransDetail() {

        request = NoHttp.createJsonObjectRequest(Constant.INCREMENTTRANSDETAIL, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("categoryId", getArguments().getString("categoryId"));
        // The 1 passed here is the what value that httpListener checks before it parses the reply.
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }


    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 1) {
                try {
                    final int code = response.get().getInt("code");
                    final String message = response.get().getString("message");
                    // Only code 1 fills the views; any other code shows the server message as a
                    // toast and leaves the layout's text in place.
                    if (1 == code) {
                        IncrementTransDetailBean detailBean = gson.fromJson(response.get().toString(), IncrementTransDetailBean.class);
                        IncrementTransDetailBean.DataBean.DayBean day = detailBean.getData().getDay();
                        IncrementTransDetailBean.DataBean.MonBean mon = detailBean.getData().getMon();
                        IncrementTransDetailBean.DataBean.WeekBean week = detailBean.getData().getWeek();
                        // Each period fills its row the same way: the Store view gets totalOrder,
                        // the Goods view totalServiceFee and the mi view totalTransCoins.
                        mTvTodayStore.setText(day.getTotalOrder());
                        mTvTodayGoods.setText(day.getTotalServiceFee());
                        mTvTodaymi.setText(day.getTotalTransCoins());
                        mTvWeekStore.setText(week.getTotalOrder());
                        mTvWeekGoods.setText(week.getTotalServiceFee());
                        mTvWeekmi.setText(week.getTotalTransCoins());
                        mTvMonthStore.setText(mon.getTotalOrder());
                        mTvMonthGoods.setText(mon.getTotalServiceFee());
                        mTvMonthmi.setText(mon.getTotalTransCoins());
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    // A reply without code or message lands here, and it only prints the stack
                    // trace.
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Failures are only logged, so the nine views keep whatever text the layout gave them.
            Log.e("onFailed", "onFailed" + what);
        }
    };
}
