/*
 * Lets the user pick a place by panning a map under a pin fixed at the screen centre. On start,
 * setLocation asks the location client for one position and centres the camera there. Each time
 * the camera stops, the centre's coordinates are stored and reverse-geocoded, and the trimmed
 * address is shown in the info window above the pin. The info window's submit button returns the
 * address and coordinates as result 102 and finishes. The MapView gets this activity's lifecycle
 * calls passed on through the overrides.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telvonia.management.R;
import com.telvonia.management.util.ToastUtil;

/**
 * 地图选择定位（移动选点获取）
 */
public class MyMapActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter {
    private MapView mMapView;
    private Marker marker;
    private Marker locationMarker;
    /**
     * Submit button inside the info-window view; its click handler is set in render.
     */
    private View tv_submit;
    private TextView tv_name;
    /**
     * Trimmed address from the latest reverse-geocode reply; null until the first reply arrives,
     * and submit returns it as the name extra.
     */
    private String simpleAddress;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationListener mLocationListener;
    private MarkerOptions mMarkerOption;
    private MyLocationStyle myLocationStyle;
    private RelativeLayout rl_map;
    private GeocodeSearch geocoderSearch;
    /**
     * Camera centre from the last completed move, returned by submit.
     */
    private double latitude;
    private double longitude;
    /**
     * Single view inflated in showDialog and returned for every info-window request.
     */
    private View infoWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_map);
        mMapView = findViewById(R.id.map);
        // The map view must receive the activity's lifecycle calls, starting with this onCreate;
        // onResume, onPause, onDestroy and onSaveInstanceState below pass on the rest.
        mMapView.onCreate(savedInstanceState);
        rl_map = findViewById(R.id.rl_map);
        aMap = mMapView.getMap();
        setLocation();
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 开启定位
     */
    public void setLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        // Only the end of a camera move is used, so a long drag triggers one address lookup rather
        // than one for each intermediate position.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // These fields are updated only when the camera stops moving. They hold 0.0 until
                // the first stop, and they are what submit returns. The camera stays where the user
                // put it, zoom and tilt included; only the new centre's address is looked up.
                latitude = cameraPosition.target.latitude;
                longitude = cameraPosition.target.longitude;
                getAddressByLatlng(cameraPosition.target);
            }
        });

        //初始化定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Log.e("mLocationListener", "获取一次定位1");
                if (aMapLocation != null) {
                    // Error code 0 marks a valid location; otherwise the code and message are
                    // logged and a toast is shown.
                    if (aMapLocation.getErrorCode() == 0) {
                        // This zoom is replaced at once: setMyLocationMapCenter moves the camera
                        // to zoom 12 with a 30 degree tilt, which is the view the user sees.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置缩放级别
                        Log.e("latlng", aMapLocation.getLongitude() + "-----" + aMapLocation.getLatitude());
                        setMyLocationMapCenter(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                        // Stopping after a good location keeps later results from pulling the
                        // camera back while the user pans.
                        mLocationClient.stopLocation();
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        ToastUtil.showShortToast("定位失败");
                    }
                    // Reached after success and after an error code, so the client stops in both
                    // cases; only a null result leaves it running.
                    mLocationClient.stopLocation();
                } else {
                    Log.e("mLocationListener", "获取一次定位2");
                }
            }

        };
        /**
         * 设置定位场景，目前支持四种场景（签到、出行、运动、默认）
         */
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置定位结果回调
        mLocationClient.setLocationListener(mLocationListener);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();


        // The centre pin is added once the map has loaded, when the camera target can be turned
        // into screen pixels.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });

        /**
         * 自定义信息窗口
         */

        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Moves the camera straight to the location and looks up its address at once, so the info
     * window shows a name without waiting for the user to pan.
     */
    private void setMyLocationMapCenter(LatLng target) {
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(target);//要定位的地点
        builder.zoom(12);  //地图放大的级别
        builder.tilt(30); //0 为平面视图，角度变大时切换为3D视图
        builder.bearing(0);//地图旋转的角度
        CameraPosition cameraPosition = builder.build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera(cameraUpdate);

        getAddressByLatlng(target);
    }

    /**
     * 响应逆地理编码
     */
    private void getAddressByLatlng(LatLng lagLng) {
        //逆地理位置编码
        /**
         * 1第一个参数表示一个经纬度点，
         * 2第二参数表示范围多少米，
         * 3第三个 参数表示是火星坐标系还是GPS原生坐标系
         */
        geocoderSearch = new GeocodeSearch(this);
        // A new GeocodeSearch is made for each lookup, each reporting to this activity's
        // onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint llp = new LatLonPoint(lagLng.latitude, lagLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(llp, 500, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The first nine characters of the formatted address are dropped; a shorter address is
        // shown whole. A failed search (rCode other than 1000) shows no address.
        String address = rCode == 1000 && result != null ? result.getRegeocodeAddress().getFormatAddress() : "";
        simpleAddress = address.length() > 9 ? address.substring(9) : address;
        // tv_name lives inside infoWindow, so the address appears in the pin's info window.
        tv_name.setText(simpleAddress);
        Log.e("simpleAddress", "查询经纬度对应详细地址：\n" + simpleAddress);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Both adapter methods return the same inflated view after render, so the info window holds
     * the current tv_name text and the submit button.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        render(infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        render(infoWindow);
        return infoWindow;
    }

    /**
     * Inflates the info-window layout once, without showing a dialog, and keeps its address text
     * and submit button; onRegeocodeSearched and render use these fields, so they must be set
     * before any lookup or info-window request is answered.
     */
    private void showDialog() {
        infoWindow = LayoutInflater.from(this).inflate(R.layout.dialog_map_move, null);
        tv_name = infoWindow.findViewById(R.id.tv_name);
        tv_submit = infoWindow.findViewById(R.id.tv_submit);
    }

    /**
     * 改变自定义View里面的内容 展示
     *
     * @param contentView
     */

    public void render(View contentView) {
        // The listener is set again on each render; only the latest one is kept.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Extras name, latitude and longitude go back under result code 102; a caller must
                // check that code to read them.
                intent.putExtra("name", simpleAddress);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                MyMapActivity.this.setResult(102, intent);
                finish();
            }
        });
    }

    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        // The camera target is drawn at the centre of the map view, so this is that centre in
        // pixels.
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        // Anchor 0.5, 0.5 puts the middle of the icon on that point.
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.weizhi2)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // Opens the info window at once, filled by getInfoWindow, so the address and submit button
        // stay visible over the pin.
        locationMarker.showInfoWindow();
    }
}
