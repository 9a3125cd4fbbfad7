/*
 * Lets the user pick team members from a list fetched from the server and hands the picks back to
 * the calling screen. initData starts the query, and on a code 1 reply httpListener fills data and
 * builds the adapter over that same list. Row taps and the all button flip each member's choose
 * flag in data and refresh the adapter. The confirm button walks data and collects the chosen ids,
 * portraits and usernames. It returns them with result code 102 before closing.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.TeamMemberAdapter;
import com.telvonia.management.bean.TeamMemberBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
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

public class ChooseActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mTvDefine;
    private TextView mTvAll;
    private ListView mLvChoose;
    private Request<JSONObject> request;
    /**
     * Starts as an empty list, so a confirm press before loading returns an empty result; the
     * reply replaces it.
     */
    private List<TeamMemberBean.DataBean> data = new ArrayList<>();
    private TeamMemberAdapter teamMemberAdapter;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDefine = findViewById(R.id.tv_define);
        mTvAll = findViewById(R.id.tv_all);
        mLvChoose = findViewById(R.id.lv_choose);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("选择");

        queryteammember();
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mTvDefine.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        // Tapping a row flips that member's flag. The adapter sees the change because it was built
        // over this same list.
        mLvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (data.get(position).isChoose()) {
                    data.get(position).setChoose(false);
                } else {
                    data.get(position).setChoose(true);
                }
                teamMemberAdapter.notifyDataSetChanged();
            }
        });
    }

    private void queryteammember() {
        // Queued with what = 0 to match case 0 in httpListener. data stays empty and
        // teamMemberAdapter null until this request succeeds.
        request = NoHttp.createJsonObjectRequest(Constant.QUERYTEAMMEMBER, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // 请求加入请求队列。
        mQueue.add(ChooseActivity.this, 0, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == (code)) {
                            // The whole reply is parsed again with Gson into TeamMemberBean. Its
                            // data list becomes both the screen's list and the adapter's source,
                            // so later flag changes need only notifyDataSetChanged.
                            TeamMemberBean teamMemberBean = gson.fromJson(response.get().toString(), TeamMemberBean.class);
                            data = teamMemberBean.getData();
                            teamMemberAdapter = new TeamMemberAdapter(ChooseActivity.this, data);
                            mLvChoose.setAdapter(teamMemberAdapter);

                        } else {
                            // Any code other than 1 shows the server's message and leaves the list
                            // unloaded.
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
     * True after the all button has selected everyone. Tapping single rows does not change it, so
     * the button's next action depends only on its own last press.
     */
    private boolean isAll = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_define:

                // Builds the result for the caller: "result" holds the chosen ids, and "portrait"
                // and "names" hold matching lists in the bundle.
                Bundle bundle = new Bundle();
                ArrayList<String> portrait = new ArrayList<>();
                ArrayList<String> name = new ArrayList<>();
                String result = "";
                // Before data is loaded nothing is chosen. The two lists get one entry per chosen member
                // in list order, so index i in portrait and names matches the i-th id in result.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChoose()) {
                        String id = data.get(i).getId();
                        String portraits = data.get(i).getPortrait();
                        String names = data.get(i).getUsername();
                        // Every id gets a leading comma, so ids 3 and 7 build ",3,7". The
                        // substring below drops the first comma to give "3,7", and with no picks
                        // result stays empty.
                        result = result + "," + id;
                        portrait.add(portraits);
                        name.add(names);
                    }
                }
                // 截取一段字符的长度不包含 end
                result = result.isEmpty() ? "" : result.substring(1, result.length());

                bundle.putStringArrayList("portrait", portrait);
                bundle.putStringArrayList("names", name);

                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtras(bundle);
                // The caller receives result code 102. It is set whether or not anyone was chosen,
                // so an empty pick comes back as "" with empty lists.
                setResult(102, intent);

                finish();
                break;
            case R.id.tv_all:
                // 成员列表尚未加载
                if (teamMemberAdapter == null) {
                    break;
                }
                // When isAll is set, this clears every flag and relabels the button "全选".
                // Otherwise it sets every flag and relabels it "单选".
                if (isAll) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChoose(false);
                    }
                    mTvAll.setText("全选");
                    isAll = false;
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChoose(true);
                    }
                    mTvAll.setText("单选");
                    isAll = true;
                }

                // One refresh after the loop redraws all rows at once.
                teamMemberAdapter.notifyDataSetChanged();
                break;
        }
    }


}
