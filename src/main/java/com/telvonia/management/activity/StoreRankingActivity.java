/*
 * Shows a ranked list of businesses. initData sets the title and sends one POST request through
 * the mQueue inherited from BaseActivity, with the inherited token as the JWTToken header. The
 * reply reaches httpListener under tag 1. There, a code of 1 makes Gson parse the whole body into
 * BusinessRankBean, and its data list goes to StoreRankingAdapter together with the saved user id.
 * Any other code shows the server's message as a toast.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.StoreRankingAdapter;
import com.telvonia.management.bean.BusinessRankBean;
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

public class StoreRankingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private MyListView mLvBusiness;
    private Request<JSONObject> request;
    /**
     * Replaced as a whole on every successful reply; it is the same list object the adapter is
     * given.
     */
    private List<BusinessRankBean.DataBean> businessList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_ranking;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvBusiness = findViewById(R.id.lv_business);


    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mLvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("商家排名");

        getBusinessRank();


    }

    private void getBusinessRank() {
        // A new request is built on each call and no parameters are added to it, only the token
        // header.
        request = NoHttp.createJsonObjectRequest(Constant.GETBUSINESSRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);

        // The 1 here is the what value that onSucceed switches on; any other number would match no
        // case and the reply would be ignored.
        mQueue.add(this, 1, request, httpListener, true, true);
    }




    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {


                case 1:
                    try {
                        // getInt and getString throw JSONException when code or message is missing
                        // or of the wrong type, which jumps to the catch and leaves the list as it
                        // was.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {

                            BusinessRankBean businessRankBean = gson.fromJson(response.get().toString(), BusinessRankBean.class);
                            businessList = businessRankBean.getData();
                            // The value saved under ManagementMyuserId is cast to String; when
                            // nothing is stored, the empty default is passed to the adapter.
                            String userId = (String) SPUtils.get(StoreRankingActivity.this, "ManagementMyuserId", "");

                            // Each successful reply sets a new adapter on the list rather than
                            // updating the old one.
                            StoreRankingAdapter bussinesAdapter = new StoreRankingAdapter(StoreRankingActivity.this, businessList, userId);
                            mLvBusiness.setAdapter(bussinesAdapter);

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

}
