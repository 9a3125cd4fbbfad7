/*
 * Lists the team's members with the number of merchants and goods each one has, with the signed-in
 * user moved to the top. BaseActivity provides token and mQueue and calls the four hooks.
 * setListener needs the views bound in initView, and initData sends the POST request. On a code 1
 * reply the list is built and bound to MeBusinessAdapter. Tapping a row opens
 * BusinessDetailsActivity with that member's counts.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.MeBusinessAdapter;
import com.telvonia.management.bean.CompanyAndgoodsBean;
import com.telvonia.management.ui.MyListView;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesmanActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private MyListView mLvBusiness;
    /**
     * Stays null until the first successful reply, and the row click handler reads it by position.
     */
    private List<CompanyAndgoodsBean.DataBean> businessList;
    private Request<JSONObject> request;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvBusiness = findViewById(R.id.lv_business);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
    }

    @Override
    protected void setListener() {
        // Uses mRlBack and mLvBusiness, so initView must have run before this.
        mRlBack.setOnClickListener(this);
        mLvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SalesmanActivity.this,BusinessDetailsActivity.class);
                intent.putExtra("name",businessList.get(position).getUsername());
                intent.putExtra("sellerId",businessList.get(position).getId());
                // The counts are sent as strings, and "type" is the fixed string "1".
                intent.putExtra("store",businessList.get(position).getCompanyCount()+"");
                intent.putExtra("goods",businessList.get(position).getGoodsCount()+"");
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("团队榜");
        getCompanyAndGoodsCount();
    }

    /**
     * 获取团队成员的商家数和商品数
     */
    private void getCompanyAndGoodsCount() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCOMPANYANDGOODSCOUNT, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Request code 1 matches the only case in httpListener.onSucceed.
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            int code;
            String message;
            switch (what) {
                case 1:
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 == code) {
                            CompanyAndgoodsBean bean = gson.fromJson(response.get().toString(), CompanyAndgoodsBean.class);
                            businessList = bean.getData();
                            // The signed-in user's id is read from SharedPreferences under
                            // "ManagementMyuserId" and compared with each member's id.
                            String id = (String) SPUtils.get(SalesmanActivity.this,"ManagementMyuserId","");
                            // 当前用户移到列表首位
                            for(int i = 0; i<businessList.size(); i++){
                                CompanyAndgoodsBean.DataBean userBean = businessList.get(i);
                                if(id.equals(userBean.getId())){
                                    businessList.add(0,userBean);
                                    businessList.remove(i+1);
                                }
                            }
                            // The adapter also gets the user's id, so it can tell the user's own
                            // row apart from the others.
                            MeBusinessAdapter meBusinessAdapter = new MeBusinessAdapter(SalesmanActivity.this,businessList,id);
                            mLvBusiness.setAdapter(meBusinessAdapter);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salesman;
    }
}
