/*
 * Lets the user withdraw income to a chosen bank card. initData loads the withdrawable amount into
 * availableFee. The user picks a card through BanckCardActivity (request code 103), which fills
 * bankname and bankcard, and then enters an amount. The withdraw button checks that a card was
 * picked and that the amount is between 100 and availableFee before posting it as a JSON body.
 * Replies to both requests come through httpListener, split by what codes 3 and 5, and a
 * successful withdrawal opens the success screen and closes this one.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CashWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvCash;
    private TextView mTvBankcard;
    private EditText mEdMoney;
    private TextView mTvMoney;
    private TextView mTvAllOut;
    private TextView mTvOutMoney;
    private Request<JSONObject> request;
    /**
     * Withdrawable balance from the income reply. It bounds the amount check and fills the box for
     * the withdraw-all button. Until that reply arrives it is 0.0, so every amount of 100 or more
     * fails the balance check.
     */
    private double availableFee;
    /**
     * Set only from the card picker's result, together with bankname.
     */
    private String bankcard;
    private String bankname;
    private RelativeLayout mRlOut;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mRlOut = findViewById(R.id.rl_out);
        mRlBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvCash = findViewById(R.id.tv_cash);
        mTvBankcard = findViewById(R.id.tv_bankcard);
        mEdMoney = findViewById(R.id.ed_money);
        mTvMoney = findViewById(R.id.tv_money);
        mTvAllOut = findViewById(R.id.tv_all_out);
        mTvAllOut.setOnClickListener(this);
        mTvOutMoney = findViewById(R.id.tv_out_money);
        mTvOutMoney.setOnClickListener(this);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mRlOut.setOnClickListener(this);
        mTvCash.setOnClickListener(this);
    }

    /**
     * what 3 is the income query and what 5 is the withdrawal submit. Both treat a JSON code of 1
     * as success and toast the server message otherwise.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 3) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        // The balance is read from the nested data object and shown as raw double
                        // text, e.g. 250.5.
                        availableFee = response.get().getJSONObject("data").getDouble("availableFee");
                        mTvMoney.setText("可提现金额 " + availableFee);

                        response.get().getJSONObject("data").getDouble("totalFee");

                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 5) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        // The screen finishes after the success screen opens, so going back does
                        // not return to a completed withdrawal form.
                        startActivity(new Intent(CashWithdrawalActivity.this, CashSuccedActivity.class));
                        finish();
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };

    @Override
    protected void initData() {
        getcurrentuserincome();
    }

    private void getcurrentuserincome() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCURRENTUSERINCOME, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    private void shopwithdrawsave() {
        request = NoHttp.createJsonObjectRequest(Constant.SHOPWITHDRAWSAVE, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id is read from shared preferences under the key "ManagementMyuserId".
            jsonObject.put("userId", SPUtils.get(this, "ManagementMyuserId", ""));
            jsonObject.put("bankName", bankname);
            jsonObject.put("bankCardNo", bankcard);
            // billMoney sends the box text exactly as typed, e.g. "150.00", not the parsed double
            // used in the checks.
            jsonObject.put("billMoney", mEdMoney.getText().toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            mQueue.add(this, 5, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_all_out:

                // Concatenation uses Double's string form, so 250.5 becomes "250.5", which parses
                // back to the same value in the amount check.
                mEdMoney.setText(availableFee + "");
                break;
            case R.id.tv_cash:
                startActivity(new Intent(this, CashOutDetailsActivity.class));
                break;
            case R.id.rl_out:
                startActivityForResult(new Intent(this, BanckCardActivity.class), 103);
                break;
            case R.id.tv_out_money:
                // The card label still holding its placeholder text means no card has been chosen
                // yet.
                if ("选择银行卡".equals(mTvBankcard.getText().toString())) {
                    ToastUtil.showShortToast("请选择银行卡");
                } else {
                    double money;
                    try {
                        // An empty or non-numeric box throws here and gets the same minimum-amount
                        // toast.
                        money = Double.parseDouble(mEdMoney.getText().toString());
                    } catch (NumberFormatException e) {
                        // empty or malformed amount
                        ToastUtil.showShortToast("最小提现金额为100");
                        break;
                    }
                    // For example, with availableFee 250.5, "80" shows the minimum toast, "300"
                    // shows the over-balance toast and "150" is submitted.
                    if (money < 100) {
                        ToastUtil.showShortToast("最小提现金额为100");
                    } else if (money > availableFee) {
                        ToastUtil.showShortToast("超出账户可提现余额");
                    } else {
                        shopwithdrawsave();
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the picker closes without a choice, leaves any earlier
        // selection in place.
        if (requestCode == 103) {
            if (data != null) {
                bankname = data.getStringExtra("bankname");
                bankcard = data.getStringExtra("bankcard");
                // Shows the bank name and the card's last four characters, e.g. a card ending in
                // 7890 becomes "name (7890)". The substring requires bankcard to have at least
                // four characters.
                mTvBankcard.setText(bankname + " (" + bankcard.substring(bankcard.length() -4, bankcard.length()) + ")");
            }
        }
    }
}
