/*
 * Lists the current user's customers and looks up a shop user by phone number. initData reads a
 * stored role id and calls queryMyCustom, whose reply fills the list through
 * AuthenticationAdapter. The add icon opens a dialog with a phone field, and its next button posts
 * that number through shopuserinfomobile. On success the reply's "data" string goes to the next
 * activity, and the dialog and this screen close. Both requests share httpListener and the request
 * field and are told apart by the "what" number 0 or 1.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.AuthenticationAdapter;
import com.telvonia.management.bean.QuerMyCustombean;
import com.telvonia.management.ui.MyDialog;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private LinearLayout mLlView;
    private ImageView mIvAdd;
    private TextView mTvStoreNum;
    private ListView mLvAuthentication;
    private Request<JSONObject> request;
    /**
     * Keeps the last loaded customer list, which is the same list handed to the adapter; it is
     * replaced on each successful load.
     */
    private List<QuerMyCustombean.PageBean> page;
    private String roleid;
    /**
     * Assigned each time showPopUpView runs. The what 1 branch dismisses whichever dialog is
     * current, and that request can only start from a button inside the dialog, so the field is
     * set by then.
     */
    private MyDialog myDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mLlView = findViewById(R.id.ll_view);
        mIvAdd = findViewById(R.id.iv_add);
        mTvStoreNum = findViewById(R.id.tv_store_num);
        mLvAuthentication = findViewById(R.id.lv_authentication);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mIvAdd.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mLvAuthentication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initData() {
        // Read through SPUtils under "ManagementMyRoleId", falling back to "" when nothing is
        // stored.
        roleid = (String) SPUtils.get(AuthenticationActivity.this, "ManagementMyRoleId", "");
        queryMyCustom();


    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");

                        String message = response.get().getString("message");

                        // A code of 1 means success. Otherwise the server message is toasted and
                        // the list keeps whatever adapter it already had.
                        if (1 == code) {
                            QuerMyCustombean querMyCustombean = gson.fromJson(response.get().toString(), QuerMyCustombean.class);
                            page = querMyCustombean.getPage();
                            AuthenticationAdapter authenticationAdapter = new AuthenticationAdapter(AuthenticationActivity.this, page);
                            mLvAuthentication.setAdapter(authenticationAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        int code = response.get().getInt("code");

                        String message = response.get().getString("message");

                        if (1 == code) {

                            // getString throws JSONException if "data" is absent. Control then
                            // lands in the catch below, so no navigation happens and the dialog
                            // stays open.
                            String data = response.get().getString("data");
                            // The raw "data" string is passed on unparsed as the "data" extra;
                            // this screen does not read it itself.
                            Intent intent = new Intent(AuthenticationActivity.this, SAuthHuaWeiChooseActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                            myDialog.dismiss();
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
        public void onFailed(int what, Response response) {

        }
    };

    /**
     * No parameters are added; only the JWTToken header identifies the caller. The reply is
     * handled as what 0.
     */
    private void queryMyCustom() {
        request = NoHttp.createJsonObjectRequest(Constant.QUERYMYCUSTOM, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * mobile arrives trimmed from the dialog's field, and an empty string is still sent. A
     * rejection comes back through the what 1 branch as a toast, with the dialog left open.
     */
    private void shopuserinfomobile(String mobile) {
        request = NoHttp.createJsonObjectRequest(Constant.SHOPUSERINFOMOBILE, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("mobile", mobile);
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                showPopUpView();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Each call builds a fresh MyDialog from pop_authentication and stores it in myDialog so the
     * reply handler can dismiss it.
     */
    private void showPopUpView() {
        myDialog = new MyDialog(AuthenticationActivity.this, R.layout.pop_authentication);
        View contentView = myDialog.getView();

        PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Declared final so the inner click listener can read the field's text at the moment next
        // is tapped.
        final EditText edPhone = contentView.findViewById(R.id.ed_phone);

        TextView tvNext = contentView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopuserinfomobile(edPhone.getText().toString().trim());
            }
        });
        // The dialog is anchored on mLlView and centered on screen.
        myDialog.showDialog(mLlView, Gravity.CENTER);
    }
}
