/*
 * Loads the industry partner list from the server when the screen starts, shows it in a list, and
 * opens PartnerActivity for a tapped row. initData sets the title and posts a token-authenticated
 * request with what id 3. The listener parses a successful reply into IndustryPartner with Gson,
 * stores its data in parList, and binds a PartnerAdapter built from that same list. The row click
 * handler reads from parList by position, so each tapped row maps to the entry the adapter shows
 * there.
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
import com.telvonia.management.adapter.PartnerAdapter;
import com.telvonia.management.bean.IndustryPartner;
import com.telvonia.management.ui.MyListView;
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

public class AllPartnerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private MyListView mLvPartner;
    /**
     * Filled by a successful response. Rows appear only once it is set, because the adapter is
     * built from it.
     */
    private List<IndustryPartner.DataBean> parList;
    private Request<JSONObject> request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_partner;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvPartner = findViewById(R.id.lv_partner);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mLvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllPartnerActivity.this, PartnerActivity.class);
                // Each value becomes a String by concatenation with an empty string. For example,
                // a company count of 5 travels as "5" and the id as its text form.
                intent.putExtra("store", "" + parList.get(position).getCompanyCount());
                intent.putExtra("goods", "" + parList.get(position).getGoodsCount());
                intent.putExtra("userId", "" + parList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("行业合伙人");
        getindustrypartnerlist();
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            // Only what id 3, the id used by getindustrypartnerlist, is handled. A code other than
            // 1 shows the server's message as a toast.
            if (what == 3) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        IndustryPartner industryPartner = gson.fromJson(response.get().toString(), IndustryPartner.class);
                        parList = industryPartner.getData();
                        PartnerAdapter adapter = new PartnerAdapter(AllPartnerActivity.this, parList);
                        mLvPartner.setAdapter(adapter);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    // A reply missing its code or message field lands here and only prints the
                    // stack trace.
                    e.printStackTrace();
                }
            }
        }

        // Network failures get no message on this screen, and the list stays empty.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };

    private void getindustrypartnerlist() {
        request = NoHttp.createJsonObjectRequest(Constant.GETINDUSTRYPARTNERLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
