/*
 * Presents a single ListView of shops that switches among three tabs, to be allocated, to be
 * audited and audited, each loaded by its own POST request. Each request carries a what code (0, 1
 * or 2) that httpListener uses to pick the bean type and adapter for the shared list, so the list
 * shows the last successful reply. initData picks the starting tab from the saved role code and is
 * rerun when the fragment is un-hidden or when an activity launched with request code 105 returns.
 * Row clicks open DistributionShopActivity or EditStoreActivity with the row's autId.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.DistributionShopActivity;
import com.telvonia.management.activity.EditStoreActivity;
import com.telvonia.management.adapter.AudiedAdapter;
import com.telvonia.management.adapter.TobeautShopAdapter;
import com.telvonia.management.adapter.TobeautsAdapter;
import com.telvonia.management.bean.FlowtobeautshopBean;
import com.telvonia.management.bean.ToBeAllocatedBean;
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

public class FiveFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used through getMyActivity as the Context for preferences, requests,
     * adapters and Intents.
     */
    private Activity mActivity;

    TextView mTvTitle;
    TextView mTvToBeAllocated;
    TextView mTvToBeAudited;
    TextView mTvAudited;
    ListView mLvAudited;
    private View view;
    /**
     * Read once in onCreateView and sent as the JWTToken header on all three requests.
     */
    private String token;
    private CallServer mQueue;
    private Request<JSONObject> request;
    /**
     * Saved role code; initData switches on it, and the to-be-audited adapter also receives it.
     */
    private String roleName;
    private int i = 0;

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
        view = inflater.inflate(R.layout.fragment_five, container, false);
        mQueue = CallServer.getRequestIntance();
        // Adding "" converts the stored Object to a String, giving the empty default when no token
        // is saved.
        token = SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "";
        initView();
        // initView runs first because initData changes the backgrounds and visibility of the tabs
        // it finds.
        initData();
        return view;
    }

    private void initView() {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvToBeAllocated = view.findViewById(R.id.tv_to_be_allocated);
        mTvToBeAudited = view.findViewById(R.id.tv_to_be_audited);
        mTvAudited = view.findViewById(R.id.tv_audited);
        mLvAudited = view.findViewById(R.id.lv_audited);


        mTvToBeAllocated.setOnClickListener(this);
        mTvToBeAudited.setOnClickListener(this);
        mTvAudited.setOnClickListener(this);
    }

    private void initData() {
        roleName = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        // Roles NYH000 to NYH002 start on the allocation tab; NYH003 loses that tab and starts on
        // the audit tab. Any other code matches no case, so no tab is highlighted and nothing is
        // loaded.
        switch (roleName) {
            case "NYH000":
            case "NYH001":
            case "NYH002":
                // Colour #FDE200 marks the selected tab and white the others, the same pair
                // onClick applies.
                mTvToBeAllocated.setBackgroundColor(Color.parseColor("#FDE200"));
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mTvAudited.setBackgroundColor(Color.parseColor("#FFFFFF"));
                toBeAllocated();
                break;
            case "NYH003":
                // With the allocation tab GONE it cannot be tapped, so for NYH003 this screen
                // never issues the what = 0 request.
                mTvToBeAllocated.setVisibility(View.GONE);
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#FDE200"));
                mTvAudited.setBackgroundColor(Color.parseColor("#FFFFFF"));
                flowtobeautshop("3");
                break;

        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again the role is re-read and its default tab reloaded,
        // replacing whichever tab was open.
        if (!hidden) {

            initData();
        }
    }

    /**
     * Posts with no body fields; the reply is handled as what = 0 and shown with AudiedAdapter.
     */
    private void toBeAllocated() {
        request = NoHttp.createJsonObjectRequest(Constant.TOBEASSIGNSHOP, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);
    }


    /**
     * Shares its endpoint with flowtobeaut; only the what code differs (1 here, 2 there), and that
     * code is what makes the reply use TobeautShopAdapter instead of TobeautsAdapter. The
     * to-be-audited tab passes shopState "3".
     */
    private void flowtobeautshop(String shopState) {
        request = NoHttp.createJsonObjectRequest(Constant.FLOWTOBEAUTSHOP, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("shopState", shopState);
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }

    /**
     * Used by the audited tab with shopState "1"; the reply is handled as what = 2.
     */
    private void flowtobeaut(String shopState) {
        request = NoHttp.createJsonObjectRequest(Constant.FLOWTOBEAUTSHOP, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("shopState", shopState);
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);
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
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            final ToBeAllocatedBean toBeAllocatedBean = gson.fromJson(response.get().toString(), ToBeAllocatedBean.class);
                            // Final so the click handler below indexes the same list the adapter
                            // was built from; position must be a valid index into it.
                            final List<ToBeAllocatedBean.DataBean> toBeAllocatedBeanData = toBeAllocatedBean.getData();
                            AudiedAdapter adapter = new AudiedAdapter(getMyActivity(), toBeAllocatedBeanData);
                            mLvAudited.setAdapter(adapter);
                            adapter.setOnPlayClickListener(new AudiedAdapter.OnPlayClickListener() {


                                @Override
                                public void oneditClick(int position) {

                                }

                                @Override
                                public void ondeleClick(int position) {

                                    // Example: when the adapter reports ondeleClick for position
                                    // 2, the third entry's autId is sent as a String to
                                    // DistributionShopActivity, and request code 105 makes
                                    // onActivityResult reload on return.
                                    Intent intent = new Intent(getMyActivity(), DistributionShopActivity.class);
                                    intent.putExtra("autId", toBeAllocatedBeanData.get(position).getAutId() + "");
                                    startActivityForResult(intent, 105);

                                }
                            });
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Log.e("onSucceedcode", response.get().toString());
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            final FlowtobeautshopBean flowtobeautshopBean = gson.fromJson(response.get().toString(), FlowtobeautshopBean.class);
                            final List<FlowtobeautshopBean.DataBean> data = flowtobeautshopBean.getData();
                            // Of the three adapters, only this one also receives roleName.
                            final TobeautShopAdapter adapter = new TobeautShopAdapter(getMyActivity(), data, roleName);
                            mLvAudited.setAdapter(adapter);
                            adapter.setOnPlayClickListener(new TobeautShopAdapter.OnPlayClickListener() {
                                // The city, industry and salesman callbacks all open
                                // EditStoreActivity with the row's autId under request code 105,
                                // so each leads to the same reload on return.
                                @Override
                                public void oncityClick(int position) {
                                    Intent intent = new Intent(getMyActivity(), EditStoreActivity.class);
                                    intent.putExtra("autId", data.get(position).getAutId() + "");
                                    startActivityForResult(intent, 105);
                                }

                                @Override
                                public void onIndustryClick(int position) {
                                    Intent intent = new Intent(getMyActivity(), EditStoreActivity.class);
                                    intent.putExtra("autId", data.get(position).getAutId() + "");
                                    startActivityForResult(intent, 105);
                                }

                                @Override
                                public void onSalesmanClick(int position) {
                                    Intent intent = new Intent(getMyActivity(), EditStoreActivity.class);
                                    intent.putExtra("autId", data.get(position).getAutId() + "");
                                    startActivityForResult(intent, 105);
                                }

                                @Override
                                public void oneditClick(int position) {


                                }
                            });

                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // Same bean as case 1, but shown with TobeautsAdapter.
                            final FlowtobeautshopBean shopBean = gson.fromJson(response.get().toString(), FlowtobeautshopBean.class);
                            final List<FlowtobeautshopBean.DataBean> data = shopBean.getData();
                            TobeautsAdapter adapter = new TobeautsAdapter(getMyActivity(), data);
                            mLvAudited.setAdapter(adapter);
                            adapter.setOnPlayClickListener(new TobeautsAdapter.OnPlayClickListener() {
                                @Override
                                public void oneditClick(int position) {

                                }

                            });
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
            // Failures are only logged, leaving the list and the tab highlighting as they were.
            Log.e("onFailed", "onFailed");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so returning from either launched activity reloads
        // even if the result is cancelled, and it reloads the role's default tab rather than the
        // one that was open.
        if (requestCode == 105) {
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab first whitens the other two and then highlights itself before loading, so
        // exactly one tab is highlighted after a tap.
        switch (view.getId()) {
            case R.id.tv_to_be_allocated://待分配
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvAudited.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvToBeAllocated.setBackgroundColor(Color.parseColor("#FDE200"));
                toBeAllocated();
                break;
            case R.id.tv_to_be_audited://待审核
                mTvToBeAllocated.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvAudited.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#FDE200"));
                flowtobeautshop("3");
                break;
            case R.id.tv_audited://已审核
                mTvToBeAllocated.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvAudited.setBackgroundColor(Color.parseColor("#FDE200"));
                flowtobeaut("1");
                break;

        }
    }
}
