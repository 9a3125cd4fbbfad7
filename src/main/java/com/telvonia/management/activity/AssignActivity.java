/*
 * Lets the user pick another team member to take over from the member whose id arrives in the
 * intent extra id. initData requests the team list with what id 1. The listener drops the current
 * member from that list, binds an AssignAdapter, and hooks its delete-style click to a
 * confirmation dialog. Confirming calls assign, which posts the old and new user ids with what id
 * 2; a successful reply shows a toast and closes the screen. The shared request field is
 * overwritten by each call, and both requests carry the inherited token.
 */
package com.telvonia.management.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.AssignAdapter;
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.ui.MyDialog1;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private LinearLayout mLlRootView;
    private TextView mTvChange;
    private AssignAdapter perstionAdapter;
    private ListView mLvMyTeam;
    private Request<JSONObject> request;
    /**
     * The team list after the current member is filtered out. Adapter positions index into this
     * list, so the dialog receives the id of the row that was tapped.
     */
    private List<PersonBean.DataBean> myPersonList;
    private MyDialog1 myDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assign;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        // The back listener is attached here because setListener is left empty.
        mRlBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mLlRootView = findViewById(R.id.ll_rootView);
        mTvChange = findViewById(R.id.tv_change);
        mLvMyTeam = findViewById(R.id.lv_my_team);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        getPerson();
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            // The what id chooses the branch: 1 for the team list from getPerson, 2 for the
            // assignment result from assign.
            switch (what) {
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            PersonBean personBean = gson.fromJson(response.get().toString(), PersonBean.class);
                            myPersonList = personBean.getData();
                            for (int i = 0; i < myPersonList.size(); i++) {
                                String id = myPersonList.get(i).getId();
                                // Requires the starting intent to carry the id extra, because
                                // equals is called on it. The matching entry is removed so the
                                // current member is not offered as their own replacement.
                                if (getIntent().getStringExtra("id").equals(id)) {
                                    myPersonList.remove(i);
                                }
                            }
                            perstionAdapter = new AssignAdapter(AssignActivity.this, myPersonList);
                            mLvMyTeam.setAdapter(perstionAdapter);
                            // ondeleClick opens the confirmation for that row's member;
                            // oneditClick does nothing on this screen.
                            perstionAdapter.setOnPlayClickListener(new AssignAdapter.OnPlayClickListener() {
                                @Override
                                public void ondeleClick(int position) {
                                    myshowDialog(myPersonList.get(position).getId());
                                }

                                @Override
                                public void oneditClick(int position) {

                                }
                            });
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        // A reply without code or message ends here with only a stack trace, so no
                        // list is shown.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        // Code 1 means the handover was accepted. The screen then closes without
                        // setting a result.
                        if (1 == code) {
                            ToastUtil.showShortToast("指派成功");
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

        // Failed requests give no feedback here.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };

    private void getPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * newUserId is the chosen member's user id.
     */
    private void myshowDialog(final String newUserId) {
        // A fresh dialog is built from dialog_assign on each call and stored in myDialog. The
        // button handlers dismiss whatever that field holds when they are clicked.
        myDialog = new MyDialog1(this, R.layout.dialog_assign);
        View view = myDialog.getView();
        TextView tv_dele = view.findViewById(R.id.tv_dele);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // assign only queues the request. Its reply arrives later through the what id 2
                // branch, after the dialog is dismissed.
                assign(newUserId);
                myDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Shown centred, anchored on the root layout.
        myDialog.showDialog(mLlRootView, Gravity.CENTER);
    }

    private void assign(String newUserId) {
        request = NoHttp.createJsonObjectRequest(Constant.ASSIGNMASTER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // oldUserId is the same intent extra that was used to filter the list, so it names the
        // member filtered out of the choices.
        request.add("oldUserId", getIntent().getStringExtra("id"));
        request.add("newUserId", newUserId);
        mQueue.add(this, 2, request, httpListener, true, true);
    }
}
