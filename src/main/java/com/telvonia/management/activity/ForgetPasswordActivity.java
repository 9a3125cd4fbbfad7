/*
 * Resets a forgotten password using a phone number and an SMS code. The get-code tap posts the
 * phone to the SMS endpoint (what 0). Once the server answers code 1, a 30-second TimeCount starts
 * that disables the button and shows the seconds left. The submit tap validates both password
 * fields, the phone and the code, then posts them to the reset endpoint (what 1). On success the
 * stored login is cleared, MyApplication.exit is called and the login screen is opened, while two
 * eye buttons independently toggle masked or plain display for each password field.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.telvonia.management.util.ToolUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private EditText mEdPhone;
    private EditText mCode;
    private TextView mTvTime;
    private TextView mGetCode;
    private EditText mTvPassword;
    private RelativeLayout mRlEye;
    private ImageView mIconEye;
    private EditText mTvPasswordTow;
    private RelativeLayout mRlEyeTwo;
    private ImageView mIconEyeTwo;
    private TextView mTvSubmission;
    /**
     * Created in initData and cancelled in onDestroy, so initData must have run before the
     * activity is destroyed.
     */
    private TimeCount time;

    /**
     * Visibility flags for the two password fields: 0 means masked and 1 means shown; each eye tap
     * flips only its own flag.
     */
    int Type = 0;
    int TypeTwo = 0;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mEdPhone = findViewById(R.id.ed_phone);
        mCode = findViewById(R.id.code);
        mTvTime = findViewById(R.id.tv_time);
        mGetCode = findViewById(R.id.get_code);
        mTvPassword = findViewById(R.id.tv_password);
        mIconEye = findViewById(R.id.icon_eye);
        mTvPasswordTow = findViewById(R.id.tv_password_tow);
        mIconEyeTwo = findViewById(R.id.icon_eye_two);
        mTvSubmission = findViewById(R.id.tv_submission);
        mRlEye = findViewById(R.id.rl_eye);
        mRlEyeTwo = findViewById(R.id.rl_eye_two);

        mTvTitle.setText("忘记密码");
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.setStatusBar(Color.WHITE,this);
    }

    @Override
    protected void setListener() {
        mTvSubmission.setOnClickListener(this);
        mRlEyeTwo.setOnClickListener(this);
        mRlEye.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
    }

    /**
     * The countdown lasts 30000 ms and ticks every 1000 ms, matching the 30s label that onFinish
     * restores.
     */
    @Override
    protected void initData() {
        //1000ms=1s
        time = new TimeCount(30000, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.get_code:
                // The phone is trimmed first, so a field holding only spaces counts as empty and
                // no request is sent.
                if (mEdPhone.getText().toString().trim().equals("")) {
                    ToastUtil.showShortToast("手机号不能为空");
                } else {
                    getCode();
                }
                break;
            case R.id.rl_eye:
                // Either shows the text with HideReturnsTransformationMethod and the open-eye
                // icon, or masks it again with PasswordTransformationMethod and the closed-eye
                // icon, so the icon tracks the current state.
                if (Type == 0) {
                    mIconEye.setImageResource(R.mipmap.eyes);
                    mTvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Type = 1;
                } else if (Type == 1) {
                    mIconEye.setImageResource(R.mipmap.eyes_close);
                    mTvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Type = 0;
                }
                break;
            case R.id.rl_eye_two:
                if (TypeTwo == 0) {
                    mIconEyeTwo.setImageResource(R.mipmap.eyes);
                    mTvPasswordTow.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    TypeTwo = 1;
                } else if (TypeTwo == 1) {
                    mIconEyeTwo.setImageResource(R.mipmap.eyes_close);
                    mTvPasswordTow.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    TypeTwo = 0;
                }
                break;
            case R.id.tv_submission:
                // Checks run in a fixed order and only the first failure is shown: new password,
                // confirmation, the ToolUtils.isPassword format check on the new password, phone,
                // code, then whether both passwords match after trimming.
                if (mTvPassword.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("新密码不能为空");
                } else if (mTvPasswordTow.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入确认密码");
                }else if(!ToolUtils.isPassword(mTvPassword.getText().toString().trim())){
                    ToastUtil.showShortToast("密码为8-20位数字字母组合");
                }else if (mEdPhone.getText().toString().trim().equals("")) {

                    ToastUtil.showShortToast("手机号不能为空");
                } else if (mCode.getText().toString().trim().equals("")) {

                    ToastUtil.showShortToast("验证码不能为空");
                } else if (!mTvPassword.getText().toString().trim().equals(mTvPasswordTow.getText().toString().trim())) {
                    ToastUtil.showShortToast("两次密码不同");
                } else {
                    changePwd();
                }
                break;

        }
    }

    private void changePwd() {
        request = NoHttp.createJsonObjectRequest(Constant.FORGETEDITPWD, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // The trimmed values are sent, the same strings that passed validation, so leading or
        // trailing spaces never reach the server.
        request.add("password", mTvPassword.getText().toString().trim());
        request.add("vercode", mCode.getText().toString().trim());
        request.add("mobile", mEdPhone.getText().toString().trim());

        mQueue.add(ForgetPasswordActivity.this, 1, request, httpListener, true, true);
    }

    private void getCode() {
        request = NoHttp.createJsonObjectRequest(Constant.EDITPWDSMS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString().trim());
        // Uses what code 0 so the shared listener treats the reply as the SMS request; the
        // countdown starts only once that reply reports code 1.
        mQueue.add(ForgetPasswordActivity.this, 0, request, httpListener, true, true);

    }

    private Request<JSONObject> request;
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());

            Gson gson = new Gson();

            if (what == 1) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        ToastUtil.showShortToast("修改密码成功");
                        // Both the stored token and the login flag are reset before leaving, so
                        // the login screen starts from a logged-out state.
                        SPUtils.put(ForgetPasswordActivity.this, "ManagementMyToken", "");
                        SPUtils.put(ForgetPasswordActivity.this, "isLogin", false);
                        MyApplication.getInstance().exit();
                        startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
                        finish();
                    } else
                        ToastUtil.showShortToast(message);
                } catch (JSONException e) {
                    // A reply without code or message is only logged; no toast is shown.
                    e.printStackTrace();
                }
            } else if (what == 0) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {

                        // Starting the timer here, only after the server confirms, means a failed
                        // send leaves the button clickable for another try.
                        time.start();
                        ToastUtil.showShortToast("获取验证码成功");

                    } else
                        ToastUtil.showShortToast(message);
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
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    /**
     * Non-static inner class, so its callbacks can reach the activity's views directly.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);  //参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {     //计时完毕时触发
            // The null checks stop the callback from touching views that were never bound.
            if (null == mGetCode)
                return;
            if (null == mTvTime)
                return;
            // Restores the idle label and re-enables the button so a new code can be requested.
            mTvTime.setText("30s");

            mGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            if (null == mGetCode)
                return;
            if (null == mTvTime)
                return;

            // Whole seconds come from integer division, so with 29400 ms left the label reads 29s;
            // the button stays disabled on every tick until onFinish.
            mTvTime.setText(millisUntilFinished / 1000 + "s");
            mGetCode.setClickable(false);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }
}
