/*
 * Shows one user's visit records in a paged list, with the user id and display name taken from
 * intent extras. Page 1 is fetched by allVisit on every resume, on pull-to-refresh and after a
 * successful delete. Load-more fetches the page held in page and appends it to the list. All three
 * requests share one listener keyed by the request codes, and the ALLVISIT branch rebuilds the
 * adapter and installs the delete handler. myVisitList is shared by the row click handler, the
 * delete dialog and the append path, and only a successful ALLVISIT response sets it.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.MyVisitAdapter;
import com.telvonia.management.bean.MyVisitBean;
import com.telvonia.management.fragment.DeleDialogFragment;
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

public class PersonalVisitActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvRecord;
    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    private SmartRefreshLayout mRefreshLayout;
    private Request<JSONObject> request;
    private MyVisitAdapter myVisitAdapter;
    /**
     * Rows shown by the adapter. Each first-page response replaces the list whole, and load-more
     * grows it in place, so the adapter built over this same instance sees appended rows after
     * notifyDataSetChanged.
     */
    private List<MyVisitBean.PageBean.ListBean> myVisitList;
    /**
     * Next page number for load-more. It starts at 2 because allVisit always asks for page 1
     * itself.
     */
    private int page=2;
    /**
     * Request codes passed as the what argument to mQueue.add and switched on in httpListener to
     * tell the responses apart.
     */
    private static final int ALLVISIT = 0;
    private static final int ALLVISITMORE = 1;
    private static final int DELVISITRECORD = 2;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_visit;
    }

    @Override
    protected void initData() {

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
        // The title is the name passed by the caller, while the userId extra is read again on
        // every request.
        mTvTitle.setText(getIntent().getStringExtra("userName"));
        View emptyView = findViewById(R.id.layout_empty);
        // The empty layout shows while the adapter is absent or has no rows, which includes the
        // time before the first response arrives.
        mLvRecord.setEmptyView(emptyView);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    /**
     * Reloads page 1 on every return to this screen, so a record completed in ModifyVisitActivity
     * shows its new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        allVisit();
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The counter is reset here as well as in the ALLVISIT branch, so load-more starts
                // after page 1 even if this reload fails.
                page=2;
                allVisit();
                // The spinner is closed after a fixed 1500 ms delay, not when the response
                // arrives.
                refreshLayout.finishRefresh(1500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                allVisitmore();
                refreshLayout.finishLoadMore(1500);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes myVisitList directly, which matches the rows because the
                // adapter was built over this same list.
                String visitId = myVisitList.get(position).getVisitId();
                String portrait = myVisitList.get(position).getPortrait();
                // A visitState of 1 opens the read-only detail, 0 opens the form to complete it,
                // and any other value ignores the tap.
                if (myVisitList.get(position).getVisitState() == 1){
                    // 当前状态为已完善
                    Intent intent = new Intent(PersonalVisitActivity.this, RecordDetailsActivity.class);
                    intent.putExtra("visitId", visitId);
                    intent.putExtra("portrait", portrait);
                    startActivity(intent);
                } else if (myVisitList.get(position).getVisitState() == 0) {
                    // 当前状态为未完善
                    Intent intent = new Intent(PersonalVisitActivity.this, ModifyVisitActivity.class);
                    intent.putExtra("visitId", visitId);
                    intent.putExtra("portrait", myVisitList.get(position).getPortrait());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Handles the responses to all three request codes. Each branch reads code and message, treats
     * code 1 as success and otherwise toasts message. A JSONException from a missing field is only
     * printed, and onFailed is empty, so a network failure leaves the list as it was.
     */
    HttpListener httpListener=new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed",response.get().toString());
            Gson gson=new Gson();
            switch (what){
                case ALLVISIT:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // The whole body is parsed a second time with Gson into MyVisitBean,
                            // and page.list becomes the new row list.
                            MyVisitBean myVisitBean = gson.fromJson(response.get().toString(), MyVisitBean.class);
                            myVisitList = myVisitBean.getPage().getList();
                            // the list now holds only the first page again
                            page = 2;
                            // A new adapter is made on each first-page load rather than updating
                            // the old one. This resets the list to its top and binds the delete
                            // listener to the new list.
                            myVisitAdapter = new MyVisitAdapter(PersonalVisitActivity.this, myVisitList);
                            mLvRecord.setAdapter(myVisitAdapter);
                            myVisitAdapter.setOnPlayClickListener(new MyVisitAdapter.OnPlayClickListener() {
                                @Override
                                public void onItemClick(final int position) {
                                    // Each delete tap builds a fresh dialog. Cancel only closes
                                    // it, and confirm sends the delete for the row at position
                                    // before closing.
                                    final DeleDialogFragment deleDialogFragment=new DeleDialogFragment(PersonalVisitActivity.this);
                                    deleDialogFragment.setCancelable(true);
                                    deleDialogFragment.show(getSupportFragmentManager(), "fragmrent_dele");
                                    deleDialogFragment.setOnDialogClickListener(new DeleDialogFragment.OnDialogClickListener() {
                                        @Override
                                        public void onCancelClickListener() {
                                            deleDialogFragment.dismiss();
                                        }

                                        @Override
                                        public void onDeleClickListener() {
                                            // The id is read at confirm time. The row leaves the
                                            // screen only after the delete response succeeds and
                                            // allVisit reloads page 1.
                                            delVisitRecord(myVisitList.get(position).getVisitId());
                                            deleDialogFragment.dismiss();
                                        }
                                    });
                                }
                            });
                        }else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ALLVISITMORE:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            if (myVisitList == null) break; // 第一页未加载成功，没有可追加的列表
                            MyVisitBean myVisitBean = gson.fromJson(response.get().toString(), MyVisitBean.class);
                            List<MyVisitBean.PageBean.ListBean> list = myVisitBean.getPage().getList();
                            // Rows are appended to the list instance the adapter already holds, so
                            // no new adapter is needed.
                            for (int j = 0; j < list.size(); j++) {
                                myVisitList.add(list.get(j));
                            }
                            // The page counter only advances after a non-empty page. For example,
                            // after page 1 the counter is 2; a non-empty page 2 makes it 3, while an empty
                            // page keeps it at 2 and the same page is asked for next time.
                            if (list.size() == 0) {
                                Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                            } else {
                                myVisitAdapter.notifyDataSetChanged();
                                page++;
                            }
                        }else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case DELVISITRECORD:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // On success page 1 is reloaded instead of the row being removed
                            // locally, and that reload also sets page back to 2.
                            allVisit();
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
    private void allVisit() {
        // Each call replaces the request field with a new request built for the same endpoint as
        // load-more.
        request = NoHttp.createJsonObjectRequest(Constant.QUERYVISITBYUSERID, RequestMethod.POST);
        // token and mQueue are not declared here and come from BaseActivity.
        request.addHeader("JWTToken",token);
        request.add("userId",getIntent().getStringExtra("userId"));
        // Page 1 is always fixed here, unlike allVisitmore, which sends the page counter.
        request.add("currPage",1);
        mQueue.add(this,ALLVISIT,request,httpListener, true, true);
    }
    /**
     * Requests the page held in page. The ALLVISITMORE branch moves it on only when the page has data.
     */
    private void allVisitmore() {
        request = NoHttp.createJsonObjectRequest(Constant.QUERYVISITBYUSERID, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("userId",getIntent().getStringExtra("userId"));
        request.add("currPage",page);
        mQueue.add(this,ALLVISITMORE,request,httpListener, true, true);
    }

    /**
     * Posts the visitId to the delete endpoint, and the answer comes back under DELVISITRECORD.
     */
    private void delVisitRecord(String visitId) {
        request = NoHttp.createJsonObjectRequest(Constant.DELVISITRECORD, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("visitId",visitId);
        mQueue.add(this,DELVISITRECORD,request,httpListener, true, true);
    }
}
