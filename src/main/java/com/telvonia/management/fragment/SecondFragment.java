/*
 * Builds a statistics dashboard: it reads a saved token and role id, sends up to seven POST
 * requests through the shared CallServer queue, and fills counters, short lists and a grouped bar
 * chart from the replies. Each request carries a `what` code from 0 to 6, and the single
 * httpListener uses that code to decide which part of the screen the reply updates. The role id
 * decides which requests go out and which sections are hidden. onAttach must run before
 * onCreateView, and initView must run before initData, because requests and visibility changes
 * need the activity, the token and the bound views. Tapping today, week or month swaps between
 * increment counts that were already cached, and other taps open detail screens.
 */
package com.telvonia.management.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.activity.AllPartnerActivity;
import com.telvonia.management.activity.BusinessDetailsActivity;
import com.telvonia.management.activity.CityManActivity;
import com.telvonia.management.activity.CityTotalActivity;
import com.telvonia.management.activity.CustomerActivity;
import com.telvonia.management.activity.NewQuantityActivity;
import com.telvonia.management.activity.PartnerActivity;
import com.telvonia.management.activity.SalesmanActivity;
import com.telvonia.management.activity.StoreTotalActivity;
import com.telvonia.management.adapter.BusinessAdapter;
import com.telvonia.management.adapter.CityManAdapter;
import com.telvonia.management.adapter.CustomerAdapter;
import com.telvonia.management.adapter.PartnerAdapter;
import com.telvonia.management.bean.CategoryCountListBean;
import com.telvonia.management.bean.CityPartnerListBean;
import com.telvonia.management.bean.CompanyAndgoodsBean;
import com.telvonia.management.bean.IncrementByTimeBean;
import com.telvonia.management.bean.IndustryPartner;
import com.telvonia.management.bean.VisitAndInterestBean;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计
 */
public class SecondFragment extends Fragment implements OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Request code shared by the requestPermissions calls in requestStoragePermission and the
     * check in onRequestPermissionsResult; the two must stay equal for a grant to reach
     * saveToGallery.
     */
    private static final int PERMISSION_STORAGE = 0;

    /**
     * Loaded from assets in onCreateView and applied in setChart to the legend, the axes and the
     * bar value labels, so they must exist before any category reply arrives.
     */
    protected Typeface tfRegular;
    protected Typeface tfLight;
    BarChart mChart;
    MyListView mLvBusiness;
    MyListView mLvCustomer;
    MyListView mLvPartner;
    RelativeLayout mRlGoodsNumber;
    RelativeLayout mRlNewStore;
    RelativeLayout mRlNewGoods;
    TextView mTvTotalNumber;
    TextView mTvGoodsNumber;
    TextView mTvToday;
    TextView mTvWeek;
    TextView mTvMonth;
    TextView mTvNewStore;
    RelativeLayout mRlTotalNumber;
    private RelativeLayout mRlSalesman;
    private RelativeLayout mRlNewNumber;
    private RelativeLayout mRlCustomer;
    private RelativeLayout mRlPartner;
    private RelativeLayout mRlrIndustry;
    private RelativeLayout mRlCity;
    private LinearLayout mLlPartner;
    private LinearLayout mLlSalesman;
    private LinearLayout mLlCity;
    TextView mTvNewGoods;

    /**
     * Holds the trimmed list that was handed to the adapter; the item click listener indexes it by
     * row position, so it must stay the same list the adapter shows.
     */
    private List<CompanyAndgoodsBean.DataBean> businessList;  //商家列表
    private List<VisitAndInterestBean.DataBean> cusList;  //客户列表

    /**
     * Filled by the city reply (what 6); its click listener reads row i from this list.
     */
    private List<CityPartnerListBean.DataBean> cityDataList;  //城市集合
    private MyListView mLvCIty;

    /**
     * Filled by the industry partner reply (what 3), trimmed to five rows; row clicks read counts
     * and id from it by position.
     */
    private List<IndustryPartner.DataBean> parList;    //合伙人列表    行业数据
    /**
     * Read once in initView and sent as the JWTToken header on every request; reloads from
     * onHiddenChanged reuse this value rather than reading it again.
     */
    private String token;
    /**
     * Set in onAttach; every context lookup in this class goes through getMyActivity, so it is
     * null until the fragment is attached.
     */
    private Activity mActivity;
    private View view;
    private CallServer mQueue;
    /**
     * Overwritten by each request builder, so it only ever holds the most recently built request.
     */
    private Request<JSONObject> request;
    /**
     * Totals from the what 0 reply, kept so they outlive the response.
     */
    private int totalGoodsCount;
    private int totalCompanyCount;
    /**
     * Six increment counters cached by the what 4 reply; onClick copies the daily, weekly or
     * monthly pair into the two text views without sending a new request. They stay 0 until that
     * reply arrives.
     */
    private int totalDailyIncrementCompanyCount;
    private int totalWeeklyIncrementCompanyCount;
    private int totalMonthlyIncrementCompanyCount;
    private int totalDailyIncrementGoodsCount;
    private int totalWeeklyIncrementGoodsCount;
    private int totalMonthlyIncrementGoodsCount;


    /**
     * Stores the activity before onCreateView runs, because that method needs it for assets and
     * preferences.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * Order matters: inflate the layout, load typefaces, get the queue, bind views and read the
     * token in initView, then send requests in initData, which touches those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_second, container, false);

        tfRegular = Typeface.createFromAsset(getMyActivity().getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getMyActivity().getAssets(), "OpenSans-Light.ttf");

        mQueue = CallServer.getRequestIntance();
        initView();
        initData();
        return view;
    }

    /**
     * Runs when the fragment is shown or hidden through a transaction; only showing it again
     * triggers initData, so the dashboard re-requests its data each time it reappears.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * One listener serves all seven requests, and the `what` value matches the second argument
     * passed to mQueue.add in each builder. Each case reads "code" and "message" first. Only code
     * 1 is parsed; any other code shows the message as a short toast. A JSONException from a
     * missing key is printed and that reply is dropped, so the views keep what they showed before.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                // Both totals are stored in fields and shown as plain integers; getInt throws if
                // either key is absent, and the catch skips the update.
                case 0:    //商家数量和商品数量
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            JSONObject dataObject = response.get().getJSONObject("data");
                            totalGoodsCount = dataObject.getInt("totalGoodsCount");
                            totalCompanyCount = dataObject.getInt("totalCompanyCount");
                            mTvTotalNumber.setText(totalCompanyCount + "");
                            mTvGoodsNumber.setText(totalGoodsCount + "");
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Gson maps the whole reply onto CompanyAndgoodsBean, and getData supplies the
                // rows.
                case 1:  //获取所有公司及其商品数量集合
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            CompanyAndgoodsBean companyAndgoodsBean = gson.fromJson(response.get().toString(), CompanyAndgoodsBean.class);
                            businessList = companyAndgoodsBean.getData();
                            // Caps the list at five rows; for example, eight entries leave
                            // positions 0 to 4. An empty list hides the list together with the
                            // salesman header and container.
                            if (businessList.size() > 5) {
                                businessList = businessList.subList(0, 5);
                            } else if (businessList.size() == 0) {
                                mLvBusiness.setVisibility(View.GONE);
                                mRlSalesman.setVisibility(View.GONE);
                                mLlSalesman.setVisibility(View.GONE);
                            }
                            // The adapter receives the trimmed list, so row i in the list view
                            // matches businessList.get(i) in the item click listener.
                            BusinessAdapter businessAdapter = new BusinessAdapter(getMyActivity(), businessList);
                            mLvBusiness.setAdapter(businessAdapter);

                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:  //行业数据集合
                    try {
                        Log.e("onSucceed33", response.get().toString());
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            CategoryCountListBean categoryCountListBean = gson.fromJson(response.get().toString(), CategoryCountListBean.class);
                            List<CategoryCountListBean.DataBean> dataBeans = categoryCountListBean.getData();
                            // The chart needs at least two categories. One or zero categories hide
                            // both the chart and its industry header, so a single category never
                            // produces a bar chart.
                            if (dataBeans.size() > 1) {
                                setChart(dataBeans);
                                mRlrIndustry.setVisibility(View.VISIBLE);
                                mChart.setVisibility(View.VISIBLE);
                            } else {
                                mRlrIndustry.setVisibility(View.GONE);
                                mChart.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:  //行业相关合伙人数据集合
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            IndustryPartner industryPartner = gson.fromJson(response.get().toString(), IndustryPartner.class);
                            parList = industryPartner.getData();
                            // Same five-row cap as the business list; the adapter and click
                            // listener both use the trimmed parList.
                            if (parList.size() > 5) {
                                parList = parList.subList(0, 5);
                            }
                            PartnerAdapter partnerAdapter = new PartnerAdapter(getMyActivity(), parList);
                            mLvPartner.setAdapter(partnerAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:  //条件数据集合

                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        Log.e("onSucceed4", response.get().toString());
                        if (1 == code) {
                            // The counts sit under data.totalIncrement. All six are cached, but
                            // only the daily pair is written to the views here; onClick swaps in
                            // the weekly or monthly pair later.
                            IncrementByTimeBean incrementByTimeBean = gson.fromJson(response.get().toString(), IncrementByTimeBean.class);
                            IncrementByTimeBean.DataBean data = incrementByTimeBean.getData();
                            IncrementByTimeBean.DataBean.TotalIncrementBean totalIncrement = data.getTotalIncrement();
                            totalDailyIncrementCompanyCount = totalIncrement.getTotalDailyIncrementCompanyCount();
                            totalDailyIncrementGoodsCount = totalIncrement.getTotalDailyIncrementGoodsCount();
                            totalMonthlyIncrementCompanyCount = totalIncrement.getTotalMonthlyIncrementCompanyCount();
                            totalMonthlyIncrementGoodsCount = totalIncrement.getTotalMonthlyIncrementGoodsCount();
                            totalWeeklyIncrementCompanyCount = totalIncrement.getTotalWeeklyIncrementCompanyCount();
                            totalWeeklyIncrementGoodsCount = totalIncrement.getTotalWeeklyIncrementGoodsCount();
                            mTvNewStore.setText("" + totalDailyIncrementCompanyCount);
                            mTvNewGoods.setText("" + totalDailyIncrementGoodsCount);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://客单和兴趣数据集合
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            VisitAndInterestBean visitAndInterestBean = gson.fromJson(response.get().toString(), VisitAndInterestBean.class);
                            cusList = visitAndInterestBean.getData();
                            // Customer rows are capped at five as well; no click listener reads
                            // cusList.
                            if (cusList.size() > 5) {
                                cusList = cusList.subList(0, 5);
                            }
                            CustomerAdapter customerAdapter = new CustomerAdapter(getMyActivity(), cusList);
                            mLvCustomer.setAdapter(customerAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 6:  //城市数据集合
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            CityPartnerListBean cityPartnerListBean = gson.fromJson(response.get().toString(), CityPartnerListBean.class);
                            cityDataList = cityPartnerListBean.getData();
                            // City rows are capped at five, and the city click listener indexes
                            // this trimmed list.
                            if (cityDataList.size() > 5) {
                                cityDataList = cityDataList.subList(0, 5);
                            }
                            CityManAdapter cityManAdapter = new CityManAdapter(getMyActivity(), cityDataList);
                            mLvCIty.setAdapter(cityManAdapter);
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        // Failure only logs, so counters, lists and the chart keep their previous contents.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Log.e("onFailed", "onFailed");
        }
    };

    /**
     * Draws a grouped bar chart with two bars per category, company count and goods count, placed
     * at x = i. It then zooms horizontally by category count and groups the bars so that each
     * category takes exactly one x unit.
     */
    private void setChart(List<CategoryCountListBean.DataBean> dataBeans) {
        // Category titles, captured by the x-axis formatter below; it must be final for the
        // anonymous class to use it.
        final List<String> strings = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            strings.add(dataBeans.get(i).getTitle());
        }
        // Registers this fragment, whose onValueSelected only logs the tapped entry.
        mChart.setOnChartValueSelectedListener(this);

        mChart.getDescription().setEnabled(false);

        mChart.setDragEnabled(true);
        // Dragging stays on while scaling is off, so the user can scroll through the zoomed chart
        // but cannot change the zoom set below.
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        // Extra space under the plot so the 12f x labels are not clipped.
        mChart.setExtraBottomOffset(10);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend is drawn inside the plot area at top centre; setSpaceTop later leaves
        // headroom so bars do not run into it.
        l.setDrawInside(true);
        l.setTypeface(tfLight);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTypeface(tfLight);
        // With granularity 1 and centred labels, labels fall at group centres such as 0.5, 1.5 and
        // 2.5. The cast truncates these to indexes 0, 1 and 2, so each title sits under its own
        // pair of bars.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The modulo keeps the index in range: with three titles, a label value of 3.5
                // gives 3 % 3 = 0. Negative values and an empty title list give an empty label.
                if (value >= 0 && strings.size() > 0) {
                    return strings.get(((int) value % strings.size()));
                } else {
                    return "";
                }
            }

        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(false);
        // Leaves 35 percent headroom above the tallest bar, and the minimum of 0 keeps the bars
        // rising from zero.
        leftAxis.setSpaceTop(35f);

        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        // Only the left axis shows values; the right axis would repeat them.
        mChart.getAxisRight().setEnabled(false);

        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();

        // Both sets get an entry at the same x for category i; groupBars later shifts the two
        // entries side by side.
        for (int i = 0; i < dataBeans.size(); i++) {
            values1.add(new BarEntry(i, dataBeans.get(i).getCompanyCount()));
            values2.add(new BarEntry(i, dataBeans.get(i).getGoodsCount()));
        }

        BarDataSet set1, set2;

        // These labels appear in the legend; set1 is dataset index 0 and set2 is index 1, which is
        // what onValueSelected logs.
        set1 = new BarDataSet(values1, "商家数");
        set1.setColor(Color.parseColor("#FFA01B"));
        set2 = new BarDataSet(values2, "商品数");
        set2.setColor(Color.parseColor("#8683FE"));
        BarData data = new BarData(set1, set2);
        // Bar value labels use LargeValueFormatter, which shortens big counts with magnitude
        // suffixes.
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTypeface(tfLight);

        mChart.setData(data);
        // One label per category, without forcing the count.
        xAxis.setLabelCount(strings.size(), false);
        // The first redraw paints the data before the zoom matrix and the grouping are applied.
        mChart.invalidate();

        // zoom horizontally in proportion to the number of categories
        Matrix m = new Matrix();
        // Horizontal zoom is 5 * n / 24, with the quotient rounded half up to four decimals
        // (RoundingMode.HALF_UP). For example, 12 categories give 0.5 * 5 = 2.5 and 7 give 0.2917 * 5 =
        // 1.4585. Four or fewer categories give a factor below 1, such as 2 giving 0.4165.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(dataBeans.size()));
        // The scale keeps four decimals, so the float below stays stable across devices and logs.
        BigDecimal divide = bigDecimal.divide(new BigDecimal(Double.toString(24)), 4, RoundingMode.HALF_UP);
        double v = 5 * divide.doubleValue();
        Log.e("double", v + "-" + dataBeans.size());
        // Scales x only, with a y factor of 1, so bar heights stay the same while the chart widens
        // with more categories.
        m.postScale(Float.parseFloat(v + ""), 1f);
        // Passes false so the viewport does not redraw yet; the invalidate at the end of setChart
        // draws the final state.
        mChart.getViewPortHandler().refresh(m, mChart, false);
        float groupSpace = 0.4f; //两个数据直接距离
        float barSpace = 0f; //条目间隔
        float barWidth = 0.30f;
        // (0.30 + 0.00) * 2 + 0.40 = 1.00 -> interval per "group"

        mChart.getBarData().setBarWidth(barWidth);
        // Each group spans 0.4 + 2 × 0.30 = 1.0 unit from 0, so n groups fill exactly 0 to n. For
        // example, four categories need an axis from 0 to 4, and the last pair ends at the
        // maximum.
        mChart.getXAxis().setAxisMinimum(0);

        mChart.getXAxis().setAxisMaximum(dataBeans.size());
        // Must run after setData and setBarWidth because it repositions the existing entries; it
        // starts the first group at x = 0 to match the axis minimum.
        mChart.groupBars(0, groupSpace, barSpace);
        mChart.invalidate();

    }

    /**
     * 获取商家总数和商品总数
     */
    private void getAllCompanyAndGoodsCount() {
        // Company and goods totals, sent with `what` 0, so the reply lands in case 0 of
        // httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCOMPANYANDGOODSCOUNT, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);
    }

    /**
     * 获取所有公司及其商品数量集合
     */
    private void getCompanyAndGoodsCount() {
        // Per-company list, `what` 1, handled by case 1, which fills mLvBusiness.
        request = NoHttp.createJsonObjectRequest(Constant.GETCOMPANYANDGOODSCOUNT, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }

    /**
     * 行业数据集合
     */
    private void getcategorycountlist() {
        // Category counts, `what` 2; case 2 draws the chart only when two or more categories
        // return.
        request = NoHttp.createJsonObjectRequest(Constant.GETCATEGORYCOUNTLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);
    }

    /**
     * 行业相关合伙人数据集合
     */
    private void getindustrypartnerlist() {
        // Industry partner list, `what` 3; only the NYH001 branch of initData sends it.
        request = NoHttp.createJsonObjectRequest(Constant.GETINDUSTRYPARTNERLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 3, request, httpListener, true, true);
    }

    /**
     * 条件数据集合
     */
    private void getincrementdatabytime() {
        // Increment counters, `what` 4; the fixed "type" of 0 is the only body parameter any
        // request here sends.
        request = NoHttp.createJsonObjectRequest(Constant.GETINCREMENTDATABYTIME, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", 0);
        mQueue.add(getMyActivity(), 4, request, httpListener, true, true);
    }

    /**
     * 客单和兴趣数据集合
     */
    private void getvisitandinterestlist() {
        // Visit and interest rows, `what` 5, shown in mLvCustomer.
        request = NoHttp.createJsonObjectRequest(Constant.GETVISITANDINTERESTLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 5, request, httpListener, true, true);
    }


    /**
     * 城市数据集合
     */
    private void getcitypartnerlist() {
        // City list, `what` 6; only the NYH000 branch of initData sends it.
        request = NoHttp.createJsonObjectRequest(Constant.GETCITYPARTNERLIST, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(getMyActivity(), 6, request, httpListener, true, true);
    }

    /**
     * The role id comes from preferences with "" as default. Any id outside the four cases sends
     * no request and hides nothing. Each branch hides the sections whose data it does not request.
     * NYH000 skips the partner list. NYH001 skips the city list. NYH002 skips both. NYH003 also
     * skips the category chart and its header. Nothing here makes a hidden section visible again.
     */
    private void initData() {
        String id = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
        switch (id) {
            case "NYH000":   //  管理员
                getAllCompanyAndGoodsCount();
                getCompanyAndGoodsCount();
                getcategorycountlist();
                getincrementdatabytime();
                getvisitandinterestlist();
                mLvPartner.setVisibility(View.GONE);
                mRlPartner.setVisibility(View.GONE);
                mLlPartner.setVisibility(View.GONE);
                getcitypartnerlist();
                break;
            case "NYH001":  //  行业合伙人
                getAllCompanyAndGoodsCount();
                getCompanyAndGoodsCount();
                getcategorycountlist();
                getindustrypartnerlist();
                getincrementdatabytime();
                getvisitandinterestlist();
                mRlCity.setVisibility(View.GONE);
                mLvCIty.setVisibility(View.GONE);
                mLlCity.setVisibility(View.GONE);
                break;
            case "NYH002":  //  城市合伙人
                getAllCompanyAndGoodsCount();
                getCompanyAndGoodsCount();
                getcategorycountlist();
                getincrementdatabytime();
                getvisitandinterestlist();
                mRlCity.setVisibility(View.GONE);
                mLvCIty.setVisibility(View.GONE);
                mLlCity.setVisibility(View.GONE);
                mLvPartner.setVisibility(View.GONE);
                mRlPartner.setVisibility(View.GONE);
                mLlPartner.setVisibility(View.GONE);
                break;
            case "NYH003":  //  销售员
                getAllCompanyAndGoodsCount();
                getCompanyAndGoodsCount();
                getincrementdatabytime();
                getvisitandinterestlist();
                mRlCity.setVisibility(View.GONE);
                mLvCIty.setVisibility(View.GONE);
                mLvPartner.setVisibility(View.GONE);
                mRlPartner.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                mLlCity.setVisibility(View.GONE);
                mRlrIndustry.setVisibility(View.GONE);
                mLlPartner.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Appending "" turns the stored token into a String even if preferences return a non-String
     * value. The views must be bound here before initData changes their visibility.
     */
    private void initView() {
        token = SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "";
        mTvTotalNumber = view.findViewById(R.id.tv_total_number);
        mRlTotalNumber = view.findViewById(R.id.rl_total_number);
        mRlSalesman = view.findViewById(R.id.rl_salesman);
        mRlrIndustry = view.findViewById(R.id.rl_industry);
        mRlNewNumber = view.findViewById(R.id.rl_new_number);
        mRlCustomer = view.findViewById(R.id.rl_customer);
        mRlPartner = view.findViewById(R.id.rl_partner);
        mTvGoodsNumber = view.findViewById(R.id.tv_goods_number);
        mRlGoodsNumber = view.findViewById(R.id.rl_goods_number);
        mLlCity = view.findViewById(R.id.ll_city);
        mLlPartner = view.findViewById(R.id.ll_partner);
        mLlSalesman = view.findViewById(R.id.ll_salesman);
        mRlCity = view.findViewById(R.id.rl_city);
        mTvToday = view.findViewById(R.id.tv_today);
        mTvWeek = view.findViewById(R.id.tv_week);
        mTvMonth = view.findViewById(R.id.tv_month);
        mTvNewStore = view.findViewById(R.id.tv_new_store);
        mRlNewStore = view.findViewById(R.id.rl_new_store);
        mTvNewGoods = view.findViewById(R.id.tv_new_goods);
        mRlNewGoods = view.findViewById(R.id.rl_new_goods);

        mChart = view.findViewById(R.id.chart);
        mLvBusiness = view.findViewById(R.id.lv_business);
        mLvPartner = view.findViewById(R.id.lv_partner);
        mLvCustomer = view.findViewById(R.id.lv_customer);
        mLvCIty = view.findViewById(R.id.lv_city);
        // All tap targets share this fragment's onClick, which tells them apart by view id.
        mTvToday.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
        mRlCustomer.setOnClickListener(this);
        mTvWeek.setOnClickListener(this);
        mRlSalesman.setOnClickListener(this);
        mRlNewNumber.setOnClickListener(this);
        mRlGoodsNumber.setOnClickListener(this);
        mRlTotalNumber.setOnClickListener(this);
        mRlNewGoods.setOnClickListener(this);
        mRlNewStore.setOnClickListener(this);
        mRlCity.setOnClickListener(this);
        mRlrIndustry.setOnClickListener(this);
        mRlPartner.setOnClickListener(this);

        mLvPartner.setFocusable(false);
        mLvCIty.setFocusable(false);
        mLvBusiness.setFocusable(false);
        mLvCustomer.setFocusable(false);

        // Passes the tapped partner's store and goods counts as strings plus its id; position i
        // indexes the trimmed parList.
        mLvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getMyActivity(), PartnerActivity.class);
                intent.putExtra("store", parList.get(i).getCompanyCount() + "");
                intent.putExtra("goods", parList.get(i).getGoodsCount() + "");
                intent.putExtra("userId", parList.get(i).getId() + "");
                startActivity(intent);
            }
        });

        // Sends name, raw sellerId, counts as strings and a fixed type of "1"; position i matches
        // the trimmed businessList given to BusinessAdapter.
        mLvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getMyActivity(), BusinessDetailsActivity.class);
                intent.putExtra("name", businessList.get(i).getUsername());
                intent.putExtra("sellerId", businessList.get(i).getId());
                intent.putExtra("goods", businessList.get(i).getGoodsCount() + "");
                intent.putExtra("store", businessList.get(i).getCompanyCount() + "");
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        // Opens the city totals screen with the tapped city's counts and id taken from the trimmed
        // cityDataList.
        mLvCIty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getMyActivity(), CityTotalActivity.class);
                intent.putExtra("storenum", cityDataList.get(i).getCompanyCount() + "");
                intent.putExtra("goodsnum", cityDataList.get(i).getGoodsCount() + "");
                intent.putExtra("userId", cityDataList.get(i).getId());
                startActivity(intent);
            }
        });
    }


    /**
     * Only logs the entry and its dataset index, where 0 is the company set and 1 is the goods
     * set.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.e("Activity", "Selected: "
                + e.toString() + ", dataSet: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Math.random is in [0, 1), so the result lies in [startsfrom, startsfrom + range); for
     * example, range 10 from 5 gives values from 5 up to but not including 15.
     */
    protected float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }


    /**
     * The save runs only when exactly one result comes back and it is granted; any other outcome
     * shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_STORAGE) {
            // Permission Granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToGallery(mChart, "BarChartActivityMultiDataset");
            } else {
                // Permission Denied
                Toast.makeText(getMyActivity(), "Saving FAILED!", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Requests the storage permission needed to save the chart to the gallery.
     *
     * @param view Current view for snackbar
     */
    protected void requestStoragePermission(View view) {
        // When a rationale is needed, an indefinite snackbar waits for OK before requesting.
        // Otherwise a toast shows and the request goes out at once. Both paths use the fragment's
        // requestPermissions, so the result comes back to this fragment.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(view, "Write permission is required to save image to gallery", Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_STORAGE);
                        }
                    }).show();
        } else {
            Toast.makeText(getMyActivity(), "Permission Required!", Toast.LENGTH_SHORT).show();
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE);
        }


    }

    protected void saveToGallery(Chart chart, String name) {
        // The millisecond suffix gives each saved image a distinct name, and 70 is the quality
        // passed to the chart's saveToGallery, whose boolean result picks the toast.
        if (chart.saveToGallery(name + "_" + System.currentTimeMillis(), 70))
            Toast.makeText(getMyActivity(), "Saving SUCCESSFUL!",
                    Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getMyActivity(), "Saving FAILED!", Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * For the today, week and month tabs, the tapped tab turns white and the other two turn
     * colorbbb. The two counters are then filled from the cached increments; for example, tapping
     * week shows the weekly company and goods counts. Before the what 4 reply arrives, they show
     * 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvToday.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvNewStore.setText("" + totalDailyIncrementCompanyCount);
                mTvNewGoods.setText("" + totalDailyIncrementGoodsCount);
                break;
            case R.id.tv_month:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvToday.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvNewStore.setText("" + totalMonthlyIncrementCompanyCount);
                mTvNewGoods.setText("" + totalMonthlyIncrementGoodsCount);
                break;
            case R.id.tv_week:
                mTvWeek.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvMonth.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvToday.setTextColor(getResources().getColor(R.color.colorbbb));
                mTvNewStore.setText("" + totalWeeklyIncrementCompanyCount);
                mTvNewGoods.setText("" + totalWeeklyIncrementGoodsCount);
                break;
            case R.id.rl_customer:
                startActivity(new Intent(getMyActivity(), CustomerActivity.class));
                break;
            case R.id.rl_partner:
                startActivity(new Intent(getMyActivity(), AllPartnerActivity.class));
                break;
            case R.id.rl_salesman: //销售员
                startActivity(new Intent(getMyActivity(), SalesmanActivity.class));
                break;
            // Tapping the total count, the goods count or the industry header all open the same
            // store totals screen.
            case R.id.rl_total_number:
            case R.id.rl_industry:
            case R.id.rl_goods_number://商家总数
                startActivity(new Intent(getMyActivity(), StoreTotalActivity.class));
                break;
            // The three new-count tiles all open the same new-quantity screen.
            case R.id.rl_new_store:
            case R.id.rl_new_goods:
            case R.id.rl_new_number://新增
                startActivity(new Intent(getMyActivity(), NewQuantityActivity.class));
                break;
            case R.id.rl_city:
                startActivity(new Intent(getMyActivity(), CityManActivity.class));
                break;
        }
    }
}
