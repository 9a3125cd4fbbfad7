/*
 * Shows three paged task lists on one ListView. Tab 1 posts state 0 to MYTASKLIST, tab 2 posts
 * state 1 to the same endpoint, and tab 3 posts to MYCREATETASKLIST. Each request carries a what
 * code that the shared httpListener switches on: codes 0 and 2 replace the list and adapter with
 * page 1, while 1 and 3 append the page numbered by page to the current list. Tab clicks,
 * pull-to-refresh and the result from NewTaskActivity set position and then load a first page;
 * load-more reads position to pick the follow-up request. Rows of the created-tasks list open
 * TaskInfoSActivity.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.TaskAdapter;
import com.telvonia.management.bean.MyTaskListBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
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

public class TaskActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private RelativeLayout mIvAdd;
    private TextView mTvNotFinish;
    private TextView mTvFinish;
    private TextView mTvMyTask;
    private ListView mLvTask;
    private TaskAdapter taskAdapter;
    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    /**
     * The next page to ask for on load-more. It starts at 2 because every first load requests page
     * 1. Every first-page load resets it to 2, and it only advances when an appended page comes back
     * non-empty.
     */
    private int page = 2;
    /**
     * Selected tab, 1, 2 or 3, set by the tab clicks and onActivityResult. It starts at 1 because
     * initData loads the state-0 list, and refresh, load-more and item clicks all branch on it.
     */
    private int position = 1;
    /**
     * Rows of tabs 1 and 2. Each what-0 response replaces this list with a new one and what-1
     * responses add to it in place, so a tab switch starts again from that tab's first page.
     */
    private List<MyTaskListBean.PageBean.ListBean> listBeans;
    /**
     * Rows of tab 3. The what-2 response fills it and what-3 responses extend it; the item click
     * checks membership in it and reads details from it by row index.
     */
    private List<MyTaskListBean.PageBean.ListBean> myList;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mIvAdd = findViewById(R.id.iv_add);
        mTvNotFinish = findViewById(R.id.tv_not_finish);
        mTvFinish = findViewById(R.id.tv_finish);
        mTvMyTask = findViewById(R.id.tv_my_task);
        mLvTask = findViewById(R.id.lv_task);
        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // ListView shows layout_empty in place of the rows while the adapter is null or has no
        // rows, so it covers both the time before the first response and an empty first page.
        View emptyView = findViewById(R.id.layout_empty);

        mLvTask.setEmptyView(emptyView);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);

    }

    @Override
    protected void setListener() {
        mTvFinish.setOnClickListener(this);
        mTvMyTask.setOnClickListener(this);
        mTvNotFinish.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mRlBack.setOnClickListener(this);

        mLvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the created-tasks tab opens details, and only for rows of myList: until its
                // first page arrives the rows of the previous tab are still shown. The outer field
                // is qualified because the parameter named position shadows it.
                if (TaskActivity.this.position == 3 && myList != null && myList.contains(parent.getItemAtPosition(position))){
                    Intent intent = new Intent(TaskActivity.this, TaskInfoSActivity.class);
                    intent.putExtra("taskId",myList.get(position).getTaskId() );
                    intent.putExtra("info",myList.get(position) );
                    startActivity(intent);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=2;
                if (TaskActivity.this.position == 1){
                    mytasklist();
                }else if (TaskActivity.this.position == 2){
                    mydtasklist();
                }else if (TaskActivity.this.position==3){
                    mycreatetasklist();
                }

                // With a delay argument the header closes 1500 ms later whether or not the
                // response has arrived, so a slow or failed request still ends the animation.
                refreshLayout.finishRefresh(1500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Tabs 1 and 2 append to listBeans and tab 3 to myList, so load-more relies on the
                // matching first-page response having already set that list.
                if (TaskActivity.this.position == 1){
                    mytasklistmore();
                }else if (TaskActivity.this.position == 2){
                    mydtasklistmore();
                }else if (TaskActivity.this.position==3){
                    mycreatetasklistmore();
                }
                refreshLayout.finishLoadMore(1500);
            }
        });
    }

    @Override
    protected void initData() {
        // The stored value is read with a String default and cast to String. Only a role id equal
        // to NYH003 hides the add button; any other value leaves it visible.
        String myRoleId = (String) SPUtils.get(this, "ManagementMyRoleId", "");
        if (myRoleId.equals("NYH003")){
            mIvAdd.setVisibility(View.GONE);
        }
        // This matches the default position 1: page 1 of the state-0 list.
        mytasklist();


    }


    /**
     * Holds the latest request built. Each builder overwrites it, and responses are told apart by
     * their what code, not by this reference.
     */
    private Request<JSONObject> request;
    /**
     * First page of tab 1. What 0 makes the handler replace listBeans rather than append to it.
     */
    private void mytasklist() {
        page = 2;
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1 );
        request.add("state",0 );
        mQueue.add(this, 0, request, httpListener, true, true);

    }
    /**
     * Follow-up page of tab 1 using the current counter. For example, after page 1 and one
     * non-empty append, page is 3 and that is what gets requested.
     */
    private void mytasklistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",page );
        request.add("state",0 );
        mQueue.add(this, 1, request, httpListener, true, true);

    }
    /**
     * Same as mytasklist but with state 1, for tab 2. It also sends what 0, so it likewise
     * replaces listBeans.
     */
    private void mydtasklist() {
        page = 2;
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1 );
        request.add("state",1 );
        mQueue.add(this, 0, request, httpListener, true, true);

    }
    /**
     * Tab 2 load-more: state 1 with what 1, appending to the listBeans that mydtasklist set.
     */
    private void mydtasklistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYTASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",page );
        request.add("state",1 );
        mQueue.add(this, 1, request, httpListener, true, true);

    }

    /**
     * Tab 3 first page. No state parameter is sent, and what 2 stores the rows in myList instead
     * of listBeans.
     */
    private void mycreatetasklist() {
        page = 2;
        request = NoHttp.createJsonObjectRequest(Constant.MYCREATETASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1 );
        mQueue.add(this, 2, request, httpListener, true, true);

    }
    /**
     * Tab 3 load-more with what 3, appending to myList.
     */
    private void mycreatetasklistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYCREATETASKLIST, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",page );
        mQueue.add(this, 3, request, httpListener, true, true);

    }
    /**
     * The body must contain an int code and a string message. Code 1 means the page is parsed with
     * Gson, any other code shows message as a toast, and a missing field throws JSONException,
     * which is only printed.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {

            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what){
                case 0:
                    try {

                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code){
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            listBeans = myTaskListBean.getPage().getList();
                            // A fresh adapter is built around the new list object so the ListView
                            // shows exactly the rows just received.
                            taskAdapter = new TaskAdapter(TaskActivity.this, listBeans);
                            mLvTask.setAdapter(taskAdapter);
                        }else {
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
                        if (1 == code){
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            List<MyTaskListBean.PageBean.ListBean> list = myTaskListBean.getPage().getList();
                            // An empty page means there is nothing beyond it. The toast says so,
                            // and the counter is not advanced, so the next load-more asks for the same page.
                            if (list.size() == 0){
                                ToastUtil.showShortToast("没有更多了");
                            }else {
                                // Rows go into the list the case-0 adapter was built with, and
                                // notifyDataSetChanged then redraws. For example, page 2 with 10
                                // rows makes page 3, which the next load-more requests.
                                listBeans.addAll(list);
                                page++;
                                taskAdapter.notifyDataSetChanged();
                            }

                        }else {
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
                        if (1 == code){
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            myList = myTaskListBean.getPage().getList();
                            taskAdapter = new TaskAdapter(TaskActivity.this, myList);
                            // Created-task rows are kept apart from listBeans, which lets the item
                            // click tell them from the other tabs' rows.
                            mLvTask.setAdapter(taskAdapter);
                        }else {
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
                        if (1 == code){
                            MyTaskListBean myTaskListBean = gson.fromJson(response.get().toString(), MyTaskListBean.class);
                            List<MyTaskListBean.PageBean.ListBean> list = myTaskListBean.getPage().getList();

                            // Same empty-page rule as case 1: only a non-empty page advances the counter.
                            if (list.size() == 0){
                                ToastUtil.showShortToast("没有更多了");
                            }else {
                                myList.addAll(list);
                                page++;
                                taskAdapter.notifyDataSetChanged();
                            }
                        }else {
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
    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void onClick(View v) {
        // Each tab click colours its own label #333333 and the other two #999999, sets position
        // and loads page 1 of that tab. The new position then steers later refresh, load-more and
        // item clicks.
        switch (v.getId()){
            case R.id.iv_add:
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(new Intent(this, NewTaskActivity.class), 101);
                break;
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
            case R.id.rl_back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 103 from the add screen reloads anything. It repeats the tv_my_task
        // click: the created tab is selected and its first page is fetched again.
        if (requestCode == 101 && resultCode==103){
            mTvNotFinish.setTextColor(Color.parseColor("#999999"));
            mTvFinish.setTextColor(Color.parseColor("#999999"));
            mTvMyTask.setTextColor(Color.parseColor("#333333"));
            position = 3;
            mycreatetasklist();
        }
    }
}
