/*
 * Lists the user's team in two tabs, persons and salesmen, and lets the user search, add, edit and
 * reassign members. Both lists come from the same GETTEAMLIST endpoint: type "2" fetches persons,
 * answered with what code 1, and type "1" fetches salesmen, answered with what code 2. The sign
 * field remembers which tab is showing, so search and return handling hit the right list. roleid,
 * loaded in initData, decides the starting tab and gates the add and edit actions. Roles NYH003
 * and NYH002 start on salesmen with the person tab hidden, and NYH003 is refused any add or edit.
 * Child screens are opened for a result, and onActivityResult reloads a list when they return.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.PerstionAdapter;
import com.telvonia.management.adapter.SalesmanAdapter;
import com.telvonia.management.bean.PersonBean;
import com.telvonia.management.bean.SalesmanBean;
import com.telvonia.management.ui.MyDialog1;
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

public class MySteamActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private ImageView mIvAdd;
    private EditText mEdName;
    private RelativeLayout mRlSeach;
    private ListView mLvMyTeam;
    private TextView mTvPerson;
    private TextView mTvSalesman;
    /**
     * Read from SPUtils in initData and later compared with equals in click handlers, so those
     * handlers depend on initData having run first.
     */
    private String roleid;
    private TextView mTvIndustry;
    private TextView mTvChange;
    private TextView mTvTitle;
    private LinearLayout mRootView;
    /**
     * A new MyDialog1 is built each time myshowDialog runs, and this field lets its button
     * listeners dismiss it.
     */
    private MyDialog1 myDialog;
    /**
     * Each request builder below overwrites this field, so it holds only the last request built.
     */
    private Request<JSONObject> request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_steam;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mRootView = findViewById(R.id.ll_rootView);
        mTvTitle = findViewById(R.id.tv_title);
        mIvAdd = findViewById(R.id.iv_add);
        mTvPerson = findViewById(R.id.tv_person);
        mTvSalesman = findViewById(R.id.tv_salesman);
        mTvIndustry = findViewById(R.id.tv_industry);
        mTvChange = findViewById(R.id.tv_change);
        mEdName = findViewById(R.id.ed_name);
        mRlSeach = findViewById(R.id.rl_seach);
        mLvMyTeam = findViewById(R.id.lv_my_team);

    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);//点了状态栏及导航栏颜色变白
    }

    @Override
    protected void setListener() {
        mRlSeach.setOnClickListener(this);
        mTvIndustry.setOnClickListener(this);
        mTvSalesman.setOnClickListener(this);
        mTvPerson.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        roleid = (String) SPUtils.get(this, "ManagementMyRoleId", "");
        // NYH003 and NYH002 open on the salesman tab. The person tab is hidden, the header label
        // changes, and sign is set to 2 so that search and return handling target salesmen. Every
        // other role keeps sign at 1 and loads persons.
        if (roleid.equals("NYH003") || roleid.equals("NYH002")) {
            mTvPerson.setVisibility(View.GONE);
            mTvChange.setText("上级主管");
            mTvSalesman.setBackgroundColor(Color.parseColor("#FDE200"));
            sign = 2;
            getSalesman();
        } else {

            getPerson();
        }

    }

    /**
     * Handles every response on this screen by its what tag: 1 is a person list, 2 is a salesman
     * list, and 3 is the result of a delete.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // The whole body is parsed again by Gson into PersonBean. Each load
                            // replaces myPersonList and installs a new adapter, so the positions
                            // the adapter reports always index the latest list.
                            PersonBean personBean = gson.fromJson(response.get().toString(), PersonBean.class);
                            myPersonList = personBean.getData();
                            perstionAdapter = new PerstionAdapter(MySteamActivity.this, myPersonList);
                            mLvMyTeam.setAdapter(perstionAdapter);
                            // Item callbacks read myPersonList by position when tapped, not when
                            // set, so they see the list of the most recent load.
                            perstionAdapter.setOnPlayClickListener(new PerstionAdapter.OnPlayClickListener() {
                                @Override
                                public void oneditClick(int position) {
                                    Intent intent = new Intent(MySteamActivity.this, EditPsonMemberActivity.class);
                                    // Passing the DataBean as an extra compiles only because it is
                                    // Serializable or Parcelable; the edit screen receives that
                                    // copy.
                                    intent.putExtra("data", myPersonList.get(position));
                                    startActivityForResult(intent, 104);
                                }

                                @Override
                                public void ondeleClick(int position) {
                                    // The second item action opens AssignActivity with only the
                                    // member id. It uses the same request code 104 as edit, so
                                    // either one returns to a reload of persons.
                                    Intent intent = new Intent(MySteamActivity.this, AssignActivity.class);
                                    intent.putExtra("id", myPersonList.get(position).getId());
                                    startActivityForResult(intent, 104);
                                }
                            });

                        } else {
                            ToastUtil.showShortToast(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // Same pattern as the person case: parse with Gson, replace
                            // mysalesmanList, and attach a new SalesmanAdapter to the shared
                            // ListView.
                            SalesmanBean salesmanBean = gson.fromJson(response.get().toString(), SalesmanBean.class);
                            mysalesmanList = salesmanBean.getData();
                            salesmanAdapter = new SalesmanAdapter(MySteamActivity.this, mysalesmanList);
                            mLvMyTeam.setAdapter(salesmanAdapter);
                            salesmanAdapter.setOnPlayClickListener(new SalesmanAdapter.OnPlayClickListener() {
                                @Override
                                public void oneditClick(int position) {
                                    // Edit permission follows the role. NYH003 gets a refusal
                                    // toast, NYH002 opens EditSalesmanActivity, and any other role
                                    // opens EditMemberActivity. Both screens return with code 103,
                                    // which reloads salesmen.
                                    if (roleid.equals("NYH003")) {
                                        ToastUtil.showShortToast("您没有权限");
                                    } else if (roleid.equals("NYH002")) {
                                        Intent intent = new Intent(MySteamActivity.this, EditSalesmanActivity.class);
                                        intent.putExtra("data", mysalesmanList.get(position));
                                        startActivityForResult(intent, 103);
                                    } else {
                                        Intent intent = new Intent(MySteamActivity.this, EditMemberActivity.class);
                                        intent.putExtra("data", mysalesmanList.get(position));
                                        startActivityForResult(intent, 103);
                                    }
                                }

                                @Override
                                public void ondeleClick(int position) {
                                    // The second salesman action opens TransferActivity with the
                                    // member id and also uses 103, so returning reloads the
                                    // salesman list.
                                    Intent intent = new Intent(MySteamActivity.this, TransferActivity.class);
                                    intent.putExtra("id", mysalesmanList.get(position).getId());
                                    startActivityForResult(intent, 103);
                                }
                            });
                        } else {
                            ToastUtil.showShortToast(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // After a successful delete the reload depends on roleid, not on sign.
                            // NYH003 and NYH002 reload salesmen, while other roles reload persons
                            // whichever tab is highlighted.
                            if (roleid.equals("NYH003") || roleid.equals("NYH002")) {
                                mTvPerson.setVisibility(View.GONE);
                                mTvSalesman.setBackgroundColor(Color.parseColor("#FDE200"));
                                getSalesman();
                            } else {

                                getPerson();
                            }
                        } else {
                            ToastUtil.showShortToast(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };
    /**
     * Kept as fields because the adapter click callbacks look members up by position after the
     * response handler has returned.
     */
    private List<SalesmanBean.DataBean> mysalesmanList;
    private List<PersonBean.DataBean> myPersonList;
    private PerstionAdapter perstionAdapter;
    private SalesmanAdapter salesmanAdapter;

    /**
     * 获取人员列表
     */
    private void getPerson() {
        // Type "2" asks the team endpoint for persons; tag 1 sends the answer to the person case
        // of httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    /**
     * 按名称搜索人员列表
     */
    private void getseachPerson() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "2");
        // The name is sent exactly as typed, without trimming; apart from this it is the same
        // request as getPerson.
        request.add("name", mEdName.getText().toString());
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    /**
     * 删除下级人员
     */
    private void dele(String userId) {
        // The member id is appended to the USERDELE path and sent with the DELETE method. Tag 3
        // makes the response trigger a list reload.
        request = NoHttp.createJsonObjectRequest(Constant.USERDELE + userId, RequestMethod.DELETE);
        request.addHeader("JWTToken", token);
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    /**
     * 获取下级业务员信息
     */
    private void getSalesman() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Type "1" asks for salesmen; tag 2 routes the answer to the salesman case of
        // httpListener.
        request.add("type", "1");
        mQueue.add(this, 2, request, httpListener, true, true);
    }

    /**
     * 获取搜索业务员信息
     */
    private void getSearchSalesman() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", "1");
        // Salesman search: the same request as getSalesman, plus the typed name.
        request.add("name", mEdName.getText().toString());
        mQueue.add(this, 2, request, httpListener, true, true);
    }

    /**
     * 1 means the person tab is showing and 2 the salesman tab. initData and the tab clicks set
     * it, and search and request code 102 read it.
     */
    int sign = 1;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_add:
                // NYH003 may not add. NYH002 adds a salesman with code 101, which reloads
                // salesmen. Other roles open AddMemberActivity with 102, which reloads whichever
                // tab sign names.
                if (roleid.equals("NYH003")) {
                    ToastUtil.showShortToast("您没有权限");
                } else if (roleid.equals("NYH002")) {
                    Intent intent = new Intent(MySteamActivity.this, AddSalesmanActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = new Intent(MySteamActivity.this, AddMemberActivity.class);
                    startActivityForResult(intent, 102);
                }
                break;
            case R.id.rl_seach:
                // The search runs against the tab in sign, so with sign 2 the typed name filters
                // salesmen.
                if (sign == 1) {
                    getseachPerson();
                } else {
                    getSearchSalesman();
                }
                break;
            case R.id.tv_person:
                // sign is set before the reload so that a later search or return targets this tab.
                // The two background colours swap to mark the active tab.
                sign = 1;
                mTvPerson.setBackgroundColor(Color.parseColor("#FDE200"));
                mTvSalesman.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvChange.setText("行业");
                getPerson();
                break;
            case R.id.tv_salesman:
                // Mirror of the person tab: the salesman tab is highlighted, the header label
                // changes, and salesmen are loaded.
                sign = 2;
                mTvPerson.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvSalesman.setBackgroundColor(Color.parseColor("#FDE200"));
                mTvChange.setText("上级主管");
                getSalesman();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads on every return, including when the child
        // screen was backed out of. Codes 101 and 103 reload salesmen, 104 reloads persons, and 102
        // (opened from either tab) reloads the tab on screen.
        switch (requestCode) {
            case 101:
                getSalesman();
                break;
            case 102:
                if (sign == 1) {
                    getPerson();
                } else {
                    getSalesman();
                }
                break;
            case 103:
                getSalesman();
                break;
            case 104:
                getPerson();
                break;
        }
    }

    /**
     * Builds a confirmation dialog for removing userId. Confirming calls dele and dismisses the
     * dialog, and the delete response (tag 3) then reloads a list. Cancel only dismisses.
     */
    private void myshowDialog(final String userId) {
        myDialog = new MyDialog1(this, R.layout.dialog_dele_goods);
        View contentView = myDialog.getView();
        TextView tvDele = contentView.findViewById(R.id.tv_dele);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dele(userId);
                myDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myDialog.dismiss();
            }
        });
        // The dialog is shown centred and anchored to the root layout bound in initView.
        myDialog.showDialog(mRootView, Gravity.CENTER);
    }
}
