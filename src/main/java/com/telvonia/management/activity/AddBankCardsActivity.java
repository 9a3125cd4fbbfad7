/*
 * Adds a withdrawal bank card in two server steps, guarded by an SMS code. Tapping the code button
 * posts the phone number, and a success starts a 60-second lock on that button. Tapping add checks
 * the six inputs, then posts the phone and code for checking; only a success there triggers the
 * save request. Every request goes through the shared request field and the one httpListener,
 * which tells the replies apart by the what value given to mQueue.add (3 send, 4 check, 5 save).
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

/**
 * Screen state is the form fields plus the countdown and the last built request; nothing is
 * persisted here, and the activity finishes itself once the save succeeds.
 */
public class AddBankCardsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvAdd;
    private EditText mEdBankname;
    private EditText mEdBankcard;
    private EditText mEdName;
    private EditText mEdIds;
    private EditText mEdPhone;
    private TextView mTvVerificationcode;
    private EditText mEdVerificationcode;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvAdd = findViewById(R.id.tv_add);
        mEdBankname = findViewById(R.id.ed_bankname);
        mEdBankcard = findViewById(R.id.ed_bankcard);
        mEdName = findViewById(R.id.ed_name);
        mEdIds = findViewById(R.id.ed_ids);
        mEdPhone = findViewById(R.id.ed_phone);
        mTvVerificationcode = findViewById(R.id.tv_verificationcode);
        mEdVerificationcode = findViewById(R.id.ed_verificationcode);
        mTvTitle.setText("添加提现银行卡");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_cards;
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mTvVerificationcode.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before any code-3 reply arrives, because that reply calls time.start() on this
        // field; 60000 ms with 1000 ms steps gives about sixty ticks.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_verificationcode:
                // The send path only needs the phone field, so a code can be requested before the
                // rest of the form is filled.
                sendsmsforbankcheck();
                break;
            case R.id.tv_add:
                // The checks run top to bottom and stop at the first empty field, so only one
                // toast shows per tap, in on-screen order from bank name to code.
                if (TextUtils.isEmpty(mEdBankname.getText().toString())) {
                    ToastUtil.showShortToast("请输入银行名称");
                    return;
                }
                if (TextUtils.isEmpty(mEdBankcard.getText().toString())) {
                    ToastUtil.showShortToast("请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    ToastUtil.showShortToast("请输入开户人姓名");
                    return;
                }
                if (TextUtils.isEmpty(mEdIds.getText().toString())) {
                    ToastUtil.showShortToast("请输入开户人身份证号");
                    return;
                }
                if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
                    ToastUtil.showShortToast("请输入电话号码");
                    return;
                }
                if (TextUtils.isEmpty(mEdVerificationcode.getText().toString())) {
                    ToastUtil.showShortToast("请输入验证码");
                    return;
                }
                // Validation passing only starts the code check; the card itself is saved later
                // from the code-4 reply.
                checksmscode();
                break;

        }
    }

    /**
     * Drives the label and clickability of the get-code button while the SMS cooldown runs.
     */
    class TimeCount extends CountDownTimer {  //时间计数器
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and makes the button tappable again once the full minute
            // has passed.
            mTvVerificationcode.setText("获取验证码");
            mTvVerificationcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvVerificationcode == null) {
                return;
            }
            // Integer division drops the fraction, so 59999 ms left shows as 59 and 999 ms shows
            // as 0; clickability is reset on every tick.
            mTvVerificationcode.setText(millisUntilFinished / 1000 + "s后重新获取");
            mTvVerificationcode.setClickable(false);
        }
    }

    //倒计时
    private TimeCount time;
    private Request<JSONObject> request;
    /**
     * One listener serves all three requests; the what value chooses the branch, and each branch
     * reads the integer code and message from the JSON reply, with 1 meaning success.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                // Reply to the SMS send: only a success starts the countdown, so a refused send
                // leaves the button active and shows the server message.
                case 3:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 ==
                                code) {
                            time.start();
                            ToastUtil.showShortToast("验证码已发送");
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the code check: a success chains straight into savebankinfo, so the
                // card is only saved after the server has accepted the code.
                case 4:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 ==
                                code) {
                            savebankinfo();
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the save: success closes the screen; a failure keeps the form as filled
                // so the user can retry.
                case 5:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 ==
                                code) {
                            ToastUtil.showShortToast("保存成功");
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
     * Repeats the phone check because this path is reached without the add button's validation.
     */
    private void sendsmsforbankcheck() {
        if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
            ToastUtil.showShortToast("请输入电话号码");
            return;
        }
        // Overwrites the shared request field; the phone number goes as a form parameter with the
        // JWTToken header.
        request = NoHttp.createJsonObjectRequest(Constant.SENDSMSFORBANKCHECK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString());
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    private void checksmscode() {
        // Sends the phone together with the typed code so the server can match them; reply tag 4.
        request = NoHttp.createJsonObjectRequest(Constant.CHECKSMSCODE, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString());
        request.add("code", mEdVerificationcode.getText().toString());
        mQueue.add(this, 4, request, httpListener, true, true);
    }

    /**
     * Reads all fields again at save time, so edits made while the code check was in flight are
     * what gets saved.
     */
    private void savebankinfo() {
        request = NoHttp.createJsonObjectRequest(Constant.SAVEBANKINFO, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Unlike the two form-encoded requests, this one sends a JSON body built from the fields.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mEdPhone.getText().toString());
            // The user id comes from the value stored under ManagementMyuserId rather than from
            // the form.
            object.put("userId", SPUtils.get(this, "ManagementMyuserId", ""));
            object.put("bankcard", mEdBankcard.getText().toString());
            object.put("idCard", mEdIds.getText().toString());
            object.put("name", mEdName.getText().toString());
            object.put("bankName", mEdBankname.getText().toString());
            // The request is only queued if every put succeeds; a JSONException just prints the
            // stack and nothing is sent.
            request.setDefineRequestBodyForJson(object.toString());
            mQueue.add(this, 5, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
