/*
 * Shows three task lists in one ListView, chosen by tabs: unfinished tasks (state 0), finished
 * tasks (state 1) and tasks the user created. Each list is fetched page by page from the server,
 * with the stored token sent as a header. Tab clicks, pull-to-refresh, load-more, becoming visible
 * again and returning from NewTaskActivity each call one of six request methods. Those methods
 * post to a shared queue, tagged with a what code, and httpListener routes each response by that
 * code: a first page replaces the list and its adapter, and a later page is appended to the
 * current list. The fields position (the selected tab) and currentPage (the next page to request)
 * are shared by all of these paths.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.NewTaskActivity;
import com.telvonia.management.activity.TaskInfoSActivity;
import com.telvonia.management.adapter.TaskAdapter;
import com.telvonia.management.bean.MyTaskListBean;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own tab labels and add button, set up in setListener.
 */
public class TaskFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity;
    private CallServer mQueue;
    private View view;
    private RelativeLayout mRlBack;
    private RelativeLayout mIvAdd;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvNotFinish;
    private TextView mTvFinish;
    private TextView mTvMyTask;
    private TextView mEmptyText;
    private ListView mLvTask;
    private Request<JSONObject> request;
    private String token;
    /**
     * Backs the unfinished and finished tabs; both first-page requests use what 0 and so land
     * here.
     */
    private List<MyTaskListBean.PageBean.ListBean> listBeans;
    /**
     * Backs the created-tasks tab; it is filled by what 2 and read by the item click handler.
     */
    private List<MyTaskListBean.PageBean.ListBean> myList;
    private TaskAdapter taskAdapter;
    /**
     * Next page number for load-more. Each first-page load sets it to 2 because page 1 is already
     * shown, and each non-empty appended page increments it.
     */
    private int currentPage = 2;
    /**
     * Selected tab: 1 is unfinished, 2 is finished and 3 is created. It starts at 1 to match the
     * first request made in onCreateView.
     */
    private int position = 1;
    private LinearLayout mIvBg;
    private ImageView mErrorRefresh;
    /**
     * Returns the Activity stored in onAttach, which is used as the context for preferences,
     * requests and intents.
     */
    public Activity getMyActivity() {
        return mActivity;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_task, container, false);
        mQueue = CallServer.getRequestIntance();
        // Concatenating with an empty string turns the stored value into the String sent in the
        // JWTToken header.
        token = "" + SPUtils.get(getMyActivity(), "ManagementMyToken", "");
        initView();
        setListener();
        String roleid =  (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        // Users whose stored role id is NYH003 get no add button; onHiddenChanged repeats this
        // check because a hidden fragment can be shown again without its view being rebuilt.
        if (roleid.equals("NYH003")){
            mIvAdd.setVisibility(View.GONE);
        }
        // Loads page 1 of the unfinished tab, matching the initial position of 1.
        mytasklist();
        return view;
    }
    protected void initView(){
        mRlBack = view.findViewById(R.id.rl_back);
        mIvAdd = view.findViewById(R.id.iv_add);
        mTvNotFinish = view.findViewById(R.id.tv_not_finish);
        mTvFinish = view.findViewById(R.id.tv_finish);
        mTvMyTask = view.findViewById(R.id.tv_my_task);
        mLvTask = view.findViewById(R.id.lv_task);
        mErrorRefresh = view.findViewById(R.id.error_refresh);
        mEmptyText = view.findViewById(R.id.empty_text);
        mIvBg = view.findViewById(R.id.iv_bg);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        View emptyView = view.findViewById(R.id.layout_empty);
        // AdapterView shows this view whenever the adapter is null or empty, so it is visible
        // before the first response arrives as well.
        mLvTask.setEmptyView(emptyView);
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            String roleid =  (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
            if (roleid.equals("NYH003")){
                mIvAdd.setVisibility(View.GONE);
            }
            // Reloads the first page of the selected tab on becoming visible.
            if (position == 1) mytasklist(); else if (position == 2) mydtasklist(); else mycreatetasklist();

        }
    }

    protected void setListener(){
        mTvFinish.setOnClickListener(this);
        mTvMyTask.setOnClickListener(this);
        mTvNotFinish.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mRlBack.setOnClickListener(this);

        mLvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parameter named position shadows the field, so the tab is read through
                // TaskFragment.this. Only rows in the created-tasks tab open details, and there
                // the row index selects from myList.
                if (TaskFragment.this.position == 3){
                    Intent intent = new Intent(getMyActivity(), TaskInfoSActivity.class);
                    intent.putExtra("taskId",myList.get(position).getTaskId());
                    // The whole bean is passed as an extra, alongside its id.
                    intent.putExtra("info",myList.get(position));
                    startActivity(intent);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset here as well as inside each first-page method, so that the next load-more
                // after a refresh asks for page 2.
                currentPage = 2;
                if (position == 1){
                    mytasklist();
                }else if (position == 2){
                    mydtasklist();
                }else if(position == 3){
                    mycreatetasklist();
                }
                // The refresh indicator closes after a fixed 1500 ms delay, not when the response
                // arrives.
                refreshLayout.finishRefresh(1500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (position == 1){
                    mytasklistmore();
                }else if (position == 2){
                    mydtasklistmore();
                }else if(position == 3){
                    mycreatetasklistmore();
                }
                // Load-more also closes after a fixed 1500 ms delay, whatever the result.
                refreshLayout.finishLoadMore(1500);
            }
        });

    }


    /**
     * Requests page 1 of state 0 under what 0, so the reply replaces listBeans and installs a new
     * adapter.
     */
    private void mytasklist() {
        currentPage = 2;
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage",1);
        request.add("state",0);
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);

    }
    /**
     * Requests page currentPage of state 0 under what 1. For example, after a first load
     * currentPage is 2, so page 2 is sent. If that page has rows, the handler raises currentPage
     * to 3; if it is empty, currentPage stays 2 and page 2 is asked for again next time.
     */
    private void mytasklistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage",currentPage);
        request.add("state",0);
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);

    }
    /**
     * Same as mytasklist but with state 1. It shares what 0 and listBeans, which is why each tab
     * switch reloads page 1 and does not keep the other tab's rows.
     */
    private void mydtasklist() {
        currentPage = 2;
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage",1);
        request.add("state",1);
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);

    }
    /**
     * Same as mytasklistmore with state 1, so the rows are appended to listBeans through what 1.
     */
    private void mydtasklistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage",currentPage);
        request.add("state",1);
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);

    }

    /**
     * Created tasks come from a separate endpoint that sends no state field. The request is tagged
     * what 2, so the reply fills myList.
     */
    private void mycreatetasklist() {
        currentPage = 2;
        request = NoHttp.createJsonObjectRequest(Constant.MYCREATETASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage",1);
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);

    }
    /**
     * Requests the next page of created tasks under what 3, so the rows are appended to myList.
     */
    private void mycreatetasklistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYCREATETASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("currPage",currentPage);
        mQueue.add(getMyActivity(), 3, request, httpListener, true, true);

    }


    @Override
    public void onClick(View v) {
        // Each tab case turns its own label #333333 and the other two #999999, records position,
        // and then reloads page 1 of that list.
        switch (v.getId()) {
            case R.id.tv_my_task:
                mTvNotFinish.setTextColor(Color.parseColor("#999999"));
                mTvFinish.setTextColor(Color.parseColor("#999999"));
                mTvMyTask.setTextColor(Color.parseColor("#333333"));
                position = 3;
                mycreatetasklist();
                break;
            case R.id.tv_finish:
                mTvNotFinish.setTextColor(Color.parseColor("#999999"));
                mTvFinish.setTextColor(Color.parseColor("#333333"));
                mTvMyTask.setTextColor(Color.parseColor("#999999"));
                position = 2;
                mydtasklist();
                break;
            case R.id.tv_not_finish:
                mTvNotFinish.setTextColor(Color.parseColor("#333333"));
                mTvFinish.setTextColor(Color.parseColor("#999999"));
                mTvMyTask.setTextColor(Color.parseColor("#999999"));
                position = 1;
                mytasklist();
                break;
            case R.id.iv_add:
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(new Intent(getMyActivity(), NewTaskActivity.class), 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When NewTaskActivity returns result code 103, the created-tasks tab is selected and
        // fetched again from page 1.
        if (requestCode == 101 && resultCode == 103){
            mTvNotFinish.setTextColor(Color.parseColor("#999999"));
            mTvFinish.setTextColor(Color.parseColor("#999999"));
            mTvMyTask.setTextColor(Color.parseColor("#333333"));
            position = 3;
            mycreatetasklist();
        }
    }

    /**
     * Handles replies to all six requests. The what code given to mQueue.add picks the branch: 0
     * and 2 replace a list, while 1 and 3 append to one.
     */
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
                        // A code of 1 means success; any other code shows the server's message as
                        // a short toast.
                        if (1 == code) {
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            listBeans = myTaskListBean.getPage().getList();

                            // A new adapter is built because listBeans now refers to a freshly
                            // parsed list.
                            taskAdapter = new TaskAdapter(getMyActivity(), listBeans);
                            mLvTask.setAdapter(taskAdapter);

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
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            List<MyTaskListBean.PageBean.ListBean> beans = myTaskListBean.getPage().getList();
                            // An empty page shows a "no more" toast and leaves currentPage
                            // unchanged, so the same page is requested on the next load-more.
                            if (beans.size() == 0){
                                ToastUtil.showShortToast("没有更多了");
                            }else{
                                // Appends to listBeans, the list given to the adapter in case 0,
                                // then notifies the adapter to redraw.
                                listBeans.addAll(beans);
                                currentPage++;
                                taskAdapter.notifyDataSetChanged();
                            }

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
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            // Mirrors case 0 for the created-tasks tab; the item click handler
                            // indexes this same myList.
                            myList = myTaskListBean.getPage().getList();

                            taskAdapter = new TaskAdapter(getMyActivity(), myList);
                            mLvTask.setAdapter(taskAdapter);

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
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            List<MyTaskListBean.PageBean.ListBean> beans = myTaskListBean.getPage().getList();
                            if (beans.size() == 0){
                                ToastUtil.showShortToast("没有更多了");
                            }else{
                                // Mirrors case 1, appending to myList and advancing currentPage
                                // only when rows arrive.
                                myList.addAll(beans);
                                currentPage++;
                                taskAdapter.notifyDataSetChanged();
                            }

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
}
