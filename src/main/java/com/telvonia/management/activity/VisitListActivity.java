/*
 * Shows the user's visit records in a pull-to-refresh list with paging, and lets a record be
 * opened or deleted. The first page (currPage 1) is loaded under request code 3 on start, on
 * pull-down and after a delete, and it replaces myVisitList and the adapter. Load-more asks for
 * page `page` under code 4 and appends to the same list, moving page forward only when rows come
 * back. Deletes go out under code 2 and, on success, reset paging and reload the first page. Every
 * request sends the inherited token in the JWTToken header and visitState 0.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.MyVisitAdapter;
import com.telvonia.management.bean.MyVisitBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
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

public class VisitListActivity extends BaseActivity {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private ListView mLvRecord;
    private Request<JSONObject> request;
    /**
     * Shared by the adapter, the item click handler and the delete callback, so all three agree on
     * positions. It stays null until the first page loads.
     */
    private List<MyVisitBean.PageBean.ListBean> myVisitList;
    private MyVisitAdapter myVisitAdapter;
    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    private SmartRefreshLayout mRefreshLayout;
    // 下一次加载更多时请求的页码
    int page=2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_list;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvRecord = findViewById(R.id.lv_record);
        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xffffffff);
        StatusBarCompat.setStatusBar(0xffffffff, this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before reloading page 1 so the next load-more asks for page 2 again.
                page=2;
                myVisit();
                // The refresh spinner closes after 1500 ms whether or not the reply has arrived.
                refreshlayout.finishRefresh(1500);
            }
        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is not changed here. It advances only in the code 4 handler, and only when
                // the reply has rows.
                myVisitmore();
                refreshlayout.finishLoadMore(1500);
            }
        });


        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from myVisitList, which is the list the adapter shows, so the tapped
                // position matches the record.
                String visitId = myVisitList.get(position).getVisitId();
                String portrait = myVisitList.get(position).getPortrait();
                // Only states 1 and 0 open a screen. State 1 shows the finished record, and state
                // 0 opens ModifyVisitActivity to complete it. Other states do nothing.
                if (myVisitList.get(position).getVisitState() == 1) {
                    Intent intent = new Intent(VisitListActivity.this, RecordDetailsActivity.class);
                    intent.putExtra("visitId", visitId);
                    intent.putExtra("portrait", portrait);
                    startActivity(intent);
                } else if (myVisitList.get(position).getVisitState()==0){
                    Intent intent = new Intent(VisitListActivity.this, ModifyVisitActivity.class);
                    intent.putExtra("visitId", visitId);
                    intent.putExtra("portrait", myVisitList.get(position).getPortrait());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        myVisit();

    }

    private void myVisit(){
        request = NoHttp.createJsonObjectRequest(Constant.MYVISIT, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Always page 1 with visitState 0. Its reply replaces the whole list in case 3.
        request.add("currPage",1);
        request.add("visitState",0);
        mQueue.add(VisitListActivity.this, 3, request, httpListener, true, true);
    }

    private void myVisitmore(){
        request = NoHttp.createJsonObjectRequest(Constant.MYVISIT, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Uses the current page value. The code 4 handler appends the rows and advances page.
        request.add("currPage",page);
        request.add("visitState",0);
        mQueue.add(VisitListActivity.this, 4, request, httpListener, true, true);
    }


    private void delVisitRecord(String id){
        request = NoHttp.createJsonObjectRequest(Constant.DELVISITRECORD, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("visitId",id);
        // Code 2 routes the reply to the delete case, which reloads the list on success.
        mQueue.add(VisitListActivity.this, 2, request, httpListener, true, true);
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // After a delete the list is rebuilt from page 1, so paging restarts
                            // at 2.
                            page=2;
                            myVisit();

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
                            MyVisitBean myVisitBean = gson.fromJson(response.get().toString(), MyVisitBean.class);
                            // Replacing the list and the adapter drops any rows added earlier by
                            // load-more.
                            myVisitList = myVisitBean.getPage().getList();
                            myVisitAdapter = new MyVisitAdapter(VisitListActivity.this, myVisitList);
                            mLvRecord.setAdapter(myVisitAdapter);
                            // The adapter's callback deletes the tapped record by its visit id,
                            // with no confirmation step.
                            myVisitAdapter.setOnPlayClickListener(new MyVisitAdapter.OnPlayClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    delVisitRecord(myVisitList.get(position).getVisitId());
                                }
                            });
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
                            if (myVisitList == null) break; // 第一页未加载成功，没有可追加的列表
                            MyVisitBean myVisitBean = gson.fromJson(response.get().toString(), MyVisitBean.class);
                            List<MyVisitBean.PageBean.ListBean> list = myVisitBean.getPage().getList();
                            // Rows are appended to the list the adapter already holds, so
                            // notifyDataSetChanged is enough to redraw.
                            for (int i = 0; i <list.size() ; i++) {
                                myVisitList.add(list.get(i));
                            }
                            // An empty page counts as the end: a toast says there is no more data
                            // and page stays as it is, so the next load-more asks for the same
                            // page again. Example: with page 3 and an empty reply, page remains 3.
                            if (list.size()==0){
                                Toast.makeText(getApplicationContext(),"没有更多数据",Toast.LENGTH_SHORT).show();
                            }else {
                                myVisitAdapter.notifyDataSetChanged();
                                page++;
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
        // Failed requests are ignored, and the refresh spinners still close on their own timers.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };
}
