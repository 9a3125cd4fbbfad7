/*
 * Collects a new team member's details from a form, posts them to the member-assignment endpoint,
 * and closes the screen with a result when the server accepts them. One onClick handles both
 * buttons. The back button finishes the screen. The add button checks name, phone and username in
 * that order, stops at the first empty one with a toast, and otherwise calls addMember. addMember
 * builds a POST with the inherited token as a JWTToken header, the form fields and region codes
 * read through SPUtils. It queues the request with what id 1, the only id the shared listener acts
 * on.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSalesmanActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private EditText mEdName;
    private EditText mEdIds;
    private EditText mEdPsd;
    private EditText mEdPhone;
    private TextView mTvAdd;
    private EditText mEdUsername;
    private List<PersonBean.DataBean> myPersonList;

    private ArrayList<String> list = new ArrayList<>();
    private Request<JSONObject> request;
    private String parentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_salesman;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mEdName = findViewById(R.id.ed_name);
        mEdIds = findViewById(R.id.ed_ids);
        mEdPsd = findViewById(R.id.ed_psd);
        mEdPhone = findViewById(R.id.ed_phone);
        mEdUsername = findViewById(R.id.ed_username);
        mTvAdd = findViewById(R.id.tv_add);
        mTvTitle.setText("添加团队成员");
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
    }

    /**
     * Shared callback for queued requests. The what id passed to mQueue.add picks the branch, and
     * a response for any other id is only logged. A reply is a JSON object whose code of 1 means
     * success; otherwise message holds the server's text.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 1) {
                try {
                    // getInt and getString throw JSONException if code or message is absent. The
                    // catch then only prints the stack trace, and the user sees no toast.
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        ToastUtil.showShortToast("添加成功");
                        Intent intent = new Intent();
                        intent.putExtra("data", "1");
                        // Result code 1, with the extra data set to "1", tells the starting
                        // activity that a member was added; finish then closes this screen.
                        setResult(1, intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Left empty, so a failed request gives no feedback on this screen.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add:
                // Only name, phone and username are required here. Password and ID number are sent
                // as typed, even when empty.
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    ToastUtil.showShortToast("请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
                    ToastUtil.showShortToast("请填写联系电话");
                    return;
                }
                if (TextUtils.isEmpty(mEdUsername.getText().toString())) {
                    ToastUtil.showShortToast("请填写用户名");
                    return;
                }
                addMember();
                break;
        }
    }

    private void getPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        request.add("name", mEdName.getText().toString());
        mQueue.add(this, 4, request, httpListener, true, true);
    }

    private void addMember() {
        request = NoHttp.createJsonObjectRequest(Constant.ASSIGNUSER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString());
        request.add("realName", mEdName.getText().toString());
        request.add("username", mEdUsername.getText().toString());
        request.add("password", mEdPsd.getText().toString());
        request.add("idNumber", mEdIds.getText().toString());
        // The parent user id and the three region codes are read from SPUtils with an empty-string
        // default and cast to String. The cast assumes the value stored under each key is a
        // String.
        request.add("parentUserId", (String) SPUtils.get(this, "ManagementMyuserId", ""));
        request.add("roleId", "8");
        request.add("categoryId", parentId);
        request.add("provinceCode", (String) SPUtils.get(this, "myprovincecode", ""));
        request.add("cityCode", (String) SPUtils.get(this, "mycitycode", ""));
        request.add("countyCode", (String) SPUtils.get(this, "mycountycode", ""));
        // Queued with what id 1 so that the listener's success branch handles the reply.
        mQueue.add(this, 1, request, httpListener, true, true);
    }
}
