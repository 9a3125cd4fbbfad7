/*
 * Shows a ranking list of sales staff fetched from the server and opens a details screen for a
 * tapped row. initData sets the title and posts the ranking request. The reply arrives in
 * httpListener under request code 1. There it is parsed with Gson into bussinessRankBeanData,
 * reordered so the signed-in user's own record comes first, and bound to the list. The item click
 * handler reads the same bussinessRankBeanData by position, so it relies on that list having been
 * filled and kept in the adapter's row order.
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
import com.telvonia.management.adapter.TransactionSalesmanAdapter;
import com.telvonia.management.bean.BussinessRankBean;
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

public class TransactionSalesmanActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private Request<JSONObject> request;
    private MyListView mLvBusiness;
    /**
     * Filled only by a successful ranking reply and handed to the adapter as is. Item clicks index
     * into it by row position.
     */
    private List<BussinessRankBean.DataBean> bussinessRankBeanData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salesman_tra;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvBusiness = findViewById(R.id.lv_business);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xffffffff);
        StatusBarCompat.setStatusBar(0xffffffff, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mLvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the row's seller name and id, its two totals as strings, and type "2" to
            // BusinessDetailsActivity. Each total becomes a string by concatenating it with an
            // empty string.
            Intent intent = new Intent(TransactionSalesmanActivity.this, BusinessDetailsActivity.class);
            intent.putExtra("name", bussinessRankBeanData.get(position).getSellerName());
            intent.putExtra("sellerId", bussinessRankBeanData.get(position).getSellerId());
            intent.putExtra("goods", bussinessRankBeanData.get(position).getTotalTransCoins()+"");
            intent.putExtra("store", bussinessRankBeanData.get(position).getTotalServiceFee()+"");
            intent.putExtra("type", "2");
            startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("业务人员");
        bussinessRank();
    }

    private void bussinessRank() {
        // Sends the token inherited from BaseActivity in the JWTToken header. Request code 1
        // routes the reply to the matching case in httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.BUSSINESSRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 1, request, httpListener, true, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 1:

                    try {
                        // A code of 1 means success. Any other code shows the server's message as
                        // a toast and leaves the list without an adapter.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            BussinessRankBean bussinessRankBean = gson.fromJson(response.get().toString(), BussinessRankBean.class);
                            bussinessRankBeanData = bussinessRankBean.getData();
                            // Id of the signed-in user kept in shared preferences. It is an empty
                            // string when nothing is stored.
                            String ManagementMyuserId = (String) SPUtils.get(TransactionSalesmanActivity.this, "ManagementMyuserId", "");
                            // 将当前用户自己的记录移到列表最前
                            for (int i = 0; i < bussinessRankBeanData.size(); i++) {
                                BussinessRankBean.DataBean dataBean = bussinessRankBeanData.get(i);
                                if (ManagementMyuserId.equals(dataBean.getSellerId())) {
                                    // Inserting at 0 shifts the matched record from i to i+1, so
                                    // removing i+1 drops the old copy and keeps the size
                                    // unchanged. Example: [A,B,C] with C matching at i=2 becomes
                                    // [C,A,B,C], then [C,A,B].
                                    bussinessRankBeanData.add(0,dataBean);
                                    bussinessRankBeanData.remove(i+1);
                                }
                            }
                            // The signed-in user's id is handed to the adapter along with the
                            // reordered list.
                            mLvBusiness.setAdapter(new TransactionSalesmanAdapter(TransactionSalesmanActivity.this, bussinessRankBeanData,ManagementMyuserId));

                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }

        }

        // A failed request is ignored, so the list stays without an adapter and the user sees no
        // message.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };
}
