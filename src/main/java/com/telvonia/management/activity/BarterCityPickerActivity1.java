/*
 * Shows the cities of one province in a list grouped by letter, and returns the user's final
 * choice to the screen that opened it. Unlike BarterCityPickerActivity, it uses CityAdapter1 and
 * lets the "type" extra hide the location header. initView reads the province extras, connects the
 * shared mDatas list to the adapter, header wrapper, suspension decoration and index bar, then
 * calls getCity. getCity posts the province id with the stored token, converts each returned entry
 * to a CityBean added to mDatas, and refreshes every view that reads that list. onActivityResult
 * forwards a "model" result from request code 1 and finishes.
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

import com.google.gson.Gson;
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
 * 选择城市
 */
public class BarterCityPickerActivity1 extends BaseNyhActivity {
    /**
     * Both are filled by BarterCityPickerActivity1_ViewBinding from the layout and set to null
     * again by its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.index_bar)
    IndexBar mIndexBar;

    private TextView mTvSideBarHint;//显示指引文字
    private LinearLayoutManager mManager;
    private CityAdapter1 mAdapter;
    /**
     * The adapter, decoration and index bar all hold this same list, so appending here updates
     * what each of them reads.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    //装饰者 分组
    private SuspensionDecoration mDecoration;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    /**
     * Empty until initView finds the matching extras; an empty id still sends a request with
     * parentId left blank.
     */
    private String mProvinceId = "";
    private String mProvinceName = "";

    private CallServer mQueue;
    private Request<JSONObject> request;

    @Override
    protected int getLayoutId() {
        // mQueue is assigned only here, and getCity uses it, so this must have run before getCity
        // is called.
        mQueue = CallServer.getRequestIntance();
        return R.layout.barter_cicty_picker_activity2;
    }

    /**
     * Requests the cities under mProvinceId and appends them to mDatas; earlier rows stay in the
     * list.
     */
    private void getCity() {
        Log.e("onSucceed111", mProvinceId);
        // The parent id is sent in the query string of a POST; an id of "12" gives
        // Constant.CITYLIST + "?parentId=12".
        request = NoHttp.createJsonObjectRequest(Constant.CITYLIST + "?" + "parentId=" + mProvinceId, RequestMethod.POST);
        // Sends the stored ManagementMyToken as the JWTToken header; adding "" turns the value
        // from SPUtils into a String.
        request
                .addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        mQueue.add(BarterCityPickerActivity1.this, 1, request, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                Log.e("onSucceed111", response.get().toString());
                try {
                    // Reading "message" before testing code means that if "message" is missing, a
                    // JSONException skips the list update even when the call succeeded.
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (code == 1) {
                        // code 1 is the only success value; the full body is parsed again with
                        // Gson to reach its data array.
                        SelectCity selectCity = new Gson().fromJson(response.get().toString(), SelectCity.class);
                        for (int i = 0; i < selectCity.getData().size(); i++) {
                            CityBean cityBean = new CityBean();
                            cityBean.setCity(selectCity.getData().get(i).getName());
                            cityBean.setId(selectCity.getData().get(i).getId());
                            cityBean.setParentId(selectCity.getData().get(i).getParentId());
                            cityBean.setDepth(selectCity.getData().get(i).getDepth());
                            cityBean.setSort(selectCity.getData().get(i).getSort());
                            mDatas.add(cityBean);
                        }
                        // The header view count lets index-bar letters point past the header rows;
                        // the adapter, wrapper and decoration are refreshed afterwards from the
                        // same list.
                        mIndexBar.setmSourceDatas(mDatas)
                                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                                .invalidate();
                        mAdapter.setDatas(mDatas);
                        mHeaderAdapter.notifyDataSetChanged();
                        mDecoration.setmDatas(mDatas);

                    } else {
                        // For any code other than 1 the server's message is shown as a toast.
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

    @Override
    protected void initView() {
        setSubTitle().setText("");
        setToolbarTitle().setText("选择城市");
        LinearLayout locationHeader = findViewById(R.id.location_header);

        //type为0代表不需要当前定位的城市子布局时不可见的
        if ("0".equals(getIntent().getStringExtra("type"))) {
            locationHeader.setVisibility(View.GONE);
        } else {
            locationHeader.setVisibility(View.VISIBLE);
        }

        // Requires getExtras() to be non-null; parentId and parentName are optional but must be
        // Strings when present.
        if (getIntent().getExtras().get("parentId") != null) {
            mProvinceId = (String) getIntent().getExtras().get("parentId");
        }
        if (getIntent().getExtras().get("parentName") != null) {
            mProvinceName = (String) getIntent().getExtras().get("parentName");
        }
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        // Level 1 with the province id and name, and empty city fields.
        mAdapter = new CityAdapter1(BarterCityPickerActivity1.this, mDatas, 1, mProvinceId, "", mProvinceName, "");
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                String data = (String) o; //先转成String
                Log.e("klk", data);
            }
        };
        mRecyclerView.setAdapter(mHeaderAdapter);
        // The decoration also receives the header count, so its group titles start after the
        // header rows.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        mDecoration.setTitleFontSize((int) dp2px(20));
        mDecoration.setColorTitleFont(ContextCompat.getColor(this, R.color.color666666));
        mDecoration.setmTitleHeight((int) dp2px(30));
        mRecyclerView.addItemDecoration(mDecoration);

        //如果add两个，那么按照先后顺序，依次渲染。
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // Runs after all views and adapters exist, because its success callback touches each of
        // them.
        getCity();


    }

    /**
     * Multiplies by the system display density; for example 30dp at density 1.5 is 45.0, and the
     * (int) casts by callers drop any fraction.
     */
    public float dp2px(float dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with RESULT_OK and non-null data: the "model"
        // ProvinceCityCountyModel becomes this activity's result and the screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                ProvinceCityCountyModel bean = new ProvinceCityCountyModel();
                bean = (ProvinceCityCountyModel) data.getExtras().get("model");
                Intent intent = new Intent();
                intent.putExtra("model", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
