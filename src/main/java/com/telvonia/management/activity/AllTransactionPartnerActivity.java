/*
 * Fetches a ranking of industry partners with their service fees, order counts and transaction
 * coins, lists it, and opens TransactionPartnerActivity for the tapped row. initData sets the
 * title and calls categoryPartRank, which posts with the inherited token and what id 3. On a reply
 * with code 1, the listener parses CategoryPartRankBean with Gson and keeps its data in the data
 * field. It then binds a CategoryPartRankAdapter over that same list, so the positions the click
 * handler uses match the rows.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.CategoryPartRankAdapter;
import com.telvonia.management.bean.CategoryPartRankBean;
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

public class AllTransactionPartnerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvPartner;
    private Request<JSONObject> request;
    /**
     * Set from the parsed response; the item click handler reads rows from it by position.
     */
    private List<CategoryPartRankBean.DataBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_partner_tran;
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
                CategoryPartRankBean.DataBean dataBean = data.get(position);
                Intent intent = new Intent(AllTransactionPartnerActivity.this, TransactionPartnerActivity.class);
                // Totals are passed as strings built by concatenation; for example, a total order
                // of 12 becomes "12". The userId extra is filled from getCategoryPartId.
                intent.putExtra("money", "" + dataBean.getTotalServiceFee());
                intent.putExtra("order", "" + dataBean.getTotalOrder());
                intent.putExtra("transaction", "" + dataBean.getTotalTransCoins());
                intent.putExtra("userId", "" + dataBean.getCategoryPartId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTvTitle.setText("行业合伙人");
        categoryPartRank();
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            // Only what id 3 is acted on. A code other than 1 shows the server message.
            if (what == 3) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        CategoryPartRankBean categoryPartRankBean = gson.fromJson(response.get().toString(), CategoryPartRankBean.class);
                        data = categoryPartRankBean.getData();
                        CategoryPartRankAdapter adapter = new CategoryPartRankAdapter(AllTransactionPartnerActivity.this, data);
                        mLvPartner.setAdapter(adapter);
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    // Reached when the reply lacks code or message; it is only logged.
                    e.printStackTrace();
                }
            }
        }

        // Failures are ignored, so the list shows nothing.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };

    private void categoryPartRank() {
        request = NoHttp.createJsonObjectRequest(Constant.CATEGORYPARTRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // What id 3 ties this request to the listener branch above.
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
