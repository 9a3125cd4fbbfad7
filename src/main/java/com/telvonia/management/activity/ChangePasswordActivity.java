/*
 * Lets a signed-in user change their password. A form with old, new and confirm fields is checked
 * locally, then the old and new values are posted with the JWT token, and a success reply forces a
 * fresh login. onClick handles the back button, two show/hide toggles and the submit button.
 * Submit runs every check in order and only then calls changePwd, which queues one request with
 * what 0; httpListener handles the reply for that same id. Type and TypeTwo keep the visibility
 * state of the two new-password fields between clicks.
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

import com.google.gson.Gson;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.fragment.ChangeDialogFragment;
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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private EditText mEdPwd;
    private EditText mEdNewPwd;
    private EditText mEdNewPwdTwo;
    private TextView mTvSubmission;
    private RelativeLayout mRlEye;
    private RelativeLayout mRlEyeTwo;
    private ImageView mIconEye, mIconEyeTwo;
    private Request<JSONObject> request;
    /**
     * Visibility state for the new-password field: 0 means masked and 1 means shown. Only onClick
     * changes it, flipping between the two values.
     */
    int Type = 0;
    /**
     * The same 0/1 state for the confirm field, kept separate so each toggle works on its own.
     */
    int TypeTwo = 0;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mRlEye = findViewById(R.id.rl_eye);
        mRlEyeTwo = findViewById(R.id.rl_eye_two);
        mTvTitle = findViewById(R.id.tv_title);
        mEdPwd = findViewById(R.id.ed_pwd);
        mEdNewPwd = findViewById(R.id.ed_new_pwd);
        mEdNewPwdTwo = findViewById(R.id.ed_new_pwd_two);
        mTvSubmission = findViewById(R.id.tv_submission);
        mIconEye = findViewById(R.id.icon_eye);
        mIconEyeTwo = findViewById(R.id.icon_eye_two);

        mTvTitle.setText("修改密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvSubmission.setOnClickListener(this);
        mRlEye.setOnClickListener(this);
        mRlEyeTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            // The old-password field has no toggle; this one switches only the new-password field
            // and its icon. A first tap (Type 0) reveals the text and the next tap masks it again.
            case R.id.rl_eye:
                if (Type == 0) {
                    mIconEye.setImageResource(R.mipmap.eyes );
                    // HideReturnsTransformationMethod shows the plain characters, and swapping
                    // back to PasswordTransformationMethod masks them.
                    mEdNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Type = 1;
                } else if (Type == 1) {
                    mIconEye.setImageResource(R.mipmap.eyes_close);
                    mEdNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Type = 0;
                }
                break;
            case R.id.rl_eye_two:
                if (TypeTwo == 0) {
                    mIconEyeTwo.setImageResource(R.mipmap.eyes );
                    mEdNewPwdTwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    TypeTwo = 1;
                } else if (TypeTwo == 1) {
                    mIconEyeTwo.setImageResource(R.mipmap.eyes_close);
                    mEdNewPwdTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    TypeTwo = 0;
                }
                break;
            case R.id.tv_submission:
                // Checks run in a fixed order: new empty, confirm empty, the format test on the
                // new password, old empty, then a mismatch. Each failure shows a toast and returns
                // before any request is made. For example, an empty old field with a valid new
                // pair shows only the old-password message.
                if (!mEdNewPwd.getText().toString().trim().isEmpty()){
                    if (mEdNewPwdTwo.getText().toString().trim().isEmpty()){
                        ToastUtil.showShortToast("请输入确认密码");
                        return;
                    }
                }else{
                    ToastUtil.showShortToast("新密码不能为空");
                    return;
                }

                // ToolUtils.isPassword decides the format. Only the new password is tested; the
                // confirm value is covered by the equality check below.
                if (!ToolUtils.isPassword(mEdNewPwd.getText().toString().trim())){
                    ToastUtil.showShortToast("密码为8-20位数字字母组合");
                    return;
                }

                if (!mEdPwd.getText().toString().trim().isEmpty()){
                    // Both sides are trimmed, so "abc12345 " and "abc12345" count as the same.
                    if (!mEdNewPwd.getText().toString().trim().equals(mEdNewPwdTwo.getText().toString().trim())){
                        ToastUtil.showShortToast("输入的新密码不一致");
                        return;
                    }
                }else {
                    ToastUtil.showShortToast("原密码不能为空");
                    return;
                }
                // Reached only when all checks pass.
                changePwd();
                break;
        }
    }

    private void changePwd() {

        Log.e("token", "--");
        // The request is kept in a field but only queued here. what 0 ties its reply to case 0 in
        // httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.EDITPWD, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("password", mEdPwd.getText().toString().trim());
        // The confirm field is sent as the new password; by this point it equals the trimmed
        // new-password field.
        request.add("newPassword", mEdNewPwdTwo.getText().toString().trim());
        // 请求加入请求队列。
        mQueue.add(ChangePasswordActivity.this, 0, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            // Only what 0 is handled, matching the id used in changePwd.
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        // A code of 1 means the change went through. Any other code shows the
                        // server's message and leaves the form as it is.
                        if (1 == (code)) {
                            ChangeDialogFragment changeDialogFragment = new ChangeDialogFragment(ChangePasswordActivity.this);
                            // The dialog is not cancelable, so the user can leave it only through
                            // the confirm button.
                            changeDialogFragment.setCancelable(false);
                            changeDialogFragment.show(getSupportFragmentManager(), "dialog_to_change");

                            // The listener is attached after show() but before any click can reach
                            // it.
                            changeDialogFragment.setOnDialogClickListener(new ChangeDialogFragment.OnDialogClickListener() {
                                @Override
                                public void onConfirmClickListener() {
                                    // Opens the login screen first, then clears the stored token
                                    // to an empty string and sets isLogin to false, so the next
                                    // start needs a new login. exit() on the application runs
                                    // last, after the dialog is dismissed.
                                    startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                                    SPUtils.put(ChangePasswordActivity.this, "ManagementMyToken", "");
                                    SPUtils.put(ChangePasswordActivity.this, "isLogin", false);
                                    changeDialogFragment.dismiss();
                                    MyApplication.getInstance().exit();
                                }
                            });

                        } else {
                            ToastUtil.showShortToast(message);
                        }

                    } catch (JSONException e) {
                        // A reply missing code or message lands here and only logs the stack
                        // trace, with no message to the user.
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
