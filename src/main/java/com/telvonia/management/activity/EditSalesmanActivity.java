/*
 * Edits or deletes one team member record passed in through the launching intent. initData copies
 * the member's fields into the form and keeps the member's id and parent id. Tapping the add
 * button validates the form and posts an update, and tapping the delete text sends a DELETE for
 * the same id. Both requests go through the inherited queue with the inherited token in a JWTToken
 * header. They share one listener, which tells them apart by the what code: 1 for update and 5 for
 * delete.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.bean.SalesmanBean;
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

public class EditSalesmanActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvDele;
    private EditText mEdName;
    private EditText mEdIds;
    private EditText mEdPsd;
    private EditText mEdPhone;
    private EditText mEdUsername;
    private TextView mTvAdd;
    /**
     * Parent id taken from the passed member and sent back unchanged as parentUserId when saving.
     */
    private String personId;
    private List<PersonBean.DataBean> myPersonList;
    private String parentId;
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Server id of the member being edited; it identifies the record in both the update body and
     * the delete URL.
     */
    private String id;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDele = findViewById(R.id.tv_dele);
        mEdName = findViewById(R.id.ed_name);
        mEdIds = findViewById(R.id.ed_ids);
        mEdPsd = findViewById(R.id.ed_psd);
        mEdPhone = findViewById(R.id.ed_phone);
        mEdUsername = findViewById(R.id.ed_username);
        mTvAdd = findViewById(R.id.tv_add);
        mTvTitle.setText("编辑团队成员");
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE,this);
    }

    /**
     * Needs initView to have bound the views first, otherwise these calls would hit null fields.
     */
    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvDele.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Precondition: the intent must carry a SalesmanBean.DataBean under the key "data"; if it
        // is absent the cast yields null and the first getter throws.
        Intent intent = getIntent();
        SalesmanBean.DataBean data = (SalesmanBean.DataBean) intent.getSerializableExtra("data");
        mEdPhone.setText(data.getMobile());
        mEdName.setText(data.getRealName());
        mEdUsername.setText(data.getUsername());
        mEdIds.setText(data.getIdNumber());
        // 不显示原密码：留空保存时服务器保留原密码
        personId = data.getParentId();
        id = data.getId();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add:
                // Only name, phone and username are required, checked in that order so only the
                // first missing one is reported; ID number and password may be left empty.
                if (TextUtils.isEmpty(mEdName.getText().toString()))
                    ToastUtil.showShortToast("请填写姓名");
                else if (TextUtils.isEmpty(mEdPhone.getText().toString()))
                    ToastUtil.showShortToast("请填写联系电话");
                else if (TextUtils.isEmpty(mEdUsername.getText().toString()))
                    ToastUtil.showShortToast("请填写用户名");
                else
                    updateMember();
                break;
            case R.id.tv_dele:
                dele(id);
                break;
        }
    }

    private void dele(String id) {
        // The member id is appended straight to the base URL, so it must already be in the form
        // the server expects in its path; the reply is handled under what code 5.
        request = NoHttp.createJsonObjectRequest(Constant.USERDELE + id, RequestMethod.DELETE);
        request.addHeader("JWTToken", token);
        mQueue.add(EditSalesmanActivity.this, 5, request, httpListener, true, true);

    }


    private void updateMember() {
        // Every form field is sent as entered, untrimmed, along with the stored member and parent
        // ids; the reply is handled under what code 1.
        request = NoHttp.createJsonObjectRequest(Constant.UPDATEUSER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString());
        request.add("id", id);
        request.add("realName", mEdName.getText().toString());
        request.add("username", mEdUsername.getText().toString());
        request.add("password", mEdPsd.getText().toString());
        request.add("idNumber", mEdIds.getText().toString());
        request.add("parentUserId", personId);
        request.add("roleId", "8");
        request.add("categoryId", parentId);

        // Region codes come from shared preferences and fall back to an empty string when none
        // were stored.
        request.add("provinceCode", (String) SPUtils.get(this, "myprovincecode", ""));
        request.add("cityCode", (String) SPUtils.get(this, "mycitycode", ""));
        request.add("countyCode", (String) SPUtils.get(this, "mycountycode", ""));

        mQueue.add(EditSalesmanActivity.this, 1, request, httpListener, true, true);
    }

    private Request<JSONObject> request;
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());

            Gson gson = new Gson();
            // What 1 is the update. On code 1 the activity returns result code 1 with a "data"
            // extra of "1" to its caller and closes; any other code shows the server's message.
            if (what == 1) {

                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        ToastUtil.showShortToast("编辑成功");
                        Intent intent = new Intent();
                        intent.putExtra("data", "1");
                        setResult(1, intent);
                        finish();
                    } else
                        ToastUtil.showShortToast(message);

                } catch (JSONException e) {
                    // A reply missing code or message is only logged; the screen stays open with
                    // no toast.
                    e.printStackTrace();
                }

            } else if (what == 5) {
                // Delete reply: on code 1 the screen just closes without setting a result,
                // otherwise the server message is shown.
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        ToastUtil.showShortToast("删除成功");
                        finish();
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
    protected int getLayoutId() {
        return R.layout.activity_edit_salesman;
    }
}
