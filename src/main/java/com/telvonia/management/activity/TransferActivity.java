/*
 * Reassigns one salesperson, given by the "id" intent extra, to another member of the team, using
 * an ASSIGNSELLER request with old and new user ids. initData fetches the team list under request
 * code 1. Its success branch takes out the outgoing salesperson's entry and binds the rest to
 * TransferAdapter. Tapping an entry's action opens a confirmation dialog, and confirming posts the
 * assignment under request code 3. A successful assignment shows a toast and closes the screen,
 * while a failure code shows the server's message.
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
import com.telvonia.management.adapter.TransferAdapter;
import com.telvonia.management.bean.SalesmanBean;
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

public class TransferActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private Request<JSONObject> request;
    private TextView mTvChange;
    private ListView mLvMyTeam;
    /**
     * Recreated for each confirmation. The button handlers dismiss whichever dialog this field
     * holds when they run.
     */
    private MyDialog1 myDialog;
    private TransferAdapter salesmanAdapter;
    /**
     * Team list after the outgoing salesperson was taken out. The adapter and the click callback
     * both index into it by position.
     */
    private List<SalesmanBean.DataBean> mysalesmanList;
    /**
     * Root layout used as the anchor when the dialog is shown.
     */
    private LinearLayout mLlRootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        // The back listener is set here, because setListener is left empty.
        mRlBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvChange = findViewById(R.id.tv_change);
        mLvMyTeam = findViewById(R.id.lv_my_team);
        mLlRootView  = findViewById(R.id.ll_rootView);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xffffffff);
        StatusBarCompat.setStatusBar(0xffffffff, this);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        getSalesman();

    }

    /**
     * 获取业务人员团队
     */
    private void getSalesman() {
        request = NoHttp.createJsonObjectRequest(Constant.GETTEAMLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Sends type "1" with the team request. The reply is handled under request code 1.
        request.add("type", "1");
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    /**
     * 转交给指定的业务人员
     */
    private void transfer(String id) {
        request = NoHttp.createJsonObjectRequest(Constant.ASSIGNSELLER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // The outgoing user comes from the "id" extra of the intent that started this screen. The
        // incoming one is the id chosen in the dialog.
        request.add("oldUserId", getIntent().getStringExtra("id"));
        request.add("newUserId", id);
        // Code 3 routes the reply to the assignment case in httpListener.
        mQueue.add(this, 3, request, httpListener, true, true);
    }

    private void myshowDialog(String salesmanId) {
        // Confirmation dialog. Only the confirm button sends the transfer, and both buttons close
        // the dialog.
        myDialog = new MyDialog1(TransferActivity.this, R.layout.dialog_transfer);
        View myview = myDialog.getView();
        TextView tv_dele = myview.findViewById(R.id.tv_dele);
        TextView tv_cancel = myview.findViewById(R.id.tv_cancel);
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(salesmanId);
                myDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Shows the dialog centred over the root layout.
        myDialog.showDialog(mLlRootView, Gravity.CENTER);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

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
                            SalesmanBean salesmanBean = gson.fromJson(response.get().toString(), SalesmanBean.class);
                            mysalesmanList = salesmanBean.getData();
                            for (int i = 0; i < mysalesmanList.size(); i++) {
                                String id = mysalesmanList.get(i).getId();
                                // An entry whose id equals the outgoing user's id is taken out of
                                // the list, so that person is not offered as a target.
                                String oldUserId = getIntent().getStringExtra("id");
                                if (oldUserId.equals(id)) {
                                    mysalesmanList.remove(i);
                                }
                            }
                            salesmanAdapter = new TransferAdapter(TransferActivity.this, mysalesmanList);
                            mLvMyTeam.setAdapter(salesmanAdapter);
                            // Only ondeleClick acts: it opens the confirmation dialog for the
                            // tapped person's id. oneditClick does nothing.
                            salesmanAdapter.setOnPlayClickListener(new TransferAdapter.OnPlayClickListener() {
                                @Override
                                public void ondeleClick(int position) {
                                    myshowDialog(mysalesmanList.get(position).getId());
                                }

                                @Override
                                public void oneditClick(int position) {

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
                            // On success the toast is shown and the screen closes, returning to
                            // the screen that opened it.
                            ToastUtil.showShortToast("转移成功");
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

        // Failed requests are ignored without any message to the user.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }
    };
}
