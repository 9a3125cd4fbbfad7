/*
 * Shows the user's bank cards and returns the tapped one to the calling screen. The list is
 * fetched in every onResume, so coming back from AddBankCardsActivity shows a freshly loaded list.
 * Tapping a row sends that card's bank name and number back with result code 102 and closes the
 * screen.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.BankCardAdapter;
import com.telvonia.management.bean.BankListBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanckCardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvFeeDetails;
    private TextView mTvAdd;
    private Request<JSONObject> request;
    /**
     * The same list is given to BankCardAdapter, so a row position indexes it directly in the item
     * click handler.
     */
    private List<BankListBean.DataBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banck_card;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvFeeDetails = findViewById(R.id.lv_fee_details);
        mTvAdd = findViewById(R.id.tv_add);
        mTvTitle.setText("银行卡列表");
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mLvFeeDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position maps straight into data because the adapter was built from this same
                // list. Rows exist only after that adapter is set, so data is already loaded by
                // the time a row can be tapped.
                Intent intent = new Intent();
                intent.putExtra("bankname", data.get(position).getBankName());
                intent.putExtra("bankcard", data.get(position).getBankCard());
                setResult(102, intent);
                finish();

            }
        });
    }

    /**
     * Loading happens in onResume instead, so nothing is needed here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, such as after AddBankCardsActivity closes,
        // and replaces the adapter with a new one each time.
        getbanklist();
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                // 3 matches the what passed by getbanklist; replies with any other number fall
                // through and are ignored.
                case 3:
                    try {
                        int code = response.get().getInt("code");

                        String message = response.get().getString("message");

                        // A code of 1 means success. Otherwise the server message is toasted and
                        // the previous list stays on screen.
                        if (1 == code) {
                            BankListBean bankListBean = gson.fromJson(response.get().toString(), BankListBean.class);
                            data = bankListBean.getData();
                            BankCardAdapter bankCardAdapter = new BankCardAdapter(BanckCardActivity.this,data);
                            mLvFeeDetails.setAdapter(bankCardAdapter);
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
     * A plain GET carrying only the JWTToken header; token and mQueue are inherited rather than
     * declared here.
     */
    private void getbanklist() {
        request = NoHttp.createJsonObjectRequest(Constant.GETBANKLIST, RequestMethod.GET);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add:
                // Started without asking for a result; the new card shows up through the reload in
                // onResume.
                startActivity(new Intent(BanckCardActivity.this, AddBankCardsActivity.class));
                break;
        }
    }
}
