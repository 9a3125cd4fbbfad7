/*
 * Signs a user in. It checks that phone and password are not empty, then posts both. On reply code
 * 1 it reads the data object, and it only lets in accounts whose roleName is one of the four
 * values listed. For those accounts the token, user id, region codes, role and a logged-in flag
 * are saved through SPUtils, and the main screen replaces this one. Other roles get a
 * no-permission toast and nothing is stored. An eye toggle switches the password field between
 * masked and plain text, and a link opens the password reset screen.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdPhone;
    private EditText mEdPwd;
    private TextView mTvLogin;
    private TextView mTvForgetPassword;
    private RelativeLayout mRlEye;
    private ImageView mIconEye;

    /**
     * Tracks the eye toggle. With 0, the next tap reveals the password; with 1, it masks it again.
     * Each tap flips the value.
     */
    int Type = 0;

    @Override
    protected void initView() {
        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mRlEye = findViewById(R.id.rl_eye);

        mEdPhone = findViewById(R.id.ed_phone);
        mEdPwd = findViewById(R.id.ed_pwd);
        mTvLogin = findViewById(R.id.tv_login);
        mIconEye = findViewById(R.id.icon_eye);
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, LoginActivity.this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTvLogin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mRlEye.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Both fields are trimmed before the check and again when sent. A password with
                // leading or trailing spaces is therefore posted without them.
                if (mEdPhone.getText().toString().trim().isEmpty() ||
                        mEdPwd.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("账号或密码不能为空");
                } else {
                    login(mEdPhone.getText().toString().trim(), mEdPwd.getText().toString().trim());
                }
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.rl_eye:
                if (Type == 0) {
                    mIconEye.setImageResource(R.mipmap.eyes);
                    mEdPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());   //显示密码
                    Type = 1;
                } else if (Type == 1) {
                    mIconEye.setImageResource(R.mipmap.eyes_close);
                    mEdPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());   //隐藏密码
                    Type = 0;
                }
                break;
        }
    }

    private Request<JSONObject> request;
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // the response carries the session token, so its body is not logged
            Log.e("onSucceed", "onSucceed" + what + "--");
            // Only what 0 is handled, which matches the single request that login sends.
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            JSONObject jsonObject = response.get().getJSONObject("data");
                            // The value is not kept, but a missing or non-integer isFirst throws
                            // JSONException. That ends handling before anything is saved or
                            // opened.
                            jsonObject.getInt("isFirst");
                            String roleName = jsonObject.getString("roleName");
                            // Any roleName outside these four exact strings, including a different
                            // case, falls to the no-permission toast.
                            if ("NYH000".equals(roleName)
                                    || "NYH001".equals(roleName)
                                    || "NYH002".equals(roleName)
                                    || "NYH003".equals(roleName)) {
                                String token = jsonObject.getString("token");
                                String userId = jsonObject.getString("userId");
                                String countyCode = jsonObject.getString("countyCode");//县级
                                String provinceCode = jsonObject.getString("provinceCode");
                                String cityCode = jsonObject.getString("cityCode");
                                // These fixed key names are the only link to the stored session.
                                // Any reader must use the same names, and the role is saved under
                                // a key containing RoleId.
                                SPUtils.put(LoginActivity.this, "ManagementMyToken", token);
                                SPUtils.put(LoginActivity.this, "mycountycode", countyCode);
                                SPUtils.put(LoginActivity.this, "myprovincecode", provinceCode);
                                SPUtils.put(LoginActivity.this, "mycitycode", cityCode);
                                SPUtils.put(LoginActivity.this, "ManagementMyRoleId", roleName);
                                SPUtils.put(LoginActivity.this, "ManagementMyuserId", userId);
                                SPUtils.put(LoginActivity.this, "isLogin", true);
                                // Starting the main screen and then finishing this one leaves the
                                // login screen off the back stack.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                LoginActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast("此账号无登录权限");
                            }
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
            // Failures are only logged, without what or details, and no toast is shown.
            Log.e("onFailed", "onFailed");
        }
    };

    /**
     * 登陆
     *
     * @param mobile
     * @param password
     */
    private void login(String mobile, String password) {
        // The header carries whatever token the inherited field holds at this point. The what
        // value of 0 ties the reply to the single branch in httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.LOGIN, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mobile);
        request.add("password", password);
        mQueue.add(LoginActivity.this, 0, request, httpListener, true, true);
    }

}
