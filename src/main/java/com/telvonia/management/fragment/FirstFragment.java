/*
 * Home dashboard fragment that fills its header, summary tiles, task progress bars and a top-five
 * category list from server data each time it is created or shown again. initData reads the stored
 * role id and, only for the four role ids it knows, sends five POST requests with the stored token
 * through the shared CallServer queue. Each request carries a distinct what code from 0 to 4. The
 * one httpListener switches on that code to decide which views the response fills. onClick serves
 * both the navigation tiles, which open activities, and the today, week and month tabs, which
 * recolor themselves and request figures for that period.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.IndustryRankingActivity;
import com.telvonia.management.activity.NewNumberActivity;
import com.telvonia.management.activity.NewQuantityActivity;
import com.telvonia.management.activity.StoreTotalActivity;
import com.telvonia.management.activity.TaskActivity;
import com.telvonia.management.activity.TotalActivity;
import com.telvonia.management.adapter.HomeCategoryAdapter;
import com.telvonia.management.bean.CategoryTrans;
import com.telvonia.management.bean.HomeCategoryRank;
import com.telvonia.management.bean.HomeTaskBean;
import com.telvonia.management.ui.MyListView;
import com.telvonia.management.util.Arith;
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

/**
 * Registered as the click listener of nine views in initView, each of whose ids has a branch in
 * onClick.
 */
public class FirstFragment extends Fragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView; initView finds every widget through it, so it must be
     * set before initView runs.
     */
    private View view;

    /**
     * Set in onAttach and used as the Context for preferences, requests, intents, Glide and the
     * adapter.
     */
    private Activity mActivity;
    private TextView mTvName;
    private TextView mTvAgent;
    private ImageView mIvHead;
    private TextView mTvTotalNumber;
    private TextView mTvGoodsNumber;
    private TextView mTvNewStore;
    private TextView mTvNewGoods;
    private RelativeLayout mRlTotalNumber;
    private RelativeLayout mRlGoodsNumber;
    private RelativeLayout mRlIndustry;
    private TextView mTvToday;
    private TextView mTvWeek;
    private TextView mTvMonth;
    private RelativeLayout mRlNewStore;
    private RelativeLayout mRlMiNumber;
    private ProgressBar mProgressBarStore;
    private TextView mTvStroe;
    private ProgressBar mProgressBarSigning;
    private TextView mTvSigning;
    private ProgressBar mProgressBarGoods;
    private TextView mTvGoods;
    /**
     * Queue obtained once per view creation; every request in this class goes through it with a
     * what code that the listener uses for routing.
     */
    private CallServer mQueue;
    /**
     * Read once in onCreateView, so reloads from onHiddenChanged reuse this value, while
     * getUserInfo reads the token from preferences again on each call.
     */
    private String token;
    private List<CategoryTrans.DataBean> CategoryData;
    private MyListView mLvIndustry;
    private LinearLayout mLlIndustry;
    private RelativeLayout mRlTask;
    /**
     * Overwritten by each request method, so it only refers to the most recently built request
     * after that request has been queued.
     */
    private Request<JSONObject> request;


    public Activity getMyActivity(){
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_first, container, false);
        mQueue = CallServer.getRequestIntance();
        // Prefixing with an empty string turns whatever SPUtils returns into a String for the
        // header value.
        token = ""+ SPUtils.get(getMyActivity(), "ManagementMyToken","");
        // initView must run before initData, because initData calls onClick on mTvToday and the
        // listener writes into the views found there.
        initView();
        initData();
        return view;
    }

    /**
     * Role-gated load, called from onCreateView and again from onHiddenChanged whenever the
     * fragment becomes visible.
     */
    private void initData() {

        String roleId = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        // Maps each of the four known role ids to an index from 0 to 3; any other stored id,
        // including the empty default, leaves index at -1.
        int index = -1;
        switch (roleId){
            case "NYH000":
                index = 0;
                break;
            case "NYH001":
                index = 1;
                break;
            case "NYH002":
                index = 2;
                break;
            case "NYH003":
                index = 3;
                break;
        }
        // All four known roles share the same branch, and -1 matches no case, so an unknown role
        // sends no requests and the views keep their layout defaults.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                getUserInfo();
                homeincrement();
                // Every load highlights the today tab and asks for today's figures, and the period
                // tabs in onClick replace them with week or month figures.
                onClick(mTvToday);
                hometaskinfo();
                categorytrans();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment triggers a reload, which repeats all five requests; hiding it
        // sends nothing.
        if (!hidden){
            initData();
        }
    }

    /**
     * Binds every widget the listener writes to and registers this fragment on the clickable tiles
     * and tabs.
     */
    private void initView() {
        mTvName = view.findViewById(R.id.tv_name);
        mTvAgent = view.findViewById(R.id.tv_agent);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvTotalNumber = view.findViewById(R.id.tv_total_number);
        mRlTotalNumber = view.findViewById(R.id.rl_total_number);
        mRlIndustry = view.findViewById(R.id.rl_industry);
        mRlTotalNumber.setOnClickListener(this);
        mRlIndustry.setOnClickListener(this);
        mTvGoodsNumber = view.findViewById(R.id.tv_goods_number);
        mTvNewStore = view.findViewById(R.id.tv_new_store);
        mTvNewGoods = view.findViewById(R.id.tv_new_goods);
        mRlGoodsNumber = view.findViewById(R.id.rl_goods_number);
        mRlTask = view.findViewById(R.id.rl_task);
        mRlGoodsNumber.setOnClickListener(this);
        mRlTask.setOnClickListener(this);
        mTvToday = view.findViewById(R.id.tv_today);
        mTvToday.setOnClickListener(this);
        mTvWeek = view.findViewById(R.id.tv_week);
        mTvWeek.setOnClickListener(this);
        mTvMonth = view.findViewById(R.id.tv_month);
        mTvMonth.setOnClickListener(this);
        mRlNewStore = view.findViewById(R.id.rl_new_store);
        mRlMiNumber = view.findViewById(R.id.rl_mi_number);
        mRlNewStore.setOnClickListener(this);
        mRlMiNumber.setOnClickListener(this);
        mProgressBarStore = view.findViewById(R.id.progressBar_store);
        mTvStroe = view.findViewById(R.id.tv_stroe);
        mProgressBarSigning = view.findViewById(R.id.progressBar_signing);
        mTvSigning = view.findViewById(R.id.tv_signing);
        mProgressBarGoods = view.findViewById(R.id.progressBar_goods);
        mTvGoods = view.findViewById(R.id.tv_goods);
        mLlIndustry = view.findViewById(R.id.ll_industry);
        mLvIndustry = view.findViewById(R.id.lv_industry);
        mLvIndustry.setFocusable(false);
    }

    /**
     * Requests the overall totals with what code 0, whose response fills tv_total_number and
     * tv_goods_number.
     */
    private void homeincrement(){
        request = NoHttp.createJsonObjectRequest(Constant.HOMEINCREMENT, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        mQueue.add(getMyActivity(),0,request,httpListener,true,true);
    }
    /**
     * Requests figures for one period with what code 1, adding the given flag as a parameter with
     * value 1; for example "isWeek" is sent as isWeek=1, and the response fills the new-store and
     * new-goods views.
     */
    private void homeincrement(String data){
        request = NoHttp.createJsonObjectRequest(Constant.HOMEINCREMENT, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add(data,1);
        mQueue.add(getMyActivity(),1,request,httpListener,true,true);
    }
    /**
     * what code 3; the response becomes the category ranking list.
     */
    private void categorytrans(){
        request = NoHttp.createJsonObjectRequest(Constant.HOMECATEGORYRANK, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        mQueue.add(getMyActivity(),3,request,httpListener,true,true);
    }
    /**
     * what code 2; the response fills the three done-versus-target rows.
     */
    private void hometaskinfo(){
        request = NoHttp.createJsonObjectRequest(Constant.HOMETASKINFO, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        mQueue.add(getMyActivity(),2,request,httpListener,true,true);
    }
    /**
     * what code 4; the response fills the name, role and head image.
     */
    private void getUserInfo(){
        request = NoHttp.createJsonObjectRequest(Constant.GETUSERINFO, RequestMethod.POST);
        request.addHeader("JWTToken",""+ SPUtils.get(getMyActivity(), "ManagementMyToken",""));
        mQueue.add(getMyActivity(),4,request,httpListener,true,true);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_task:
                startActivity(new Intent(getMyActivity(), TaskActivity.class));

                break;
            case R.id.rl_industry:
                startActivity(new Intent(getMyActivity(), IndustryRankingActivity.class));

                break;
            case R.id.rl_goods_number:
                startActivity(new Intent(getMyActivity(), TotalActivity.class));

                break;
            case R.id.tv_month:
                // The chosen tab turns white and the other two turn bbb, so at most one tab is
                // highlighted after any tab click.
                mTvWeek.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvToday.setTextColor(getResources().getColor(R.color.colorbbb));
                homeincrement("isMon");
                break;
            case R.id.tv_week:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvToday.setTextColor(getResources().getColor(R.color.colorbbb));
                homeincrement("isWeek");
                break;
            case R.id.tv_today:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvToday.setTextColor(getResources().getColor(R.color.colorwhite));
                homeincrement("isToday");
                break;
            case R.id.rl_total_number:
                startActivity(new Intent(getMyActivity(), StoreTotalActivity.class));

                break;
            case R.id.rl_new_store:
                startActivity(new Intent(getMyActivity(), NewQuantityActivity.class));

                break;
            case R.id.rl_mi_number:
                startActivity(new Intent(getMyActivity(), NewNumberActivity.class));

                break;
        }
    }

    /**
     * Every branch reads code and message first, fills views only when code is 1, and toasts the
     * server message otherwise. A JSONException is printed and leaves the views as they were.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Logs the full response body for every what code before dispatching.
            Log.e("onSucceed",response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                // Totals from homeincrement(): totalCompany is read as an int and shown as text,
                // while totalTrans is shown as the server string.
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            JSONObject data = response.get().getJSONObject("data");
                            int totalCompany = data.getInt("totalCompany");
                            String totalTrans = data.getString("totalTrans");
                            mTvGoodsNumber.setText(totalTrans);
                            mTvTotalNumber.setText(totalCompany + "");

                        } else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Same keys as case 0, but these are the period figures, so they go to the
                // new-store and new-goods views instead of the totals.
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            JSONObject data = response.get().getJSONObject("data");
                            int totalCompany = data.getInt("totalCompany");
                            String totalTrans = data.getString("totalTrans");

                            mTvNewGoods.setText(totalTrans);
                            mTvNewStore.setText(totalCompany + "");

                        } else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            // Parses the whole body a second time with Gson to get typed counts;
                            // the org.json reads above only check code and message.
                            HomeTaskBean.DataBean data = gson.fromJson(response.get().toString(),HomeTaskBean.class).getData();
                            int signCount = data.getSignCount();
                            int upperGoods = data.getUpperGoods();
                            int userSign = data.getUserSign();
                            int userUpper = data.getUserUpper();
                            int userVisit = data.getUserVisit();
                            int visitCount = data.getVisitCount();

                            // Each row shows the user's count over its target, for example 3/12
                            // visits.
                            mTvStroe.setText(userVisit+"/"+visitCount);
                            mTvGoods.setText(userUpper+"/"+upperGoods);
                            mTvSigning.setText(userSign+"/"+signCount);

                            // A zero target shows a full bar instead of dividing by zero, so 0/0
                            // displays 100.
                            if (upperGoods==0){
                                mProgressBarGoods.setProgress(100);
                            }else {
                                // Arith.div gives the whole percentage, rounded half up. 7/10
                                // gives a progress of 70 and 2/3 gives 67.
                                double percent = Arith.div(userUpper * 100, upperGoods, 0);
                                mProgressBarGoods.setProgress((int) percent);
                            }
                            if (signCount==0){
                                mProgressBarSigning.setProgress(100);
                            }else {
                                // Same rounding as the goods bar; for example 5 signings out of 8
                                // gives 62.5, which rounds to 63.
                                double percent = Arith.div(userSign * 100, signCount, 0);
                                mProgressBarSigning.setProgress((int) percent);
                            }
                            if (visitCount==0){
                                mProgressBarStore.setProgress(100);
                            }else {
                                double percent = Arith.div(userVisit * 100, visitCount, 0);
                                mProgressBarStore.setProgress((int) percent);
                            }


                        } else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Category ranking: only the first five entries are shown, so for 8 entries the
                // list receives indices 0 to 4.
                case 3:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            List<HomeCategoryRank.DataBean> data = gson.fromJson(response.get().toString(), HomeCategoryRank.class).getData();
                            List<HomeCategoryRank.DataBean> newlist;
                            if (data.size()>5){
                                // subList returns a view over the first five elements of the
                                // parsed list rather than a new list.
                                newlist = data.subList(0, 5);
                            }else {
                                newlist = data;
                            }

                            // A new adapter is built for every response, replacing whatever list
                            // the previous load set.
                            HomeCategoryAdapter mHomeCategoryAdapter = new HomeCategoryAdapter(getMyActivity(), newlist);
                            mLvIndustry.setAdapter(mHomeCategoryAdapter);

                        } else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        // Fills the header: username and role name as text, and the portrait
                        // loaded by Glide from the returned string into the head image.
                        if (1 == code) {
                            JSONObject data = response.get().getJSONObject("data");
                            String username = data.getString("username");
                            String roleName = data.getString("roleName");
                            String portrait = data.getString("portrait");

                            mTvName.setText(username);
                            mTvAgent.setText(roleName);

                            Glide.with(getMyActivity()).load(portrait).into(mIvHead);
                        } else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Log.e("onFailed","onFailed");
        }
    };
}
