/*
 * Adds a team member in one of two modes chosen by the sign field: 1 picks an industry category, 2
 * picks a supervisor. initData starts two lookups, a category list (reply tag 3) and a team list
 * (reply tag 4). Each reply fills a list of display names and builds the dropdown popup for it,
 * and picking an item stores the matching id. Tapping add validates the form for the current mode
 * and posts it (reply tag 1). On success the activity returns result code 1 with the extra data
 * set to "1" and finishes. All requests share the request field and one httpListener.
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

/**
 * The two dropdowns depend on server data, so both stay null until their lookup replies arrive,
 * and the parentId and personId selections stay null until the user picks.
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvChoose;
    private TextView mTvSelectPerson;
    private TextView mTvSelectPerson1;
    private TextView mTvSelectSam;
    private TextView mTvSelectSam1;
    private TextView mTvFenlei;
    private EditText mEdName;
    private EditText mEdIds;
    private EditText mEdPsd;
    private EditText mEdPhone;
    private EditText mEdUsername;
    private TextView mTvAdd;
    private SpinerPopWindow<String> mSpinerPopWindow;
    private SpinerPopWindow<String> mSpinerPopWindow1;
    /**
     * Kept in the same order as list so that a dropdown index maps straight back to its category
     * id.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> list1 = new ArrayList<>();
    private TextView mTvZhuguan;
    private String parentId;
    /**
     * Parallel to list1; index i of both refers to the same team member.
     */
    private List<PersonBean.DataBean> myPersonList;
    private String personId;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvChoose = findViewById(R.id.tv_choose);
        mTvSelectPerson = findViewById(R.id.tv_select_person);
        mTvSelectPerson1 = findViewById(R.id.tv_select_person1);
        mTvSelectSam = findViewById(R.id.tv_select_sam);
        mTvSelectSam1 = findViewById(R.id.tv_select_sam1);
        mTvFenlei = findViewById(R.id.tv_fenlei);
        mTvZhuguan = findViewById(R.id.tv_zhuguan);
        mEdName = findViewById(R.id.ed_name);
        mEdIds = findViewById(R.id.ed_ids);
        mEdPsd = findViewById(R.id.ed_psd);
        mEdPhone = findViewById(R.id.ed_phone);
        mEdUsername = findViewById(R.id.ed_username);
        mTvAdd = findViewById(R.id.tv_add);
        mTvTitle.setText("添加团队成员");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_member;
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);

    }

    @Override
    protected void setListener() {
        mTvSelectSam.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mTvSelectPerson.setOnClickListener(this);
        mTvSelectPerson1.setOnClickListener(this);
        mTvFenlei.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvSelectSam1.setOnClickListener(this);
        mTvZhuguan.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        feiLei();
        getPerson();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_fenlei:
                // 分类列表尚未加载
                if (mSpinerPopWindow == null) {
                    break;
                }
                mSpinerPopWindow.setWidth(mTvFenlei.getWidth());
                mSpinerPopWindow.showAsDropDown(mTvFenlei);
                break;
            case R.id.tv_select_person:
            case R.id.tv_select_person1:
                // Person mode: the category dropdown is shown and the supervisor dropdown hidden;
                // addMember later sends roleId 7 with the logged-in user as parent.
                sign = 1;
                mTvChoose.setText("选择行业的");
                // The two tabs swap the same pair of drawables between modes, so the chosen tab
                // always carries select_member_person.
                mTvSelectPerson.setBackgroundResource(R.drawable.select_member_person);
                mTvSelectSam.setBackgroundResource(R.drawable.select_member_sam);
                mTvFenlei.setVisibility(View.VISIBLE);
                mTvZhuguan.setVisibility(View.GONE);

                break;
            case R.id.tv_select_sam:
            case R.id.tv_select_sam1:
                // Supervisor mode: mirrors the person case, showing the supervisor dropdown and
                // later sending roleId 8 with the chosen supervisor as parent.
                sign = 2;
                mTvChoose.setText("上级主管");
                mTvSelectPerson.setBackgroundResource(R.drawable.select_member_sam);
                mTvSelectSam.setBackgroundResource(R.drawable.select_member_person);
                mTvZhuguan.setVisibility(View.VISIBLE);
                mTvFenlei.setVisibility(View.GONE);

                break;
            case R.id.tv_add:
                // Checks run in order (name, phone, username, then the mode-specific choice) and
                // stop at the first empty field; password and ID number are not checked.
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
                // Only the selection for the current mode is required; a category chosen earlier
                // in the other mode stays in parentId.
                if (sign ==
                        1) {
                    if (TextUtils.isEmpty(parentId)) {
                        ToastUtil.showShortToast("请选择分类");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(personId)) {
                        ToastUtil.showShortToast("请选择主管");
                        return;
                    }
                }
                addMember();
                break;
            case R.id.tv_zhuguan:
                // 主管列表尚未加载
                if (mSpinerPopWindow1 == null) {
                    break;
                }
                mSpinerPopWindow1.setWidth(mTvZhuguan.getWidth());
                mSpinerPopWindow1.showAsDropDown(mTvZhuguan);
                break;
        }
    }

    /**
     * Defaults to 1, which matches person mode as the starting mode.
     */
    int sign = 1;
    private Request<JSONObject> request;
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            int code;
            String message;
            switch (what) {
                // Reply to addMember: success hands result code 1 back to the caller before
                // finishing; failure shows the server message and keeps the form.
                case 1:
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 == code) {
                            ToastUtil.showShortToast("添加成功");
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            setResult(1, intent);
                            finish();
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the category lookup: titles are appended in data order to list, which
                // the popup displays, so list index i matches firstFeiLeiBeanData index i.
                case 3:
                    try {
                        code = response.get().getInt("code");
                        if (1 == code) {

                            FirstFeiLeiBean bean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            firstFeiLeiBeanData = bean.getData();
                            // list is never cleared, so it only matches the data because this
                            // lookup runs once from initData.
                            for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
                                list.add(firstFeiLeiBeanData.get(i).getTitle());
                            }
                            mSpinerPopWindow = new
                                    SpinerPopWindow<String>(AddMemberActivity.this, list, itemClickListener);
                        } else {
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the team lookup: real names fill list1 in the same order as
                // myPersonList, giving the index match used by itemClickListener1.
                case 4:
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 ==
                                code) {
                            PersonBean bean = gson.fromJson(response.get().toString(), PersonBean.class);
                            myPersonList = bean.getData();
                            for (int i = 0; i < myPersonList.size(); i++) {
                                list1.add(myPersonList.get(i).getRealName());
                            }
                            mSpinerPopWindow1 = new
                                    SpinerPopWindow<String>(AddMemberActivity.this, list1, itemClickListener1);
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

    private void getPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // The team list is filtered by a type of "2", and its entries become the supervisor
        // choices.
        request.add("type", "2");
        mQueue.add(this, 4, request, httpListener, true, true);
    }

    private void feiLei() {
        // Asks for the top-level categories: type 1 with parentId "0".
        request = NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", 1);
        request.add("parentId", "0");
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    private void addMember() {
        // Form fields go as request parameters; parentUserId and roleId depend on the mode set in
        // sign.
        request = NoHttp.createJsonObjectRequest(Constant.ASSIGNUSER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mEdPhone.getText().toString());
        request.add("realName", mEdName.getText().toString());
        request.add("username", mEdUsername.getText().toString());
        request.add("password", mEdPsd.getText().toString());
        request.add("idNumber", mEdIds.getText().toString());

        if (sign == 1) {
            // In person mode the new member's parent is the stored user id of the logged-in
            // account.
            request.add("parentUserId", (String) SPUtils.get(this, "ManagementMyuserId", ""));
            request.add("roleId", "7");
        } else {
            request.add("parentUserId", personId);
            request.add("roleId", "8");
        }
        // categoryId is sent in both modes; in supervisor mode it holds whatever category was last
        // picked, or null if none was.
        request.add("categoryId", parentId);
        // Region codes are not on the form; they come from the values stored under the my* keys.
        request.add("provinceCode", (String) SPUtils.get(this, "myprovincecode", ""));
        request.add("cityCode", (String) SPUtils.get(this, "mycitycode", ""));
        request.add("countyCode", (String) SPUtils.get(this, "mycountycode", ""));
        Log.e("addMember", "mobile：" + mEdPhone.getText().toString() + "    realName：" + mEdName.getText().toString() +
                "    username：" + mEdUsername.getText().toString() + "    idNumber   " +
                mEdIds.getText().toString() + "   parentUserId  " + SPUtils.get(this, "ManagementMyuserId", "") + "   provinceCode   " +
                SPUtils.get(this, "myprovincecode", "") + "    cityCode  " +
                SPUtils.get(this, "mycitycode", "") + "   countyCode   " + SPUtils.get(this, "mycountycode", ""));
        // Reply tag 1 sends the outcome to the first case of httpListener.
        mQueue.add(this, 1, request, httpListener, true, true);

    }

    /**
     * Category pick: the clicked index reads both the label from list and the id from
     * firstFeiLeiBeanData. For example, data [A id 5, B id 9] gives list ["A", "B"], so tapping
     * index 1 shows B and sets parentId to "9".
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            mSpinerPopWindow.dismiss();
            mTvFenlei.setText(list.get(i));
            // Concatenating with an empty string turns the id into the String form that
            // request.add and the TextUtils check use.
            parentId = firstFeiLeiBeanData.get(i).getId() + "";

        }
    };
    /**
     * Supervisor pick: same index mapping as the category dropdown, but using list1 and
     * myPersonList; the id is stored as personId for the parentUserId parameter.
     */
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            mSpinerPopWindow1.dismiss();
            mTvZhuguan.setText(list1.get(i));
            personId = myPersonList.get(i).getId();
        }
    };
}
