/*
 * Shows one visit record fetched from the server by the "visitId" intent extra, with the visitor's
 * avatar, the shop details, the contact, the intent rating, the result and two maps. onCreate
 * binds the views, sends a POST request with the stored token, and forwards creation to both map
 * views. The JSON listener fills every field and drops a marker on each map. The lifecycle
 * overrides pass resume, pause, save and destroy on to both MapViews, which the AMap library needs
 * in order to render. The modify button opens ModifyVisitActivity for the same visit and closes
 * this screen.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.bean.VisitInfo;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView mTvModify;
    private TextView mTvName;
    private TextView mTvTime;
    private RelativeLayout mRlTop;
    private TextView mTvShopName;
    private ImageView mIvSign;
    private TextView mTvAddress;
    private TextView mTvCamera;
    private TextView mTvCustomerName;
    private TextView mTvCustomerPosition;
    private TextView mTvPhone;
    private TextView mTvClassification;
    private TextView mtvVisitintent;
    private TextView mTvResults;
    private TextView mTvNowAdress;
    private TextView mTvShopAdress;
    private RoundedImageView mIvHead;
    /**
     * Shows the shop position after the record was completed; mMapView shows where the visitor
     * stood.
     */
    private MapView mShopMapView;
    private MapView mMapView;
    private AMap aShopMap;
    private AMap aMap;
    /**
     * Shared request queue; responses come back through httpListener, tagged with the request code
     * passed to add.
     */
    private CallServer mQueue;
    private Request<JSONObject> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_details);
        MyApplication.getInstance().addActivity(this);
        mQueue = CallServer.getRequestIntance();
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
        initView();
        visitInfo();
        // The MapViews must get onCreate with the saved state before they can draw; the calls on
        // their AMap objects made later in onSucceed rely on it.
        mMapView.onCreate(savedInstanceState);
        mShopMapView.onCreate(savedInstanceState);
    }

    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(this);
        mTvModify = findViewById(R.id.tv_modify);
        mTvModify.setOnClickListener(this);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvTime = findViewById(R.id.tv_time);
        mRlTop = findViewById(R.id.rl_top);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mIvSign = findViewById(R.id.iv_sign);
        mTvAddress = findViewById(R.id.tv_address);
        mTvCamera = findViewById(R.id.tv_camera);
        mTvCustomerName = findViewById(R.id.tv_customer_name);
        mtvVisitintent = findViewById(R.id.tv_visitintent);
        mTvCustomerPosition = findViewById(R.id.tv_customer_position);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvClassification = findViewById(R.id.tv_classification);
        mTvResults = findViewById(R.id.tv_results);
        mTvNowAdress = findViewById(R.id.tv_now_adress);
        mTvShopAdress = findViewById(R.id.tv_shop_adress);
        mShopMapView = findViewById(R.id.shopmap);
        mMapView = findViewById(R.id.map);

        // The avatar URL comes straight from the intent, so the header image loads without waiting
        // for the network reply.
        Glide.with(this).load(getIntent().getStringExtra("portrait")).into(mIvHead);

        // getMap is called only when the field is still null, so each MapView's AMap controller is
        // fetched once and reused.
        if (aShopMap == null) {
            aShopMap = mShopMapView.getMap();
        }
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
    }

    private void visitInfo() {
        //查询拜访详情
        request = NoHttp.createJsonObjectRequest(Constant.QUERYVISITINFO, RequestMethod.POST);
        // The token is read from SharedPreferences under "ManagementMyToken"; the trailing + ""
        // turns the stored value into a String.
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        request.add("visitId", getIntent().getStringExtra("visitId"));
        // Request code 0 is the only case that onSucceed handles below.
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Replies are first read as raw JSON for "code" and "message"; Gson maps the full body
            // into VisitInfo only when code equals 1.
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            int code;
            String message;
            switch (what) {
                case 0:
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 == code) {
                            VisitInfo visitInfo = gson.fromJson(response.get().toString(), VisitInfo.class);
                            VisitInfo.DataBean dataBean = visitInfo.getData();

                            // Visit type 1 hides the photo, the address labels and both maps. The
                            // fields are still filled in below, just not shown.
                            if (visitInfo.getData().getVisitType() == 1) {
                                mTvCamera.setVisibility(View.GONE);
                                mIvSign.setVisibility(View.GONE);
                                mTvNowAdress.setVisibility(View.GONE);
                                mTvShopAdress.setVisibility(View.GONE);
                                mMapView.setVisibility(View.GONE);
                                mShopMapView.setVisibility(View.GONE);
                            }

                            String shopName = dataBean.getShopName();
                            String adress = dataBean.getShopAddress();
                            String shopPhoto = dataBean.getShopPhotoAddress();

                            Glide.with(RecordDetailsActivity.this).load(shopPhoto).into(mIvSign);
                            mTvAddress.setText(adress);
                            mTvShopName.setText(shopName);
                            mTvName.setText(dataBean.getUserName() + "的拜访记录");

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The creation time is passed to Date as epoch milliseconds and
                            // formatted in the device time zone, for example "2020-05-01
                            // 14:30:00".
                            String time = format.format(new Date(dataBean.getCreateTime()));
                            mTvTime.setText(time);

                            mTvCustomerName.setText(dataBean.getContactName());
                            mTvCustomerPosition.setText(dataBean.getContactPosition());
                            mTvPhone.setText(dataBean.getContactMobile());
                            mTvClassification.setText(dataBean.getCategoryName());
                            String intent = "";
                            // Intent codes 0 to 4 run from most interested down to "other"; any
                            // other value leaves the label blank.
                            switch (dataBean.getVisitIntent()) {
                                case 0:
                                    intent = "很有意向";
                                    break;
                                case 1:
                                    intent = "有意向";
                                    break;
                                case 2:
                                    intent = "需跟进";
                                    break;
                                case 3:
                                    intent = "无意向";
                                    break;
                                case 4:
                                    intent = "其他";
                                    break;
                            }
                            mtvVisitintent.setText(intent);
                            mTvResults.setText(dataBean.getVisitResult());

                            // The first coordinate pair is the position before the visit and the
                            // second is the position after completion; each goes to its own map.
                            LatLng visitlatLng = new LatLng(dataBean.getLatitude1(), dataBean.getLongitude1());
                            LatLng shoplatLng = new LatLng(dataBean.getLatitude2(), dataBean.getLongitude2());

                            MarkerOptions markerOptions = new MarkerOptions();
                            MarkerOptions perfectmarkerOptions= new MarkerOptions();
                            markerOptions.position(visitlatLng);
                            perfectmarkerOptions.position(shoplatLng);

                            markerOptions.title("拜访前位置").snippet("VisitMarker");
                            perfectmarkerOptions.title("完善后位置").snippet("PerfectMarker");

                            markerOptions.visible(true);
                            perfectmarkerOptions.visible(true);
                            aMap.addMarker(markerOptions);
                            aShopMap.addMarker(perfectmarkerOptions);

                            // Zoom level 12 centres each map on its own marker, so the two views
                            // can show different areas.
                            aShopMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shoplatLng, 12));
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(visitlatLng, 12));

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The visit id and avatar are passed on so the edit screen can load the same record.
            // This screen then finishes, so going back does not return to stale data.
            case R.id.tv_modify:
                Intent intent = new Intent(RecordDetailsActivity.this,ModifyVisitActivity.class);
                intent.putExtra("visitId",getIntent().getStringExtra("visitId"));
                intent.putExtra("portrait",getIntent().getStringExtra("portrait"));
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle hook below forwards to both MapViews, keeping their state in step with
        // the activity.
        mMapView.onDestroy();
        mShopMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        mShopMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mShopMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        mShopMapView.onSaveInstanceState(outState);
    }
}
