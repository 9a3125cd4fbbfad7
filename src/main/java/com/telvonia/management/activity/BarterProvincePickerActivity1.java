/*
 * Shows a province list fetched from the server, with an alphabetical index bar, sticky group
 * titles and an optional header with the current and saved location. It also passes back the
 * address model produced by a follow-up screen. initView wires one shared list, mDatas, into the
 * adapter, the header wrapper, the sticky decoration and the index bar, then starts a location
 * lookup and the list request. The response appends entries to that list and tells each consumer
 * to refresh. Tapping the location line re-runs the lookup once location permission is held, and
 * an OK result for request code 0 is forwarded to this screen's caller before the screen closes.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.telvonia.management.R;
import com.telvonia.management.adapter.CityAdapter1;
import com.telvonia.management.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.telvonia.management.adapter.ViewHolder;
import com.telvonia.management.bean.CityBean;
import com.telvonia.management.bean.ProvinceCityCountyModel;
import com.telvonia.management.bean.SelectCity;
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

/**
 * des:省份选择
 */
public class BarterProvincePickerActivity1 extends BaseNyhActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.location_header)
    LinearLayout mLocationHeader;
    @BindView(R.id.hot_location)
    TextView mhotLocation;
    @BindView(R.id.now_location)
    TextView mNowLocation;

    @BindView(R.id.index_bar)
    IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mManager;
    private CityAdapter1 mAdapter;
    /**
     * One list instance, shared by reference with the adapter, decoration and index bar; this
     * class only appends to it and never reassigns it.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    /**
     * Stays empty unless the launching intent carries a "type" extra; only the value "1" shows the
     * location header.
     */
    private String mType = "";
    private CallServer mQueue;
    private Request<JSONObject> request;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    String locationCounty;

    @Override
    protected int getLayoutId() {
        // The request queue is fetched here because the base class calls getLayoutId in onCreate
        // before it calls initView, which issues getCity.
        mQueue = CallServer.getRequestIntance();
        return R.layout.barter_cicty_picker_activity2;
    }

    private void getCity() {
        // Asks for the entries whose parent id is 0 and sends the stored token as a header, using
        // the empty default when no token is stored.
        request = NoHttp.createJsonObjectRequest(Constant.CITYLIST + "?parentId=0", RequestMethod.POST);
        request.addHeader("JWTToken", "" + SPUtils.get(BarterProvincePickerActivity1.this, "ManagementMyToken", ""));
        mQueue.add(BarterProvincePickerActivity1.this, 1, request, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    // A body code of 1 is treated as success; any other code only shows the server
                    // message and leaves the list unchanged. A JSONException from a missing code
                    // or message key is printed and otherwise ignored.
                    if (code == 1) {
                        SelectCity bean
                                = new Gson().fromJson(response.get().toString(), SelectCity.class);
                        // Each server item is copied into a CityBean and appended to mDatas.
                        // Nothing clears the list first, so it holds a single copy only because
                        // getCity runs once, from initView.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            CityBean cityBean = new CityBean();
                            cityBean.setCity(bean.getData().get(i).getName());
                            cityBean.setId((bean.getData().get(i).getId()));
                            cityBean.setParentId((bean.getData().get(i).getParentId()));
                            cityBean.setDepth(bean.getData().get(i).getDepth());
                            cityBean.setSort(bean.getData().get(i).getSort());
                            mDatas.add(cityBean);
                        }
                        // The index bar is given the header count so its positions line up with
                        // the wrapped adapter, and invalidate redraws it for the new data.
                        mIndexBar.setmSourceDatas(mDatas)
                                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                                .invalidate();
                        mAdapter.setDatas(mDatas);
                        // The header wrapper is notified, not mAdapter, because the wrapper is the
                        // adapter actually set on the RecyclerView.
                        mHeaderAdapter.notifyDataSetChanged();
                        mDecoration.setmDatas(mDatas);
                    } else {
                        ToastUtil.showShortToast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
            }
        }, true, true);
    }

    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;

    /**
     * Each call builds a new client, option and listener and overwrites the public fields, so the
     * listener's stopLocation calls act on the client from the latest call.
     */
    public void setLocation(String str) {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //声明定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 means a fix was obtained. In that case the adcode and
                    // district are logged and the city name is shown in the location line; any
                    // other code shows a retry prompt. Both branches stop the client after one
                    // result.
                    if (amapLocation.getErrorCode() == 0) {
                        Log.e("location", amapLocation.getAdCode());
                        Log.e("location", amapLocation.getDistrict());
                        mLocationClient.stopLocation();
                        mhotLocation.setText(amapLocation.getCity());
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        mhotLocation.setText("定位失败，请重新定位");
                        mLocationClient.stopLocation();
                    }
                }
            }
        };


        //声明定位client的基础参数
        //设置定位场景为签到
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取最近的高精度定位结果
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        if (null != mLocationClient) {
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            //先停止再重新启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }

    }

    @Override
    protected void initView() {
        // The title views were bound by the base class before it called initView, so they are
        // usable here.
        setSubTitle().setText("");
        setToolbarTitle().setText("选择省份");

        // The launching intent must carry an extras bundle; only the "type" entry inside it is
        // optional.
        if (getIntent().getExtras().get("type") != null) {
            mType = (String) getIntent().getExtras().get("type");
        }

        mRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(this));

        mAdapter = new CityAdapter1(this, mDatas, 0, "", "", "", "");
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                Log.e("klk", (String) o);
            }
        };
        // With type "1" the header shows the last saved location, falling back to "无" when none is
        // stored; any other type hides the header.
        if (mType.equals("1")) {
            mLocationHeader.setVisibility(View.VISIBLE);
            String nowLocation = (String) SPUtils.get(this, "NowLocation", "无");
            mNowLocation.setText(nowLocation);
        } else {
            mLocationHeader.setVisibility(View.GONE);
        }
        setLocation("1");
        mRecyclerView.setAdapter(mHeaderAdapter);
        // The decoration reads the same mDatas and skips header rows for its sticky titles. Sizes
        // are given in dp and converted to pixels: at density 2.0, 20dp gives a 40px font and 30dp
        // a 60px title bar.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        mDecoration.setTitleFontSize((int) dp2px(20));
        mDecoration.setColorTitleFont(ContextCompat.getColor(this, R.color.color666666));
        mDecoration.setmTitleHeight((int) dp2px(30));
        mRecyclerView.addItemDecoration(mDecoration);
        //如果add两个，那么按照先后顺序，依次渲染。
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The hint view is looked up directly rather than bound; the index bar shows the pressed
        // letter in it.
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar//indexbar初始化
                .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // The request goes out last because its callback uses the adapter, wrapper, decoration and
        // index bar set up above.
        getCity();
    }

    @OnClick({R.id.hot_location})
    public void onClick() {
        // Holding either location permission is enough to relocate at once. Otherwise both are
        // requested, and relocation runs only when isAll reports that every requested one was
        // granted. A partial grant does nothing, and a denial shows a toast.
        if (XXPermissions.isHasPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                || XXPermissions.isHasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            setLocation("2");
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                setLocation("2");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                        }
                    });
        }
    }

    /*
        dp2px 公式
 */
    public float dp2px(float dp) {
        // Uses the system density, not this activity's resources. The float result is truncated by
        // the int casts in initView: 20dp at density 2.75 gives 55.0 and becomes 55px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; other codes fall through the switch and change nothing.
        switch (requestCode) {
            case 0://activity回调参数
                // A cancelled or failed child result leaves this picker open.
                if (resultCode != RESULT_OK) {//结果判断
                    return;
                }
                if (data != null) {
                    ProvinceCityCountyModel cityCountyModel = new ProvinceCityCountyModel();

                    // The child's "model" extra is forwarded unchanged, under the same key, to
                    // this screen's caller.
                    cityCountyModel = (ProvinceCityCountyModel) data.getExtras().get("model");
                    Log.i("地址", cityCountyModel.toString());
                    Log.e("klkl", cityCountyModel.getCityName());
                    Intent intent = new Intent();
                    intent.putExtra("model", cityCountyModel);
                    // With null data the screen still finishes but sets no result.
                    setResult(RESULT_OK, intent);// 回调结果
                }

                // Any OK result from the child closes this picker as well.
                finish();
                break;

        }
    }
}
