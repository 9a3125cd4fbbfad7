/*
 * Shows follow-up visit records in one ListView under four tabs: every record, the team's records,
 * and the user's own records split by visitState 0 or 1. The int sign selects the tab, and page
 * holds the next page number for load-more. Tab clicks, onResume, pull-to-refresh and a successful
 * delete each send a first-page request, and pull-up sends the page in page. Every request is a
 * POST carrying a JWTToken header and a what code, handled by the single httpListener. That
 * listener parses the JSON with Gson, replaces the list and adapter on a first page, and appends
 * on later pages. Tapping a row opens a detail, edit or personal screen, and an adapter callback
 * per row opens a dialog whose delete reloads the current tab.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.MyRecordAdapter;
import com.telvonia.management.adapter.MyVisitAdapter;
import com.telvonia.management.bean.AllVisitBean;
import com.telvonia.management.bean.MyVisitBean;
import com.telvonia.management.fragment.DeleDialogFragment;
import com.telvonia.management.fragment.MoreFragment;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.ScreenUtil;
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

//回访
public class VisitActivity extends  BaseActivity implements View.OnClickListener {

    /**
     * Anchor of the add menu. A click opens showPopUpView, and that popup is positioned relative
     * to this view.
     */
    private RelativeLayout mIvAdd;//添加
    private RelativeLayout mRlBack;
    /**
     * The three tab labels are recoloured together on each tab change: the chosen one gets #333333
     * and the other two #999999. The my-visit label stands for both sign 4 and sign 5, which are
     * picked from its popup rather than by the label click itself.
     */
    private TextView mTvAll;//全部
    private TextView mTvMyTeam;//我的团队
    private TextView mTvMyVisit;//我的回访
    private ImageView mErrorRefresh;
    private ListView mLvRecord;
    private LayoutInflater inflater;
    /**
     * Rows shown for sign 1. A first page replaces this list, later pages append to it, and row
     * clicks and dialog callbacks index into it by ListView position. It stays null until a first
     * page with code 1 arrives, and the what=1 handler checks for that before appending.
     */
    private List<AllVisitBean.PageBean.ListBean> allList;
    /**
     * Shared by sign 4 and sign 5. Both first-page requests use what=3 and both replace this list,
     * so it holds whichever subset was loaded last.
     */
    private List<MyVisitBean.PageBean.ListBean> myVisitList;
    /**
     * Rows of the team tab. It has the same row type as allList, so both lists can be shown by
     * MyRecordAdapter.
     */
    private List<AllVisitBean.PageBean.ListBean> myTeamList;
    /**
     * Current tab: 1 all, 3 team, 4 own records with visitState 0, 5 own records with visitState
     * 1. Every switch over it in this class handles exactly these four values. It starts at 1, so
     * the first onResume loads the all tab.
     */
    private int sign=1;
    private LinearLayout mIvBg;
    private MyRecordAdapter myRecordAdapter;
    private MyVisitAdapter myVisitAdapter;
    private TextView mEmptyText;
    /**
     * Overwritten by each request builder; it only carries the most recent request into mQueue.
     */
    private Request<JSONObject> request;
    /**
     * Next page number a load-more request sends. Page 1 is always fetched by the first-page
     * methods with a literal currPage 1, so every reset puts this back to 2. It grows by one only
     * after a load-more page that has rows.
     */
    private int page=2;
    private SmartRefreshLayout mRefreshLayout;//刷新控件

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit;
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE,this);
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mIvAdd = findViewById(R.id.iv_add);
        mTvAll = findViewById(R.id.tv_all);
        mTvMyVisit = findViewById(R.id.tv_my_visit);
        mTvMyTeam = findViewById(R.id.tv_my_team);
        mLvRecord = findViewById(R.id.lv_record);
        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        View emptyView = findViewById(R.id.layout_empty);
        // ListView shows this layout by itself whenever its adapter is null or has no rows. That
        // covers both the time before the first response and an empty first page.
        mLvRecord.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        // Runs on first start and on each return from a screen this one launched. Each time, the
        // current tab's first page is fetched again and its list and adapter are rebuilt, with
        // page reset to match.
        super.onResume();
        //请求数据
        page=2;
        switch (sign) {
            case 1:
                allVisit();
                break;
            case 3:
                myTeamVisit();
                break;
            case 4:
                myVisit();
                break;
            case 5:
                myVisitcomplete();
                break;
        }
    }

    @Override
    protected void setListener() {
        mTvMyTeam.setOnClickListener(this);
        mTvMyVisit.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                //数据从第一页重新加载
                page=2;
                // Same reload as onResume: the first page of the current tab, with page reset to 2
                // just above.
                switch (sign) {
                    case 1:
                        allVisit();
                        break;
                    case 3:
                        myTeamVisit();
                        break;
                    case 4:
                        myVisit();
                        break;
                    case 5:
                        myVisitcomplete();
                        break;
                }
                // finishRefresh(1500) closes the header after a fixed 1500 ms whatever the request
                // is doing, so a slow response can land after the header has closed.
                refreshLayout.finishRefresh(1500);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载下一页数据
                switch (sign) {
                    // Each load-more method sends the current page with a what code (1, 4 or 6)
                    // whose handler appends instead of replacing. page is not changed here; only a
                    // non-empty response moves it.
                    case 1:
                        allVisitmore();
                        break;
                    case 3:
                        myTeamVistmore();
                        break;
                    case 4:
                        myVisitmore();
                        break;
                    case 5:
                        myVisitcompletemore();
                        break;
                }
                // Same fixed delay as the refresh header, so the footer closes even if the
                // response has not arrived yet.
                refreshLayout.finishLoadMore(1500);
            }
        });
        //点击item
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list that matches sign, which relies on the adapter on
                // screen having been built from that list. Sign 1 and sign 3 both open
                // PersonalVisitActivity for the row's user, passing userId and userName as extras.
                if(sign == 1) {
                    //全部的
                    String visitId = allList.get(position).getVisitId();
                    String portrait = allList.get(position).getPortrait();
                    Intent intent = new Intent(VisitActivity.this, PersonalVisitActivity.class);
                    intent.putExtra("userId",allList.get(position).getUserId());
                    intent.putExtra("userName",allList.get(position).getUserName());
                    startActivity(intent);
                }else if(sign == 3){
                    //我的团队的
                    String visitId = myTeamList.get(position).getVisitId();
                    String portrait = myTeamList.get(position).getPortrait();
                    Intent intent = new Intent(VisitActivity.this, PersonalVisitActivity.class);
                    intent.putExtra("userId",myTeamList.get(position).getUserId());
                    intent.putExtra("userName",myTeamList.get(position).getUserName());
                    startActivity(intent);
                }else if(sign == 4 ||sign ==5) {
                    // Sign 4 and sign 5 share myVisitList, and the row's visitState picks the
                    // target screen. The two handled values both pass visitId and portrait; any
                    // other visitState leaves the click without effect.
                    String visitId = myVisitList.get(position).getVisitId();
                    String portrait = myVisitList.get(position).getPortrait();
                    if (myVisitList.get(position).getVisitState() == 1) {//visitState为1：完整回访记录
                        Intent intent = new Intent(VisitActivity.this, RecordDetailsActivity.class);
                        intent.putExtra("visitId", visitId);
                        intent.putExtra("portrait", portrait);
                        startActivity(intent);
                    } else if (myVisitList.get(position).getVisitState() == 0) {//跳转添加页面
                        Intent intent = new Intent(VisitActivity.this, ModifyVisitActivity.class);
                        intent.putExtra("visitId", visitId);
                        intent.putExtra("portrait", myVisitList.get(position).getPortrait());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen. The all and team labels switch tab at once: they set sign,
        // reset page, request page 1 and recolour. The my-visit label only opens a popup, and the
        // popup's entries do the switch to sign 4 or 5.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_add:
                showPopUpView();
                break;
            case R.id.tv_all:
                sign = 1;
                page=2;
                //请求数据
                allVisit();
                mTvAll.setTextColor(Color.parseColor("#333333"));
                mTvMyTeam.setTextColor(Color.parseColor("#999999"));
                mTvMyVisit.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_my_team:
                page=2;
                sign = 3;
                //请求数据
                myTeamVisit();
                mTvAll.setTextColor(Color.parseColor("#999999"));
                mTvMyTeam.setTextColor(Color.parseColor("#333333"));
                mTvMyVisit.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_my_visit:
                showPopMyVisitView();
                break;
        }
    }

    /**
     * Inflates menu_pop into a wrap-content popup below mIvAdd, shifted 64dp left and 10dp down
     * through ScreenUtil.dip2px. Its tv_interview entry starts PhoneActivity and its tv_phone
     * entry starts InterviewActivity, and each entry dismisses the popup after starting the
     * screen.
     */
    private void showPopUpView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.menu_pop, null);
        final PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvPhone = rootView.findViewById(R.id.tv_phone);
        TextView tvInterview = rootView.findViewById(R.id.tv_interview);
        tvInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitActivity.this, PhoneActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitActivity.this, InterviewActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup, or the back key, close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mIvAdd, -ScreenUtil.dip2px(this, 64), ScreenUtil.dip2px(this, +10), Gravity.LEFT);
    }

    /**
     * Popup under the my-visit label that chooses between the user's two subsets: tv_interview
     * selects sign 4 (visitState 0) and tv_phone selects sign 5 (visitState 1). Either entry
     * recolours the tabs to mark the my-visit label and then closes the popup.
     */
    private void showPopMyVisitView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_my_visit, null);
        final PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvPhone = rootView.findViewById(R.id.tv_phone);
        TextView tvInterview = rootView.findViewById(R.id.tv_interview);
        tvInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=2;
                // The counter is reset before the request so that a later load-more starts from page 2 of
                // this list.
                sign = 4;
                //请求数据
                myVisit();
                mTvAll.setTextColor(Color.parseColor("#999999"));
                mTvMyTeam.setTextColor(Color.parseColor("#999999"));
                mTvMyVisit.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求完整回访信息
                myVisitcomplete();
                // Here page and sign are set after the request is queued. First-page requests
                // never read page, so this order does not change what is sent.
                page=2;
                sign = 5;
                mTvAll.setTextColor(Color.parseColor("#999999"));
                mTvMyTeam.setTextColor(Color.parseColor("#999999"));
                mTvMyVisit.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mTvMyVisit);
    }

    //删除回访记录
    private void delVisitRecord(String visitId) {
        // Sends the visitId to the delete endpoint with what=2. The row is not removed from the
        // local list; on code 1 the what=2 handler reloads the current tab's first page, which
        // rebuilds list and adapter.
        request = NoHttp.createJsonObjectRequest(Constant.DELVISITRECORD,
                RequestMethod.POST);
        // Every request built in this class carries the token field in a JWTToken header and is
        // sent as a POST.
        request.addHeader("JWTToken",token);
        request.add("visitId",visitId);
        mQueue.add(VisitActivity.this,2,request,httpListener,true,true);
    }

    //全部
    private void allVisit() {
        // First page of the all tab, sent with what=0. Its handler replaces allList and builds a
        // new adapter, so any pages appended before are dropped.
        request = NoHttp.createJsonObjectRequest(Constant.ALLVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1);
        // First-page requests always send currPage 1 and leave the counter untouched.
        mQueue.add(VisitActivity.this,0,request,httpListener,true,true);
    }
    /**
     * Next page of the all tab, sent with what=1. Example: right after a reset page is 2, so this
     * asks for currPage 2, and if that page has rows the next pull asks for 3.
     */
    private void allVisitmore() {
        request = NoHttp.createJsonObjectRequest(Constant.ALLVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        // Sends the page kept in the counter; the what=1 handler advances it only when rows come back.
        request.add("currPage",page);
        mQueue.add(VisitActivity.this,1,request,httpListener,true,true);
    }
    //我的回访
    private void myVisit() {
        // First page of sign 4 from the MYVISIT endpoint, filtered by visitState 0. It uses
        // what=3, the same code as myVisitcomplete, so the handler fills myVisitList the same way
        // for both.
        request = NoHttp.createJsonObjectRequest(Constant.MYVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1);
        // Rows fetched with visitState 0 open ModifyVisitActivity when tapped. Rows fetched with
        // visitState 1 open RecordDetailsActivity.
        request.add("visitState",0);
        mQueue.add(VisitActivity.this,3,request,httpListener,true,true);
    }
    /**
     * Next page for sign 4. It keeps the visitState 0 filter of the first page, so the appended
     * rows belong to the same subset.
     */
    private void myVisitmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",page);
        request.add("visitState",0);
        mQueue.add(VisitActivity.this,4,request,httpListener,true,true);
    }
    //完整回访
    private void myVisitcomplete() {
        // Same endpoint and what code as myVisit, differing only by visitState 1, so each row
        // loaded here is a complete record and opens RecordDetailsActivity when tapped.
        request = NoHttp.createJsonObjectRequest(Constant.MYVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1);
        request.add("visitState",1);
        mQueue.add(VisitActivity.this,3,request,httpListener,true,true);
    }
    /**
     * Load-more for sign 5, with visitState 1 and what=4, the same what code as myVisitmore.
     */
    private void myVisitcompletemore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",page);
        request.add("visitState",1);
        mQueue.add(VisitActivity.this,4,request,httpListener,true,true);
    }
    //我的团队
    private void myTeamVisit() {
        // First page of the team tab from MYTEAMVISIT, sent with what=5. The response is parsed
        // into AllVisitBean like the all tab's, which lets both tabs use MyRecordAdapter.
        request = NoHttp.createJsonObjectRequest(Constant.MYTEAMVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",1);
        mQueue.add(VisitActivity.this,5,request,httpListener,true,true);
    }
    /**
     * Next team page with what=6; its handler appends to myTeamList.
     */
    private void myTeamVistmore() {
        request = NoHttp.createJsonObjectRequest(Constant.MYTEAMVISIT,
                RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("currPage",page);
        mQueue.add(VisitActivity.this,6,request,httpListener,true,true);
    }



    /**
     * One listener handles every request. It dispatches on what; a first page that arrives after
     * the user has moved to another tab is dropped.
     */
    HttpListener httpListener=new HttpListener<JSONObject>(){

        // Logs the raw body first. Each case that processes the body reads code and message and
        // treats only code 1 as success; any other code shows the message as a toast. A
        // JSONException from a missing code or message is printed and the response is ignored.
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // 请求成功
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            // what codes 0, 3 and 5 are first pages, 1, 4 and 6 are later pages, and 2 is a
            // delete.
            switch (what) {
                case 0:
                    //全部
                    if (sign != 1) break; // 已切换到别的标签，这一页不再显示
                    try {

                        // On success allList is replaced by this page's rows and a new adapter is
                        // built over it and set on the ListView, which also brings back the empty
                        // view if the page has no rows.
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            AllVisitBean allVisitBean = gson.fromJson(response.get().toString(),AllVisitBean.class);
                            allList = allVisitBean.getPage().getList();
                            myRecordAdapter = new MyRecordAdapter(VisitActivity.this, allList);
                            mLvRecord.setAdapter(myRecordAdapter);
                            //删除item
                            myRecordAdapter.setOnPlayClickListener(new MyRecordAdapter.OnPlayClickListener() {
                                // Adapter callback for a row. It shows the position as a toast and
                                // opens MoreFragment with delete, see and cancel actions; position
                                // is final so the dialog listeners act on the row that was tapped.
                                @Override
                                public void onItemClick(final int position) {
                                    ToastUtil.showShortToast("第" + position);
                                    MoreFragment moreFragment = new MoreFragment(VisitActivity.this);
                                    moreFragment.setCancelable(true);
                                    moreFragment.show(VisitActivity.this.getSupportFragmentManager(),"more_fragment");
                                    moreFragment.setOnDialogClickListener(new MoreFragment.OnDialogClickListener() {
                                        // Delete reads allList at the captured position when the
                                        // button is pressed and passes that row's visitId to
                                        // delVisitRecord. The list changes only after the server
                                        // answers and the tab reloads.
                                        @Override
                                        public void onDeleClickListener() {
                                            //删除回访记录
                                            delVisitRecord(allList.get(position).getVisitId());
                                            moreFragment.dismiss();
                                        }

                                        @Override
                                        public void onSeeClickListener() {
                                            Intent intent = new Intent(VisitActivity.this, PersonalVisitActivity.class);
                                            // sign is read when the see action is pressed: 1 uses
                                            // allList and 3 uses myTeamList. Any other value
                                            // starts PersonalVisitActivity with no extras.
                                            if(sign == 1) {
                                                intent.putExtra("userId", allList.get(position).getUserId());
                                                intent.putExtra("userName", allList.get(position).getUserName());
                                            }else if(sign == 3){
                                                intent.putExtra("userId", myTeamList.get(position).getUserId());
                                                intent.putExtra("userName", myTeamList.get(position).getUserName());
                                            }
                                            startActivity(intent);
                                            moreFragment.dismiss();
                                        }

                                        @Override
                                        public void onCancelClickListener() {
                                            moreFragment.dismiss();
                                        }
                                    });
                                }
                            });
                        }else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://我的回访
                    if (sign != 4 && sign != 5) break; // 已切换到别的标签，这一页不再显示
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            // Sign 4 and sign 5 both land here, so the list and adapter are
                            // replaced by whichever subset was requested last.
                            MyVisitBean myVisitBean = gson.fromJson(response.get().toString(),MyVisitBean.class);
                            myVisitList = myVisitBean.getPage().getList();
                            myVisitAdapter = new MyVisitAdapter(VisitActivity.this, myVisitList);
                            mLvRecord.setAdapter(myVisitAdapter);
                            myVisitAdapter.setOnPlayClickListener(new MyVisitAdapter.OnPlayClickListener() {
                                @Override
                                public void onItemClick(final int position) {
                                    // DeleDialogFragment offers only delete and cancel. Delete
                                    // passes the row's visitId from myVisitList to delVisitRecord,
                                    // whose what=2 handler reloads this tab.
                                    DeleDialogFragment deleDialogFragment = new DeleDialogFragment(VisitActivity.this);
                                    deleDialogFragment.setCancelable(true);
                                    deleDialogFragment.show(VisitActivity.this.getSupportFragmentManager(),"fragmrent_dele");
                                    deleDialogFragment.setOnDialogClickListener(new DeleDialogFragment.OnDialogClickListener() {
                                        @Override
                                        public void onDeleClickListener() {
                                            //删除
                                            delVisitRecord(myVisitList.get(position).getVisitId());
                                            deleDialogFragment.dismiss();
                                        }

                                        @Override
                                        public void onCancelClickListener() {
                                            //关闭对话框
                                            deleDialogFragment.dismiss();
                                        }
                                    });
                                }
                            });
                        }else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://我的团队
                    if (sign != 3) break; // 已切换到别的标签，这一页不再显示
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            // Team rows are parsed with AllVisitBean because they have the same
                            // shape as the all tab's rows.
                            AllVisitBean myTeamBean = gson.fromJson(response.get().toString(),AllVisitBean.class);
                            myTeamList = myTeamBean.getPage().getList();
                            // myRecordAdapter is shared with the all tab. The first-page response
                            // of the current tab decides which list the adapter shows when case 1
                            // or 6 notifies it.
                            myRecordAdapter = new MyRecordAdapter(VisitActivity.this, myTeamList);
                            mLvRecord.setAdapter(myRecordAdapter);
                            //删除item
                            myRecordAdapter.setOnPlayClickListener(new MyRecordAdapter.OnPlayClickListener() {
                                @Override
                                public void onItemClick(final int position) {
                                    ToastUtil.showShortToast("第" + position);
                                    MoreFragment moreFragment = new MoreFragment(VisitActivity.this);
                                    moreFragment.setCancelable(true);
                                    moreFragment.show(VisitActivity.this.getSupportFragmentManager(),"more_fragment");
                                    moreFragment.setOnDialogClickListener(new MoreFragment.OnDialogClickListener() {
                                        @Override
                                        public void onDeleClickListener() {
                                            //删除回访记录
                                            delVisitRecord(myTeamList.get(position).getVisitId());
                                            moreFragment.dismiss();
                                        }

                                        // In the team tab the see action only closes the dialog
                                        // and opens no screen.
                                        @Override
                                        public void onSeeClickListener() {
                                            moreFragment.dismiss();
                                        }

                                        @Override
                                        public void onCancelClickListener() {
                                            moreFragment.dismiss();
                                        }
                                    });
                                }
                            });
                        }else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Load-more result for the all tab. Unlike the first-page cases it has no sign
                // check; the rows go to allList and the shared myRecordAdapter is notified.
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            AllVisitBean moreRecordsBean = gson.fromJson(response.get().toString(),AllVisitBean.class);
                            List<AllVisitBean.PageBean.ListBean> mList = moreRecordsBean.getPage().getList();
                            if (allList == null) break; // 第一页未加载成功，没有可追加的列表
                            // New rows are appended before the empty check. An empty page adds
                            // nothing and returns before notifyDataSetChanged and page++, so the next
                            // pull asks for the same page again.
                            for (int j = 0; j < mList.size(); j++) {
                                allList.add(mList.get(j));
                            }
                            if(mList.size()==0){
                                Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                // return leaves onSucceed at once and skips the redraw and page++.
                                // Nothing follows the switch, so otherwise it acts like break.
                                return;
                            }
                            // Example: if allList held 10 rows and page 2 brought 10 more, the
                            // list now has 20 and this redraw shows them; page then moves from 2
                            // to 3.
                            myRecordAdapter.notifyDataSetChanged();
                            // The counter only moves on after a page with rows arrives. With page=2, a
                            // non-empty page 2 makes the next pull ask for page 3.
                            page++;
                        }else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same append-then-check flow as case 1, for myVisitList and myVisitAdapter. Sign
                // 4 and sign 5 both end up here because both of their load-more requests use
                // what=4.
                case 4://我的回访
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            MyVisitBean myVisitBean = gson.fromJson(response.get().toString(),MyVisitBean.class);
                            List<MyVisitBean.PageBean.ListBean> mList= myVisitBean.getPage().getList();
                            if (myVisitList == null) break; // 第一页未加载成功，没有可追加的列表
                            for (int j = 0; j < mList.size(); j++) {
                                myVisitList.add(mList.get(j));
                            }
                            if(mList.size()==0){
                                Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            myVisitAdapter.notifyDataSetChanged();
                            page++;
                        }else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same flow for myTeamList. It notifies myRecordAdapter, which case 5 built over
                // myTeamList when the team tab loaded.
                case 6://我的团队
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            AllVisitBean myTeamBean = gson.fromJson(response.get().toString(),AllVisitBean.class);
                            List<AllVisitBean.PageBean.ListBean> mList = myTeamBean.getPage().getList();
                            if (myTeamList == null) break; // 第一页未加载成功，没有可追加的列表
                            for (int j = 0; j < mList.size(); j++) {
                                myTeamList.add(mList.get(j));
                            }
                            if(mList.size()==0){
                                Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            myRecordAdapter.notifyDataSetChanged();
                            page++;
                        }else {
                            ToastUtil.showShortToast(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Delete result. On code 1 the first page of whatever tab sign now names is
                // requested again, which rebuilds its list and adapter instead of removing the
                // single row.
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String msg = response.get().getString("message");
                        if (1 == code) {
                            //刷新
                            switch (sign) {
                                case 1:
                                    allVisit();
                                    break;
                                case 3:
                                    myTeamVisit();
                                    break;
                                case 4:
                                    myVisit();
                                    break;
                                case 5:
                                    myVisitcomplete();
                                    break;
                            }
                        }else {
                            ToastUtil.showShortToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        // A failed request leaves lists, adapters and page unchanged and shows nothing. The
        // refresh header and load-more footer still close after their fixed 1500 ms delay.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // 请求失败
        }

    };
}
