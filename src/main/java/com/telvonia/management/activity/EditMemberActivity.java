/*
 * Edits an existing team member passed in through the launching Intent under "data" as a
 * SalesmanBean.DataBean. initData fills the form and starts loading the supervisor list, and the
 * user can then save the form or delete the member. All three network calls share one listener and
 * are told apart by their what code: 4 loads supervisor names into the drop-down, 1 saves the form
 * and 5 deletes. personId holds the supervisor's id, and id holds the member's own id, which both
 * save and delete use.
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
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.bean.SalesmanBean;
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

public class EditMemberActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEdName;
    private EditText mEdIds;
    private EditText mEdPsd;
    private EditText mEdPhone;
    private EditText mEdUsername;
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvAdd;
    private TextView mTvDele;
    /**
     * Supervisors from the what=4 response, kept in the same order as list1 so a drop-down
     * position indexes both.
     */
    private List<PersonBean.DataBean> myPersonList;
    /**
     * Supervisor names shown in the drop-down, appended once per entry of myPersonList.
     */
    private ArrayList<String> list1 = new ArrayList<String>();
    /**
     * Stays null until the supervisor list loads successfully, so the tv_zhuguan click checks it
     * before use.
     */
    private SpinerPopWindow<String> mSpinerPopWindow1;
    private TextView mTvZhuguan;
    /**
     * Supervisor id sent as parentUserId. It starts as the member's current parent and is replaced
     * when a drop-down entry is picked.
     */
    private String personId;
    private TextView mTvSelectSam1;
    /**
     * Reassigned by each call that builds a request, so it only refers to the most recently built
     * one.
     */
    private Request<JSONObject> request;
    /**
     * The member's own id, sent as "id" when saving and appended to the delete URL.
     */
    private String id;


    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDele = findViewById(R.id.tv_dele);
        mTvSelectSam1 = findViewById(R.id.tv_select_sam1);
        mTvZhuguan = findViewById(R.id.tv_zhuguan);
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
        mTvAdd.setOnClickListener(this);
        mTvZhuguan.setOnClickListener(this);
        mTvDele.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_member;
    }

    /**
     * The supervisor request is queued first and answered asynchronously through httpListener. The
     * cast requires the "data" extra to hold a SalesmanBean.DataBean; if the extra is absent,
     * dataBean is null and the next line throws.
     */
    @Override
    protected void initData() {
        getPerson();
        SalesmanBean.DataBean dataBean = (SalesmanBean.DataBean) getIntent().getSerializableExtra("data");
        mEdPhone.setText(dataBean.getMobile());
        mEdName.setText(dataBean.getRealName());
        mEdUsername.setText(dataBean.getUsername());
        mEdIds.setText(dataBean.getIdNumber());
        // 不显示原密码：留空保存时服务器保留原密码
        mTvZhuguan.setText(dataBean.getParentName());
        personId = dataBean.getParentId();
        id = dataBean.getId();

    }

    /**
     * Every branch reads "code" and "message" from the JSON body and treats code 1 as success. A
     * missing key raises JSONException, which is printed and swallowed, leaving the screen
     * unchanged.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // 响应中可能含有成员密码，只记录请求编号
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

                case 4:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {

                            // Gson re-parses the whole JSON body into PersonBean to get the typed
                            // list of supervisors.
                            PersonBean personBean = gson.fromJson(response.get().toString(), PersonBean.class);
                            myPersonList = personBean.getData();
                            // Building list1 in index order keeps name i paired with myPersonList
                            // entry i.
                            for (int i = 0; i < myPersonList.size(); i++) {
                                list1.add(myPersonList.get(i).getRealName());
                            }
                            // The drop-down is created only here, after the names are known.
                            mSpinerPopWindow1 = new SpinerPopWindow<String>(EditMemberActivity.this, list1, itemClickListener1);

                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // A successful delete closes the screen without setting a result.
                            ToastUtil.showShortToast("删除成功");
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
     * Appends the member id directly to the USERDELE path and sends a DELETE request with the
     * JWTToken header, using what code 5.
     */
    private void dele(String id) {
        request = NoHttp.createJsonObjectRequest(Constant.USERDELE + id, RequestMethod.DELETE);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 5, request, httpListener, true, true);
    }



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
                // Checks run in the order name, phone, username, supervisor, and the first empty
                // one shows a toast and stops the save. The ID number and password fields may be
                // left empty.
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

                if (TextUtils.isEmpty(personId)) {
                    ToastUtil.showShortToast("请选择主管");
                    return;
                }
                updateMember();

                break;

            case R.id.tv_zhuguan:
                // 主管列表尚未加载
                if (mSpinerPopWindow1 == null) {
                    break;
                }
                // Matching the popup width to the field lines the list up under it.
                mSpinerPopWindow1.setWidth(mTvZhuguan.getWidth());
                mSpinerPopWindow1.showAsDropDown(mTvZhuguan);
                break;

        }
    }

    /**
     * POSTs type "2" and the current name text to GETTEAMLIST with what code 4. The reply fills
     * the supervisor drop-down.
     */
    private void getPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        request.add("name", mEdName.getText().toString());
        mQueue.add(this, 4, request, httpListener, true, true);
    }

    // 主管
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {

        // Picking position 2 shows the third name and stores the third supervisor's id in
        // personId, because list1 and myPersonList share indexes.
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long rowId) {
            mSpinerPopWindow1.dismiss();
            mTvZhuguan.setText(list1.get(position));
            personId = myPersonList.get(position).getId();

        }
    };


    /**
     * Sends the form fields, the member id, personId as parentUserId, a fixed roleId "8" and an
     * empty categoryId with what code 1. Region codes come from SPUtils and default to "" when
     * nothing is stored.
     */
    private void updateMember() {
        request = NoHttp.createJsonObjectRequest(Constant.UPDATEUSER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("id", id);
        request.add("mobile", mEdPhone.getText().toString());
        request.add("realName", mEdName.getText().toString());
        request.add("username", mEdUsername.getText().toString());
        request.add("password", mEdPsd.getText().toString());
        request.add("idNumber", mEdIds.getText().toString());
        request.add("parentUserId", personId);
        request.add("roleId", "8");
        request.add("categoryId", "");
        request.add("provinceCode", (String) SPUtils.get(EditMemberActivity.this, "myprovincecode", ""));
        request.add("cityCode", (String) SPUtils.get(EditMemberActivity.this, "mycitycode", ""));
        request.add("countyCode", (String) SPUtils.get(EditMemberActivity.this, "mycountycode", ""));
        Log.e("addMember", personId);
        mQueue.add(this, 1, request, httpListener, true, true);

    }


}
