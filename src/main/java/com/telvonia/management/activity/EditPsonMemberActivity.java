/*
 * Edits an existing team member passed in through the launching Intent under "data" as a
 * PersonBean.DataBean. The member is tied to a category rather than a supervisor. initData fills
 * the form and starts loading the category list, and the user can then save the form or delete the
 * member. One listener handles all responses by what code: 3 fills the category drop-down, 1 saves
 * and 5 deletes. categoryId starts as the member's current category and changes when a drop-down
 * entry is picked. The parent user id sent on save comes from SPUtils instead of being chosen on
 * this screen.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.ui.SpinerPopWindow;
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

public class EditPsonMemberActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEdName;
    private EditText mEdIds;
    private EditText mEdPsd;
    private EditText mEdPhone;
    private EditText mEdUsername;
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    /**
     * Category id sent on save. It is preset from the member and replaced by the id of a drop-down
     * pick.
     */
    private String categoryId;
    private List<PersonBean.DataBean> myPersonList;
    private TextView mTvSelectPerson1;
    private TextView mTvFenlei;
    /**
     * Stays null until the category list loads successfully, so the tv_fenlei click checks it
     * first.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Category titles for the drop-down, appended in the same order as firstFeiLeiBeanData so a
     * position indexes both.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    private String parentId;
    private TextView mTvAdd;
    /**
     * Reassigned by each call that builds a request, so it only refers to the most recently built
     * one.
     */
    private Request<JSONObject> request;
    private String id;
    private TextView mTvDele;


    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSelectPerson1 = findViewById(R.id.tv_select_person1);
        mTvFenlei = findViewById(R.id.tv_fenlei);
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
        StatusBarCompat.setStatusBar(Color.WHITE, this);

    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvSelectPerson1.setOnClickListener(this);
        mTvFenlei.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvDele.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pson_member;
    }

    /**
     * The category request is queued before the form is filled, and its reply arrives
     * asynchronously. The cast requires a PersonBean.DataBean under "data"; without that extra,
     * dataBean is null and the next line throws.
     */
    @Override
    protected void initData() {
        feiLei();


        PersonBean.DataBean dataBean = (PersonBean.DataBean) getIntent().getSerializableExtra("data");
        mEdPhone.setText(dataBean.getMobile());
        mEdName.setText(dataBean.getRealName());
        mEdUsername.setText(dataBean.getUsername());
        mEdIds.setText(dataBean.getIdNumber());
        mTvFenlei.setText(dataBean.getCategoryName());
        // 不显示原密码：留空保存时服务器保留原密码
        categoryId = dataBean.getCategoryId();
        id = dataBean.getId();
    }

    /**
     * Each branch treats JSON "code" 1 as success and otherwise shows the server's "message".
     * JSONException is printed and swallowed, so a malformed reply leaves the screen unchanged.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // 响应中可能含有敏感数据，只记录请求编号
            Log.e("onSucceed", "what=" + what);
            Gson gson = new Gson();
            switch (what) {
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            ToastUtil.showShortToast("编辑成功");
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            // 设置结果，并进行传送
                            setResult(1, intent);
                            finish();

                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:  //分类

                    try {
                        if (response.get().getInt("code") == 1) {
                            // Gson re-parses the whole JSON body into FirstFeiLeiBean to get typed
                            // category entries.
                            FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);

                            firstFeiLeiBeanData = firstFeiLeiBean.getData();

                            // Keeping index order pairs title i in list with entry i in
                            // firstFeiLeiBeanData.
                            for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
                                list.add(firstFeiLeiBeanData.get(i).getTitle());
                            }
                            mSpinerPopWindow = new SpinerPopWindow<String>(EditPsonMemberActivity.this, list, itemClickListener);

                        } else {
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;


                case 5:
                    try {
                        if (response.get().getInt("code") == 1) {
                            // A successful delete closes the screen without setting a result.
                            ToastUtil.showShortToast("删除成功");
                            finish();

                        } else {
                            ToastUtil.showShortToast(response.get().getString("message"));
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


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;


            case R.id.tv_dele:
                dele(id);

                break;


            case R.id.tv_add:
                // Checks run in the order name, phone, username, category, and the first empty one
                // shows a toast and stops the save. The ID number and password fields may be left
                // empty.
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


                if (TextUtils.isEmpty(categoryId)) {
                    ToastUtil.showShortToast("请选择分类");
                    return;
                }
                updateMember();

                break;



            case R.id.tv_fenlei:
                // 分类列表尚未加载
                if (mSpinerPopWindow == null) {
                    break;
                }
                // Matching the popup width to the field lines the list up under it.
                mSpinerPopWindow.setWidth(mTvFenlei.getWidth());
                mSpinerPopWindow.showAsDropDown(mTvFenlei);
                break;

        }
    }

    /**
     * POSTs type 1 (as a number) and parentId "0" to CLASSIFY with what code 3. The reply fills
     * the category drop-down.
     */
    private void feiLei() {
        request = NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", 1);
        request.add("parentId", "0");
        mQueue.add(this, 3, request, httpListener, true, true);
    }


    //分类
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Picking position 1 shows the second title and stores the second category's id.
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long rowId) {
            mSpinerPopWindow.dismiss();
            mTvFenlei.setText(list.get(position));
            // Concatenating with "" turns the id into a String whatever its declared type.
            categoryId = "" + firstFeiLeiBeanData.get(position).getId();

        }
    };


    /**
     * Sends the form fields, the member id and categoryId with a fixed roleId "7", using what code
     * 1. parentUserId and the region codes come from SPUtils and default to "" when nothing is
     * stored.
     */
    private void updateMember() {
        request = NoHttp.createJsonObjectRequest(Constant.UPDATEUSER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString());
        request.add("id", id);
        request.add("realName", mEdName.getText().toString());
        request.add("username", mEdUsername.getText().toString());
        request.add("password", mEdPsd.getText().toString());
        request.add("idNumber", mEdIds.getText().toString());
        request.add("parentUserId", (String) SPUtils.get(EditPsonMemberActivity.this, "ManagementMyuserId", ""));
        request.add("roleId", "7");
        request.add("categoryId", categoryId);
        request.add("provinceCode", (String) SPUtils.get(EditPsonMemberActivity.this, "myprovincecode", ""));
        request.add("cityCode", (String) SPUtils.get(EditPsonMemberActivity.this, "mycitycode", ""));
        request.add("countyCode", (String) SPUtils.get(EditPsonMemberActivity.this, "mycountycode", ""));
        Log.e("addMember", categoryId);
        mQueue.add(this, 1, request, httpListener, true, true);

    }

    /**
     * Appends the member id directly to the USERDELE path and sends a DELETE request with the
     * JWTToken header, using what code 5.
     */
    private void dele(String id) {
        request = NoHttp.createJsonObjectRequest(Constant.USERDELE + id, RequestMethod.DELETE);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 5, request, httpListener, true, true);
    }


}
