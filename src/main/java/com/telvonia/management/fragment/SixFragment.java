/*
 * Goods-audit screen with a pending list and an audited list that share one ListView, plus a
 * two-level category filter and a name search. Every request goes through the shared request
 * field, and its reply comes back to httpListener. The listener branches on the what code: 1 is
 * the pending list, 2 the audited list, 3 first-level categories and 4 second-level categories.
 * auditType records the selected tab so the search button knows which list to query, while
 * parentId and categoryId hold the category picks that a search sends. initData resets to the
 * pending tab and reloads it; it runs on creation, when the fragment is shown again, and when
 * EditGoodsActivity returns for request 105.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.EditGoodsActivity;
import com.telvonia.management.adapter.TobeautGoodsAdapter;
import com.telvonia.management.adapter.TobeautgAdapter;
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.ToBeAutGoodsBean;
import com.telvonia.management.ui.SpinerPopWindow;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*商品审核*/

public class SixFragment extends Fragment implements View.OnClickListener {


    TextView mTvTitle;
    TextView mTvToBeAudited;
    TextView mTvAudited;
    ListView mLvAudited;
    private TextView mTvYiji;
    private EditText mEdname;
    private TextView mTvErJi;
    private RelativeLayout mRlSeach;
    private Activity mActivity;
    /**
     * First-level categories from the last what 3 reply. firstFeiLeiTitles holds their titles in
     * the same order, so one dropdown position indexes both lists.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    private ArrayList<String> firstFeiLeiTitles = new ArrayList<>();
    private View view;
    private CallServer mQueue;
    private Request<JSONObject> request;
    private String token;
    /**
     * Dropdown under mTvYiji, rebuilt on each first-level reply and dismissed by
     * itemClickListener.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Second-level categories from the last what 4 reply, in the same order as erjiTitles.
     */
    private List<FirstFeiLeiBean.DataBean> erjiData;
    private ArrayList<String> erjiTitles = new ArrayList<>();
    private SpinerPopWindow<String> mSpinerPopWindow1;
    /**
     * Id of the chosen first-level category, kept as text; it stays null until an item is picked,
     * and until then the second-level lookup is blocked.
     */
    private String parentId;
    /**
     * Read from the ManagementMyRoleId preference and handed to TobeautGoodsAdapter.
     */
    private String roleName;
    /**
     * Chosen second-level id, where 0 means none is picked; in that case the searches send
     * parentId instead.
     */
    private int categoryId = 0;

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_six, container, false);
        mQueue = CallServer.getRequestIntance();
        token = SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "";
        // initView comes before initData, because initData colours the tab views and sends the
        // first request.
        initView();
        initData();
        return view;
    }

    private void initView() {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvToBeAudited = view.findViewById(R.id.tv_to_be_audited);
        mTvAudited = view.findViewById(R.id.tv_audited);
        mTvYiji = view.findViewById(R.id.tv_yiji);
        mEdname = view.findViewById(R.id.ed_name);
        mTvErJi = view.findViewById(R.id.tv_erji);
        mRlSeach = view.findViewById(R.id.rl_seach);
        mLvAudited = view.findViewById(R.id.lv_audited);
        mTvToBeAudited.setOnClickListener(this);
        mTvAudited.setOnClickListener(this);
        mTvYiji.setOnClickListener(this);
        mTvErJi.setOnClickListener(this);
        mRlSeach.setOnClickListener(this);
    }

    /*一级分类*/

    private void feiLei() {
        request = NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // type 1 with parentId "0" asks CLASSIFY for the top level; the reply comes back as what 3
        // and opens the first dropdown.
        request.add("type", 1);
        request.add("parentId", "0");
        mQueue.add(getMyActivity(), 3, request, httpListener, true, true);
    }

    /*二级分类*/
    private void erjifeiLei(String parentId) {
        request = NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Same endpoint with type 3 and the chosen parent id; the reply arrives as what 4 and
        // opens the second dropdown.
        request.add("type", 3);
        request.add("parentId", parentId);
        mQueue.add(getMyActivity(), 4, request, httpListener, true, true);
    }

    private void initData() {
        roleName = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        // Resets to the pending tab, so after any reload the search button queries pending goods,
        // even if the audited tab was showing before.
        auditType = 0;
        mTvToBeAudited.setBackgroundColor(Color.parseColor("#FDE200"));
        mTvAudited.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Neither the category picks nor the typed name are sent here; this call loads all pending
        // goods with state 0.
        flowtobeautgoods("0");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches every time hidden turns false, so the list is reloaded on each return to view.
        if (!hidden) {
            initData();
        }
    }

    /*查询待审核商品列表*/
    private void flowtobeautgoods(String state) {
        request = NoHttp.createJsonObjectRequest(Constant.FLOWTOBEAUTGOODS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("state", state + "");
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }

    /*搜索查询待审核*/
    private void flowtobeautgoods() {

        // An empty name stops the search with a toast; no request is sent and the list stays as it
        // was.
        if (TextUtils.isEmpty(mEdname.getText().toString())) {
            ToastUtil.showShortToast("请输入名称");
            return;
        }

        request = NoHttp.createJsonObjectRequest(Constant.FLOWTOBEAUTGOODS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("state", 0 + "");
        request.add("goodsName", mEdname.getText().toString());
        // With no second-level pick the first-level id is sent. For example, first-level id 12
        // alone sends categoryId "12", while a later second-level pick of 40 sends 40.
        if (categoryId == 0) {
            request.add("categoryId", parentId);
        } else {
            request.add("categoryId", categoryId);
        }

        // Uses what 1, so a search reply refreshes the pending list the same way the unfiltered
        // load does.
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }

    /*查询已审核商品列表*/
    private void flowtobeaut(String state) {
        request = NoHttp.createJsonObjectRequest(Constant.FLOWTOBEAUTGOODS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("state", state + "");
        // what 2 routes the reply to the audited-list branch.
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);
    }

    /*搜索查询已审核*/
    private void flowtobeaut() {
        if (TextUtils.isEmpty(mEdname.getText().toString())) {
            ToastUtil.showShortToast("请输入名称");
            return;
        }

        request = NoHttp.createJsonObjectRequest(Constant.FLOWTOBEAUTGOODS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Same filter rules as the pending search, but with state 1 and what 2, so the reply fills
        // the audited list.
        request.add("state", 1 + "");
        request.add("goodsName", mEdname.getText().toString());
        if (categoryId == 0) {
            request.add("categoryId", parentId);
        } else {
            request.add("categoryId", categoryId);
        }
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);
    }

    /**
     * One listener serves every request in this fragment; the what code passed to mQueue.add
     * selects the branch.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 1) {
                try {
                    final int code = response.get().getInt("code");
                    final String message = response.get().getString("message");
                    // Any code other than 1 shows the server message as a toast, and the current
                    // adapter stays in place.
                    if (1 == code) {
                        ToBeAutGoodsBean toBeAutGoodsBean = gson.fromJson(response.get().toString(), ToBeAutGoodsBean.class);
                        final List<ToBeAutGoodsBean.DataBean> data = toBeAutGoodsBean.getData();
                        // A null data list leaves the previous adapter in the ListView.
                        if (data != null) {
                            // Each reply builds a new adapter and sets it, so the list is replaced
                            // rather than updated in place.
                            TobeautGoodsAdapter tobeautGoodsAdapter = new TobeautGoodsAdapter(getMyActivity(), data, roleName);
                            mLvAudited.setAdapter(tobeautGoodsAdapter);
                            // oneditClick does nothing; the other three callbacks all open
                            // EditGoodsActivity with the goods id and autId of the tapped row.
                            tobeautGoodsAdapter.setOnPlayClickListener(new TobeautGoodsAdapter.OnPlayClickListener() {
                                @Override
                                public void oneditClick(int position) {

                                }

                                @Override
                                public void onSalesmanClick(int position) {
                                    Intent intent = new Intent(getMyActivity(), EditGoodsActivity.class);
                                    intent.putExtra("id", data.get(position).getGoodsId() + "");
                                    intent.putExtra("autId", data.get(position).getAutId() + "");
                                    // Request code 105 makes onActivityResult reload the pending
                                    // tab when the editor closes.
                                    startActivityForResult(intent, 105);
                                }

                                @Override
                                public void onIndustryClick(int position) {
                                    Intent intent = new Intent(getMyActivity(), EditGoodsActivity.class);
                                    intent.putExtra("id", data.get(position).getGoodsId() + "");
                                    intent.putExtra("autId", data.get(position).getAutId() + "");
                                    startActivityForResult(intent, 105);
                                }

                                @Override
                                public void oncityClick(int position) {
                                    Intent intent = new Intent(getMyActivity(), EditGoodsActivity.class);
                                    intent.putExtra("id", data.get(position).getGoodsId() + "");
                                    intent.putExtra("autId", data.get(position).getAutId() + "");
                                    startActivityForResult(intent, 105);
                                }
                            });
                        }
                    } else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 2) {
                try {
                    final int code = response.get().getInt("code");
                    final String message = response.get().getString("message");
                    if (1 == code) {
                        ToBeAutGoodsBean toBeAutGoodsBean = gson.fromJson(response.get().toString(), ToBeAutGoodsBean.class);
                        List<ToBeAutGoodsBean.DataBean> data = toBeAutGoodsBean.getData();
                        // Rows in the audited list open nothing, because the adapter's only
                        // callback is empty.
                        final TobeautgAdapter tobeautgAdapter = new TobeautgAdapter(getMyActivity(), data);
                        mLvAudited.setAdapter(tobeautgAdapter);
                        tobeautgAdapter.setOnPlayClickListener(new TobeautgAdapter.OnPlayClickListener() {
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
            } else if (what == 3) {

                //商品审核-商品信息-查询商品所属分类
                try {
                    final int code = response.get().getInt("code");
                    if (code == 1) {
                        // Titles are cleared before refilling, so repeated taps on the first-level
                        // view do not stack duplicate entries.
                        firstFeiLeiTitles.clear();
                        FirstFeiLeiBean bean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                        firstFeiLeiBeanData = bean.getData();
                        for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
                            firstFeiLeiTitles.add(firstFeiLeiBeanData.get(i).getTitle());
                        }
                        // Each reply creates a new dropdown bound to itemClickListener and shows
                        // it at once under mTvYiji, at the same width.
                        mSpinerPopWindow = new SpinerPopWindow<>(getMyActivity(), firstFeiLeiTitles, itemClickListener);
                        //根据TextView的长度来设置SpinerPopWindow的长度
                        mSpinerPopWindow.setWidth(mTvYiji.getWidth());
                        //显示在TextView的下方
                        mSpinerPopWindow.showAsDropDown(mTvYiji);
                    } else if (code == 0) {
                        ToastUtil.showShortToast(response.get().getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 4) {
                try {
                    final int code = response.get().getInt("code");
                    if (code == 1) {
                        // Cleared first for the same reason as the first-level titles, since each
                        // tap on mTvErJi refetches.
                        erjiTitles.clear();
                        FirstFeiLeiBean bean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                        erjiData = bean.getData();
                        for (int i = 0; i < erjiData.size(); i++) {
                            erjiTitles.add(erjiData.get(i).getTitle());
                        }
                        mSpinerPopWindow1 = new SpinerPopWindow<>(getMyActivity(), erjiTitles, itemClickListener1);
                        //根据TextView的长度来设置SpinerPopWindow的长度
                        mSpinerPopWindow1.setWidth(mTvErJi.getWidth());
                        //显示在TextView的下方
                        mSpinerPopWindow1.showAsDropDown(mTvErJi);
                    } else if (code == 0) {
                        ToastUtil.showShortToast(response.get().getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Failures are only logged: no toast is shown, and the list and dropdowns keep their
            // last state.
            Log.e("onFailed", "onFailed");
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            mTvYiji.setText(firstFeiLeiTitles.get(position));
            // The id is stored as text because it is sent as the parentId of the second-level
            // request and as the fallback categoryId in searches.
            parentId = firstFeiLeiBeanData.get(position).getId() + "";
            // The second-level pick belonged to the old parent.
            categoryId = 0;
            // The label returns to its placeholder so that it matches the reset categoryId of 0.
            mTvErJi.setText("二级分类");
        }
    };
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow1.dismiss();
            mTvErJi.setText(erjiTitles.get(position));
            // A nonzero id here makes both searches send it instead of parentId.
            categoryId = erjiData.get(position).getId();

        }
    };
    /**
     * 0 for the pending tab and 1 for the audited tab; initData and the tab clicks set it, and
     * only the search button reads it.
     */
    int auditType = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any return from request 105 triggers a reload.
        if (requestCode == 105) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab click sets auditType, moves the yellow highlight to the tapped view and
            // loads that tab's unfiltered list.
            case R.id.tv_to_be_audited:
                auditType = 0;
                mTvAudited.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#FDE200"));
                flowtobeautgoods("0");
                break;
            case R.id.tv_audited:
                auditType = 1;
                mTvToBeAudited.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvAudited.setBackgroundColor(Color.parseColor("#FDE200"));
                flowtobeaut("1");
                break;
            case R.id.tv_yiji:
                feiLei();
                break;
            case R.id.tv_erji:
                // The second-level list needs a first-level id; without one, only a toast is
                // shown.
                if (TextUtils.isEmpty(parentId)) {
                    ToastUtil.showShortToast("请选择一级分类");
                } else {
                    erjifeiLei(parentId);
                }
                break;
            case R.id.rl_seach:
                // auditType picks the search for the tab on screen: 0 searches pending goods, and
                // anything else searches audited goods.
                if (auditType == 0) {
                    flowtobeautgoods();
                } else {
                    flowtobeaut();
                }
                break;
        }
    }
}
