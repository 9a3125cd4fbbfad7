/*
 * Shows a dashboard of overall totals, period totals for today, this week or this month, and short
 * ranked lists fetched from several POST endpoints. onCreateView binds every view in initView and
 * then calls initData, which reads the stored role id and sends only that role's requests, hiding
 * the sections the role does not get. Each request carries a numeric "what" tag, and the shared
 * httpListener switches on that tag to fill text views or build list adapters. The lists it stores
 * are the ones the item-click handlers later index by position. initData runs again each time the
 * fragment is shown, so every figure is re-fetched.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.AllTransactionPartnerActivity;
import com.telvonia.management.activity.BusinessDetailsActivity;
import com.telvonia.management.activity.ClassifyItemActivity;
import com.telvonia.management.activity.NewNumberActivity;
import com.telvonia.management.activity.TotalActivity;
import com.telvonia.management.activity.TransactionCityManActivity;
import com.telvonia.management.activity.TransactionPartnerActivity;
import com.telvonia.management.activity.TransactionSalesmanActivity;
import com.telvonia.management.adapter.CategoryAdapter;
import com.telvonia.management.adapter.CategoryPartRankAdapter;
import com.telvonia.management.adapter.TransactionCityManAdapter;
import com.telvonia.management.adapter.TransactionFirstSalesmanAdapter;
import com.telvonia.management.bean.BussinessRankBean;
import com.telvonia.management.bean.CategoryPartRankBean;
import com.telvonia.management.bean.CategoryTrans;
import com.telvonia.management.bean.TotalTransBean;
import com.telvonia.management.bean.TransactionCityBean;
import com.telvonia.management.ui.MyListView;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the total tiles, the period tabs and the section headers
 * wired in initView; onClick chooses the action by view id.
 */
public class ThirdFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mRlOrderNumber;
    private RelativeLayout mRlNewOrderNumber;
    private TextView mTvOrderNumber;
    private TextView mTvNewOrderNumber;

    private View view;
    /**
     * Set in onAttach and used as the Context for preferences, requests, adapters and Intents; it
     * is null until the fragment has been attached.
     */
    private Activity mActivity;
    private TextView mTvMiNumber;
    private RelativeLayout mRlMiNumber;
    private TextView mTvServiceCharge;
    private RelativeLayout mRlServiceCharge;
    private TextView mTvToday;
    private RelativeLayout mRlNewNumber; // 新增数量
    private TextView mTvWeek;
    private TextView mTvMonth;
    private TextView mTvNewMiNumber;       // 新增米币
    private RelativeLayout mRlNewMiNumber;
    private RelativeLayout mRlNewServiceCharge; // 新增手续费
    private TextView mTvNewServiceCharge;
    private LinearLayout mLlIndustry;
    private RelativeLayout mRlIndustry;
    private MyListView mLvIndustry;
    /**
     * Request queue shared by every fetch method; each add call passes the fragment's context, a
     * "what" tag and httpListener along with the request.
     */
    private CallServer mQueue;
    /**
     * Holds only the most recently built request, because each fetch method overwrites it just
     * before queuing it.
     */
    private Request<JSONObject> request;
    private LinearLayout mLlPartner;
    private RelativeLayout mRlPartner;
    private MyListView mLvPartner;
    private RelativeLayout mRlCity;
    private LinearLayout mLlCity;
    private MyListView mLvCity;
    private LinearLayout mLlSalesman;
    private RelativeLayout mRlSalesman;
    private MyListView mLvBusiness;
    /**
     * JWT read once in onCreateView and sent as the "JWTToken" header on every request; a later
     * change in preferences is not picked up until the view is recreated.
     */
    private String token;
    /**
     * Top categories from the last successful what=2 response, cut to at most five, so item
     * positions in mLvIndustry index this same list.
     */
    private List<CategoryTrans.DataBean> CategoryData;
    /**
     * Merchant ranking from the last successful what=3 response, cut to at most five; mLvBusiness
     * item clicks index it by position.
     */
    private List<BussinessRankBean.DataBean> bussinessRankBeanData;
    /**
     * Partner ranking from the last successful what=4 response, kept uncut; mLvPartner item clicks
     * index it by position.
     */
    private List<CategoryPartRankBean.DataBean> partenerList;

    /**
     * Returns the Activity saved in onAttach rather than calling getActivity, so it still returns
     * the old Activity after detach.
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData calls onClick(mTvToday) and changes
        // the visibility of views that initView looks up.
        view = inflater.inflate(R.layout.fragment_third, container, false);
        mQueue = CallServer.getRequestIntance();
        // Appending "" turns the stored value into a String; when nothing is stored, the empty
        // default is sent as the header.
        token = SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "";
        initView();
        initData();
        return view;
    }

    /**
     * Runs initData again every time the fragment is shown, so all requests are re-sent and the
     * "new" figures and the highlighted period tab reset to today.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();

        }
    }

    private void initData() {
        // A missing role id yields "", which falls to the default branch below, so no request is
        // sent.
        String myRoleId = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        int index;
        switch (myRoleId) {
            case "NYH000":
                index = 0;
                break;
            case "NYH001":
                index = 1;
                break;
            case "NYH002":
                index = 2;
                break;
            case "NYH003":
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        // The role index picks which requests go out and which sections are hidden; hidden
        // sections are those whose data the role does not request.
        switch (index) {
            case 0:
                totaltrans();
                // Calling onClick directly highlights the "today" tab and sends the isToday period
                // request (what=1), so each load starts on today.
                onClick(mTvToday);
                categorytrans();
                bussinessRank();
                cityTransRank();
                // Role 0 gets the city manager ranking instead of the partner ranking, so the
                // partner header, container and list are hidden.
                mLvPartner.setVisibility(View.GONE);
                mRlPartner.setVisibility(View.GONE);
                mLlPartner.setVisibility(View.GONE);
                break;
            case 1:
                totaltrans();
                onClick(mTvToday);
                categorytrans();
                bussinessRank();
                // Role 1 is the only role that requests the partner ranking; the city section is
                // hidden instead.
                categoryPartRank();
                mRlCity.setVisibility(View.GONE);
                mLvCity.setVisibility(View.GONE);
                mLlCity.setVisibility(View.GONE);
                break;
            case 2:
                totaltrans();
                onClick(mTvToday);
                categorytrans();
                bussinessRank();
                mRlCity.setVisibility(View.GONE);
                mLvCity.setVisibility(View.GONE);
                mLlCity.setVisibility(View.GONE);
                mLvPartner.setVisibility(View.GONE);
                mRlPartner.setVisibility(View.GONE);
                mLlPartner.setVisibility(View.GONE);
                break;
            // Role 3 requests neither categories, partners nor cities, only totals, period totals
            // and the merchant ranking.
            case 3:
                totaltrans();
                onClick(mTvToday);
                bussinessRank();
                mRlCity.setVisibility(View.GONE);
                mLvCity.setVisibility(View.GONE);
                mLvPartner.setVisibility(View.GONE);
                mRlPartner.setVisibility(View.GONE);
                mLlCity.setVisibility(View.GONE);
                mRlIndustry.setVisibility(View.GONE);
                mLlIndustry.setVisibility(View.GONE);
                mLlPartner.setVisibility(View.GONE);
                break;
            // Any other role sends nothing and leaves every section as the layout declares it.
            default:
                break;
        }
    }

    private void initView() {
        mTvMiNumber = view.findViewById(R.id.tv_mi_number);
        mRlMiNumber = view.findViewById(R.id.rl_mi_number);
        mRlMiNumber.setOnClickListener(this);
        mTvOrderNumber = view.findViewById(R.id.tv_order_number);
        mRlOrderNumber = view.findViewById(R.id.rl_order_number);
        mRlSalesman = view.findViewById(R.id.rl_salesman);
        mRlOrderNumber.setOnClickListener(this);
        mRlSalesman.setOnClickListener(this);
        mTvServiceCharge = view.findViewById(R.id.tv_service_charge);
        mRlServiceCharge = view.findViewById(R.id.rl_service_charge);
        mRlServiceCharge.setOnClickListener(this);
        mTvToday = view.findViewById(R.id.tv_today);
        mRlNewNumber = view.findViewById(R.id.rl_new_number);
        mTvToday.setOnClickListener(this);
        mRlNewNumber.setOnClickListener(this);
        mTvWeek = view.findViewById(R.id.tv_week);
        mTvWeek.setOnClickListener(this);
        mTvMonth = view.findViewById(R.id.tv_month);
        mTvMonth.setOnClickListener(this);
        mTvNewMiNumber = view.findViewById(R.id.tv_new_mi_number);
        mRlNewMiNumber = view.findViewById(R.id.rl_new_mi_number);
        mRlNewMiNumber.setOnClickListener(this);
        mTvNewOrderNumber = view.findViewById(R.id.tv_new_order_number);
        mRlNewOrderNumber = view.findViewById(R.id.rl_new_order_number);
        mRlNewOrderNumber.setOnClickListener(this);
        mTvNewServiceCharge = view.findViewById(R.id.tv_new_service_charge);
        mRlNewServiceCharge = view.findViewById(R.id.rl_new_service_charge);
        mRlNewServiceCharge.setOnClickListener(this);
        mRlIndustry = view.findViewById(R.id.rl_industry);
        mRlIndustry.setOnClickListener(this);
        mLlIndustry = view.findViewById(R.id.ll_industry);
        mLlSalesman = view.findViewById(R.id.ll_salesman);
        mLvIndustry = view.findViewById(R.id.lv_industry);
        mRlPartner = view.findViewById(R.id.rl_partner);
        mRlPartner.setOnClickListener(this);
        mLlPartner = view.findViewById(R.id.ll_partner);
        mLvPartner = view.findViewById(R.id.lv_partner);
        mRlCity = view.findViewById(R.id.rl_city);
        mRlCity.setOnClickListener(this);
        mLlCity = view.findViewById(R.id.ll_city);
        mLvCity = view.findViewById(R.id.lv_city);
        mLvBusiness = view.findViewById(R.id.lv_business);
        // Opens the category detail screen for the tapped row; CategoryData is the list given to
        // the adapter, so positions line up.
        mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String categoryId = CategoryData.get(position).getCategoryId();
                Intent in = new Intent(getMyActivity(), ClassifyItemActivity.class);
                in.putExtra("categoryId", categoryId);
                in.putExtra("name", CategoryData.get(position).getCategoryName());
                startActivity(in);
            }
        });
        // Opens merchant details for the tapped row with its name, id and two totals; "type" is
        // always "2" from this screen.
        mLvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getMyActivity(), BusinessDetailsActivity.class);
                intent.putExtra("name", bussinessRankBeanData.get(position).getSellerName());
                intent.putExtra("sellerId", bussinessRankBeanData.get(position).getSellerId());
                // The totals are appended to "" so they travel as String extras, whatever their
                // numeric type in the bean.
                intent.putExtra("goods", bussinessRankBeanData.get(position).getTotalTransCoins() + "");
                intent.putExtra("store", bussinessRankBeanData.get(position).getTotalServiceFee() + "");
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        // Opens the partner transaction screen and passes the row's fee, order count, transaction
        // total and partner id as String extras.
        mLvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryPartRankBean.DataBean dataBean = partenerList.get(position);
                Intent intent = new Intent(getMyActivity(), TransactionPartnerActivity.class);
                intent.putExtra("money", dataBean.getTotalServiceFee() + "");
                intent.putExtra("order", dataBean.getTotalOrder() + "");
                intent.putExtra("transaction", dataBean.getTotalTransCoins() + "");
                // The partner's categoryPartId is sent under the "userId" key, which is the key
                // the target activity reads.
                intent.putExtra("userId", dataBean.getCategoryPartId() + "");
                startActivity(intent);
            }
        });

    }

    /**
     * Asks the same totals endpoint for one period by adding a flag parameter; the response comes
     * back with what=1 and fills the "new" figures.
     */
    private void totaltransmore(String time) {
        request = NoHttp.createJsonObjectRequest(Constant.TOTALTRANS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // The period name is the parameter name and 1 is its value; for example, "isWeek" sends
        // isWeek=1.
        request.add(time, 1);//isToday Int,isWeek Int,isMon Int
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }

    /**
     * Sends no period parameter and tags the reply what=0, so the reply fills the overall totals,
     * not the period figures.
     */
    private void totaltrans() {
        request = NoHttp.createJsonObjectRequest(Constant.TOTALTRANS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);
    }

    /**
     * The four ranking fetches differ only in endpoint and tag: categories 2, merchants 3,
     * partners 4, city managers 5.
     */
    private void categorytrans() {
        request = NoHttp.createJsonObjectRequest(Constant.CATEGORYTRANS, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);
    }

    private void bussinessRank() {
        request = NoHttp.createJsonObjectRequest(Constant.BUSSINESSRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 3, request, httpListener, true, true);
    }

    private void categoryPartRank() {
        request = NoHttp.createJsonObjectRequest(Constant.CATEGORYPARTRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 4, request, httpListener, true, true);
    }

    private void cityTransRank() {
        request = NoHttp.createJsonObjectRequest(Constant.CITYTRANSRANK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 5, request, httpListener, true, true);
    }

    /**
     * One listener handles every reply; the "what" tag given to mQueue.add picks the branch.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Logs every successful response body at error level before it is parsed.
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        // Every branch follows the same pattern: a "code" of 1 means success and
                        // the body is parsed with Gson; any other code shows the server's
                        // "message" as a toast.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            TotalTransBean totalTransBean = gson.fromJson(response.get().toString(), TotalTransBean.class);
                            TotalTransBean.DataBean data = totalTransBean.getData();
                            String totalOrder = data.getTotalOrder();
                            String totalServiceFee = data.getTotalServiceFee();
                            String totalTransCoins = data.getTotalTransCoins();
                            mTvOrderNumber.setText(totalOrder);
                            mTvMiNumber.setText(totalTransCoins);
                            mTvServiceCharge.setText(totalServiceFee);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same totals shape as case 0, but written to the "new" text views that belong to
                // the selected period tab.
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            TotalTransBean totalTransBean = gson.fromJson(response.get().toString(), TotalTransBean.class);
                            TotalTransBean.DataBean data = totalTransBean.getData();
                            String totalOrder = data.getTotalOrder();
                            String totalServiceFee = data.getTotalServiceFee();
                            String totalTransCoins = data.getTotalTransCoins();
                            mTvNewMiNumber.setText(totalTransCoins);
                            mTvNewOrderNumber.setText(totalOrder);
                            mTvNewServiceCharge.setText(totalServiceFee);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:// 按行业板块显示交易金额排名
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            CategoryTrans categoryTrans = gson.fromJson(response.get().toString(), CategoryTrans.class);
                            CategoryData = categoryTrans.getData();
                            // The industry section is shown only for two or more categories; with
                            // 0 or 1 it is hidden. For example, 8 categories show it, while 1
                            // hides it.
                            if (CategoryData.size() > 1) {
                                mRlIndustry.setVisibility(View.VISIBLE);
                                mLvIndustry.setVisibility(View.VISIBLE);
                                mLlIndustry.setVisibility(View.VISIBLE);
                            } else {
                                mRlIndustry.setVisibility(View.GONE);
                                mLvIndustry.setVisibility(View.GONE);
                                mLlIndustry.setVisibility(View.GONE);
                            }
                            // Keeps only the first five entries, as a subList view of the parsed
                            // list; with 8 categories, rows 0 to 4 remain and item clicks index
                            // this cut list.
                            if (CategoryData.size() > 5) {
                                CategoryData = CategoryData.subList(0, 5);
                            }
                            CategoryAdapter categoryAdapter = new CategoryAdapter(getMyActivity(), CategoryData);
                            mLvIndustry.setAdapter(categoryAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:// 按商户交易额显示交易金额排名
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            BussinessRankBean bussinessRankBean = gson.fromJson(response.get().toString(), BussinessRankBean.class);
                            bussinessRankBeanData = bussinessRankBean.getData();
                            // Merchant lists longer than five are cut to the first five; lists of
                            // 1 to 5 entries stay as they are.
                            if (bussinessRankBeanData.size() > 5) {
                                bussinessRankBeanData = bussinessRankBeanData.subList(0, 5);
                            } else if (bussinessRankBeanData.size() == 0) {
                                mLlSalesman.setVisibility(View.GONE);
                                mRlSalesman.setVisibility(View.GONE);
                                mLvBusiness.setVisibility(View.GONE);
                            }
                            TransactionFirstSalesmanAdapter bussinessRankAdapter = new TransactionFirstSalesmanAdapter(getMyActivity(), bussinessRankBeanData);
                            mLvBusiness.setAdapter(bussinessRankAdapter);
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
                            CategoryPartRankBean categoryPartRankBean = gson.fromJson(response.get().toString(), CategoryPartRankBean.class);
                            // Stored uncut so that item clicks in mLvPartner can find the tapped
                            // row by position.
                            partenerList = categoryPartRankBean.getData();
                            CategoryPartRankAdapter categoryPartRankAdapter = new CategoryPartRankAdapter(getMyActivity(), partenerList);
                            mLvPartner.setAdapter(categoryPartRankAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 5:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            TransactionCityBean transactionCityBean = gson.fromJson(response.get().toString(), TransactionCityBean.class);
                            // The city manager list is not kept in a field, because mLvCity has no
                            // item-click handler that would need it.
                            List<TransactionCityBean.DataBean> data = transactionCityBean.getData();
                            TransactionCityManAdapter cityManAdapter = new TransactionCityManAdapter(getMyActivity(), data);
                            mLvCity.setAdapter(cityManAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {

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
            // Failures are only logged: no toast is shown and the views keep what they last
            // displayed.
            Log.e("onFailed", "onFailed");
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the three overall total tiles all open the same
        // totals screen.
        switch (v.getId()) {
            case R.id.rl_mi_number:
            case R.id.rl_order_number:
            case R.id.rl_service_charge:
                startActivity(new Intent(getMyActivity(), TotalActivity.class));
                break;
            // The chosen tab turns white and the other two turn to colorbbb before the matching
            // period request is sent, so the highlight changes before data arrives.
            case R.id.tv_today:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvToday.setTextColor(getResources().getColor(R.color.colorwhite));
                totaltransmore("isToday");
                break;
            case R.id.tv_week:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvToday.setTextColor(getResources().getColor(R.color.colorbbb));
                totaltransmore("isWeek");
                break;
            case R.id.tv_month:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvToday.setTextColor(getResources().getColor(R.color.colorbbb));
                totaltransmore("isMon");
                break;
            // Every "new" tile and the new-number row open the same screen, whichever period tab
            // is selected.
            case R.id.rl_new_mi_number:
            case R.id.rl_new_order_number:
            case R.id.rl_new_number:
            case R.id.rl_new_service_charge:
                startActivity(new Intent(getMyActivity(), NewNumberActivity.class));
                break;
            // The industry header opens the same totals screen as the overall total tiles.
            case R.id.rl_industry: // 行业板块
                startActivity(new Intent(getMyActivity(), TotalActivity.class));
                break;
            case R.id.rl_partner: // 合作方
                startActivity(new Intent(getMyActivity(), AllTransactionPartnerActivity.class));
                break;
            case R.id.rl_city: // 按城市经理排名
                startActivity(new Intent(getMyActivity(), TransactionCityManActivity.class));
                break;
            case R.id.rl_salesman:
                startActivity(new Intent(getMyActivity(), TransactionSalesmanActivity.class));
                break;
            default:
                break;
        }
    }
}
