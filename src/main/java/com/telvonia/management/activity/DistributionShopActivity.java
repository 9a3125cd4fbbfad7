/*
 * Lets the user pick one team member and assign a shop to them, identified by the "autId" intent
 * extra. Two lists come from the same team endpoint: persons (type "2", what 1) and salesmen (type
 * "1", what 2). The field sign records which one is active, and onClick uses it to choose the
 * search request and the list scanned on submit. httpListener parses each reply into its list
 * field, installs a fresh adapter and makes row taps single-choice. A code-1 assignment reply
 * (what 3) returns result code 12 to the caller and closes the screen.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.DistributionAdapter;
import com.telvonia.management.adapter.DistributionShopAdapter;
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.bean.SalesmanBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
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

public class DistributionShopActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvPerson;
    private TextView mTvAdd;
    private TextView mTvSalesman;
    private TextView mTvChange;
    private ListView mLvMyTeam;
    private EditText mEdName;
    private RelativeLayout mRlSeach;
    /**
     * Holds only the latest request; every fetch, search and assignment builds a new one and
     * overwrites this field.
     */
    private Request<JSONObject> request;
    /**
     * Both lists are filled only by successful responses and stay empty until then.
     */
    private List<PersonBean.DataBean> myPersonList = new ArrayList<>();
    private List<SalesmanBean.DataBean> mysalesmanList = new ArrayList<>();
    /**
     * Read once in initData from SPUtils; an absent value defaults to "" and leads to the person
     * list. It is read again in the salesman row handler to decide whether taps may change the
     * selection.
     */
    private String roleid;
    /**
     * perid and saleid hold the id found by the latest submit scan. They are reset to null before
     * each scan, so an id from an earlier tap is never reused.
     */
    private String perid;
    private String saleid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distribution_shop;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPerson = findViewById(R.id.tv_person);
        mTvAdd = findViewById(R.id.tv_add);
        mTvSalesman = findViewById(R.id.tv_salesman);
        mTvChange = findViewById(R.id.tv_change);
        mLvMyTeam = findViewById(R.id.lv_my_team);
        mEdName = findViewById(R.id.ed_name);
        mRlSeach = findViewById(R.id.rl_seach);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(DistributionShopActivity.this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, DistributionShopActivity.this);
    }

    @Override
    protected void setListener() {
        mTvSalesman.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mRlSeach.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("分配店铺");
        roleid = (String) SPUtils.get(DistributionShopActivity.this, "ManagementMyRoleId", "");
        // Either of these two role ids starts on the salesman tab with the person tab hidden, so
        // sign stays 2 and these users cannot switch back to the person list.
        if (roleid.equals("NYH003") || roleid.equals("NYH002")) {
            sign=2;
            mTvPerson.setVisibility(View.GONE);
            mTvSalesman.setBackgroundColor(Color.parseColor("#FDE200"));
            getSalesman();
        } else {
            // Every other role keeps sign at its initial 1 and loads the person list first.
            getPerson();
        }
    }

    /**
     * The person list posts type "2" and is tagged what 1, while getSalesman posts type "1" and is
     * tagged what 2; the what value is what routes the reply to the matching branch of onSucceed.
     */
    private void getPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        mQueue.add(DistributionShopActivity.this, 1, request, httpListener, true, true);
    }

    private void getSalesman() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "1");
        mQueue.add(DistributionShopActivity.this, 2, request, httpListener, true, true);
    }

    /**
     * The search variants send the same type and what as the plain fetches, plus the text of
     * mEdName (an empty string if nothing was typed), so their results replace the list through
     * the same branch.
     */
    private void getseachPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        request.add("name", mEdName.getText().toString());
        mQueue.add(DistributionShopActivity.this, 1, request, httpListener, true, true);
    }

    private void getSearchSalesman() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "1");
        request.add("name", mEdName.getText().toString());
        mQueue.add(DistributionShopActivity.this, 2, request, httpListener, true, true);
    }

    /**
     * Sends the chosen member's id together with the intent's autId and tags the request what 3;
     * only that branch closes the screen.
     */
    private void flowassignshop(String assignUserId) {
        request = NoHttp.createJsonObjectRequest(Constant.FLOWASSIGNSHOP, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("assignUserId", assignUserId);
        request.add("autId", getIntent().getStringExtra("autId"));
        mQueue.add(DistributionShopActivity.this, 3, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            PersonBean personBean = gson.fromJson(response.get().toString(), PersonBean.class);
                            // The field now points at the new list, so submit scans these rows;
                            // any selection made in the earlier list is gone.
                            myPersonList = personBean.getData();
                            final DistributionAdapter perstionAdapter = new DistributionAdapter(DistributionShopActivity.this, myPersonList);
                            mLvMyTeam.setAdapter(perstionAdapter);
                            // Taps keep at most one row chosen. With three rows and row 1 chosen,
                            // tapping row 1 clears every flag, while tapping row 2 clears every
                            // flag and then sets row 2. The adapter is then told to redraw.
                            perstionAdapter.setOnPlayClickListener(new DistributionAdapter.OnPlayClickListener() {
                                @Override
                                public void oneditClick(int position) {
                                    boolean ischoose = myPersonList.get(position).isChoose();
                                    if (ischoose) {
                                        for (int i = 0; i < myPersonList.size(); i++) {
                                            myPersonList.get(i).setChoose(false);
                                        }
                                        perstionAdapter.notifyDataSetChanged();
                                    } else {
                                        for (int i = 0; i < myPersonList.size(); i++) {
                                            myPersonList.get(i).setChoose(false);
                                        }
                                        myPersonList.get(position).setChoose(true);
                                        perstionAdapter.notifyDataSetChanged();
                                    }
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
                            SalesmanBean salesmanBean = gson.fromJson(response.get().toString(), SalesmanBean.class);
                            mysalesmanList = salesmanBean.getData();
                            final DistributionShopAdapter salesmanAdapter = new DistributionShopAdapter(DistributionShopActivity.this, mysalesmanList);
                            mLvMyTeam.setAdapter(salesmanAdapter);
                            salesmanAdapter.setOnPlayClickListener(new DistributionShopAdapter.OnPlayClickListener() {
                                @Override
                                public void oneditClick(int position) {
                                    // This role gets a toast and the selection stays as it was, so
                                    // for these users the tap never marks a salesman.
                                    if (roleid.equals("NYH003")) {
                                        ToastUtil.showShortToast("您没有权限");
                                    } else {
                                        boolean ischoose = mysalesmanList.get(position).isIschoose();
                                        if (ischoose) {
                                            for (int i = 0; i < mysalesmanList.size(); i++) {
                                                mysalesmanList.get(i).setIschoose(false);
                                            }
                                            salesmanAdapter.notifyDataSetChanged();
                                        } else {
                                            for (int i = 0; i < mysalesmanList.size(); i++) {
                                                mysalesmanList.get(i).setIschoose(false);
                                            }
                                            mysalesmanList.get(position).setIschoose(true);
                                            salesmanAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        // Success returns result code 12 with extra "data" = "1" and finishes; any
                        // other code only shows the message and leaves the screen open for another
                        // try.
                        if (1 == code) {
                            ToastUtil.showShortToast(message);
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            setResult(12, intent);
                            finish();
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
 * 1 means the person list is active and 2 means the salesman list. It is changed by initData for
 * the two role ids and by the tab taps in onClick.
 */
int sign=1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_seach:
                // Searches only the list for the active tab; the reply then replaces that list's
                // adapter.
                if (sign==1){
                    getseachPerson();
                }else {
                    getSearchSalesman();
                }
                break;
            case R.id.tv_add:
                if (sign==1){
                    perid = null;
                    // The tap handlers leave at most one row chosen, so the scan finds that row.
                    // If none is chosen, perid stays null and TextUtils.isEmpty leads to the toast
                    // instead of a request.
                    for (int i = 0; i < myPersonList.size(); i++) {
                        if (myPersonList.get(i).isChoose()) {
                            perid = myPersonList.get(i).getId();
                        }
                    }
                    if (TextUtils.isEmpty(perid)) {
                        ToastUtil.showShortToast("请选择分配人员");
                    } else {
                        flowassignshop(perid);
                    }
                }else {
                    saleid = null;
                    for (int i = 0; i <mysalesmanList.size(); i++) {
                        if (mysalesmanList.get(i).isIschoose()) {
                            saleid = mysalesmanList.get(i).getId();
                        }
                    }
                    if (TextUtils.isEmpty(saleid)) {
                        ToastUtil.showShortToast("请选择分配人员");
                    } else {
                        flowassignshop(saleid);
                    }
                }
                break;
            case R.id.tv_person:
                // sign changes at once, but the list keeps the old adapter until the new reply
                // arrives. In that gap, submit and search already use the newly chosen tab's list.
                sign=1;
                mTvPerson.setBackgroundColor(Color.parseColor("#FDE200"));
                mTvSalesman.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvChange.setText("行业");
                getPerson();
                break;
            case R.id.tv_salesman:
                sign=2;
                mTvPerson.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvSalesman.setBackgroundColor(Color.parseColor("#FDE200"));
                mTvChange.setText("上级主管");
                getSalesman();
                break;
        }
    }
}
