/*
 * Registers a shop visit. The user enters a shop name and address, takes or picks a cropped photo,
 * and submits it with the latest device coordinates. On creation the screen asks for location,
 * camera and storage permissions. Once a location permission is held, it starts a location client
 * that keeps updating latitude and longitude every two seconds. Submitting checks the three
 * inputs. upPhoto then uploads the photo to object storage on a background thread, and only after
 * an HTTP 200 does userVisitAdd post the visit, with the uploaded object URL, to the server. If no
 * fix has arrived by then, the coordinates sent are 0.0.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.fragment.TakePhotoDialogFragment;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.telvonia.management.util.ToolUtils;
import com.obs.services.ObsClient;
import com.obs.services.model.PutObjectResult;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TakePhotoActivity supplies getTakePhoto and the takeSuccess callback that this screen overrides.
 */
public class PhoneActivity extends TakePhotoActivity implements View.OnClickListener, AMapLocationListener {
    private RelativeLayout mRlBack;
    private EditText mEdShopName;
    private RelativeLayout mRlCamera;
    private ImageView mIvSign;
    private EditText mEdAddress;
    private TextView mTvPreservation;
    /**
     * Request queue obtained from CallServer in initView. It must be set before userVisitAdd runs.
     */
    private CallServer mQueue;
    private TakePhoto takePhoto;
    private TakePhotoDialogFragment takePhotoDialogFragment;
    private MyLocationStyle myLocationStyle;
    // 定位发起端
    public AMapLocationClient mlocationClient;
    // 定位配置设置器
    public AMapLocationClientOption mLocationOption;
    /**
     * Last successful fix. Both stay 0.0 until onLocationChanged reports error code 0, and they
     * are sent as they are in userVisitAdd.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private ObsClient obsClient;
    /**
     * signImg is the local path of the chosen photo. It stays empty until takeSuccess, and submit
     * is blocked while it is empty. signImgurl is the uploaded object's URL, set by upPhoto.
     */
    private String signImg = "", signImgurl;
    private Request<JSONObject> request;

    private static final int USERVISITADD = 0;

    /**
     * endPoint, ak and sk are handed to each new ObsClient created in upPhoto.
     */
    String endPoint = Constant.OBS_ENDPOINT;
    String ak = "YOUR_OBS_ACCESS_KEY";
    String sk = "YOUR_OBS_SECRET_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        MyApplication.getInstance().addActivity(this);
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
        // initView must run before setListener, because the click handlers use the views and the
        // dialog it creates.
        initView();
        setListener();
    }

    protected void initView() {
        mQueue = CallServer.getRequestIntance();
        mRlBack = findViewById(R.id.rl_back);
        mEdShopName = findViewById(R.id.ed_shop_name);
        mRlCamera = findViewById(R.id.rl_camera);
        mIvSign = findViewById(R.id.iv_sign);
        mEdAddress = findViewById(R.id.ed_address);
        mTvPreservation = findViewById(R.id.tv_preservation);
        // Permission checks run first, so location tracking may already start during initView.
        getPermissions();
        takePhoto = getTakePhoto();
        // Compression and picker options are applied to takePhoto before the dialog can start a
        // capture or gallery pick.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhotoDialogFragment = new TakePhotoDialogFragment(this);
        setDialogFragment(takePhotoDialogFragment);
    }

    protected void setListener() {
        mTvPreservation.setOnClickListener(this);
        mRlCamera.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
    }

    /**
     * 上传图片
     */
    private void upPhoto(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload runs on its own thread because it performs network I/O.
                File file = new File(url);
                //不存在就没必要上传了
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    return;
                }
                String ExpandedName = "";
                if (file.isFile()) {
                    // The extension keeps its dot for the object key, so a file named a.jpg yields
                    // .jpg.
                    ExpandedName = file.getName().substring(file.getName().lastIndexOf("."));
                }
                // The object key is the fixed prefix, then a millisecond timestamp, then the
                // extension.
                final String objectKey = "ios/storePicture/web_0/" + System.currentTimeMillis() + ExpandedName;
                //创建ObsClient实例
                obsClient = new ObsClient(ak, sk, endPoint);
                // A null result ends the thread at this point, so no visit is posted.
                final PutObjectResult result = ToolUtils.putObject(obsClient, "nyh", objectKey, file, null);
                if (result == null) {
                    return;
                }
                //获取上传的文件状态
                if (result.getStatusCode() == 200) {
                    //objectUrl为已上传file的url
                    signImgurl = result.getObjectUrl();
                    // The visit is added only after the photo is stored, because the request
                    // carries signImgurl.
                    userVisitAdd();
                } else {
                    ToastUtil.showShortToast("上传图片错误");
                }
                try {
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
            }
        }).start();
    }

    /**
     * 添加
     *
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        // On code 1 the screen closes and a success toast is shown. Any other code toasts the
        // server's message, and failures are only logged.
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case USERVISITADD:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            finish();
                            ToastUtil.showShortToast("添加成功");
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
            Log.e("onFailed", "onFailed" + what);
        }
    };

    private void userVisitAdd() {
        request = NoHttp.createJsonObjectRequest(Constant.USERVISITADD, RequestMethod.POST);
        // The token is read through SPUtils under ManagementMyToken with an empty default, and the
        // concatenation with an empty string turns the returned value into a String.
        request.addHeader("JWTToken", "" + SPUtils.get(this, "ManagementMyToken", ""));
        request.add("shopPhotoAddress", signImgurl);
        request.add("shopName", mEdShopName.getText().toString().trim());
        request.add("shopAddress", mEdAddress.getText().toString().trim());
        request.add("longitude1", longitude);
        request.add("latitude1", latitude);
        // Every visit created from this screen is sent with visitType 0.
        request.add("visitType", 0);
        mQueue.add(this, USERVISITADD, request, httpListener, true, true);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The original path is kept and later uploaded, and the preview is loaded from that same
        // path.
        super.takeSuccess(result);
        TImage image = result.getImage();
        String photoImgUrl = image.getOriginalPath();
        Log.e("takeSuccess", image.getOriginalPath() + "---");
        signImg = photoImgUrl;
        // The camera placeholder is hidden and replaced by the image preview.
        mRlCamera.setVisibility(View.GONE);
        mIvSign.setVisibility(View.VISIBLE);
        Glide.with(this).load(image.getOriginalPath()).into(mIvSign);
    }

    // 拍照或从相册选择图片
    private void setDialogFragment(final TakePhotoDialogFragment fragment) {
        fragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {

            @Override
            public void onTakePhotoClickListener() {

                // Each capture writes to a new timestamped jpg under temp on external storage, and
                // the parent folder is created if it is missing. The gallery option below does the
                // same and shares the crop options.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                fragment.dismiss();
            }

            @Override
            public void onAlbumClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                fragment.dismiss();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_camera:
                takePhotoDialogFragment.setCancelable(true);
                // The dialog's callbacks were set earlier in setDialogFragment, so showing it is
                // enough here.
                takePhotoDialogFragment.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;

            case R.id.tv_preservation:
                // The checks run in order: name, then address, then photo. The first one that
                // fails shows its toast, and the upload starts only when all three pass. The
                // coordinates are not checked.
                if (mEdShopName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入店铺名");
                } else if (mEdAddress.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入店铺地址");
                } else if (TextUtils.isEmpty(signImg)) {
                    ToastUtil.showShortToast("请选择照片");
                } else {
                    upPhoto(signImg);
                }
                break;
        }
    }

    private void getPermissions() {
        //获取地理位置权限
        if (XXPermissions.isHasPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) || XXPermissions.isHasPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            setLocation();
        } else {
            XXPermissions.with(this)
                    .permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // 只允许大致位置也可定位
                            if (isAll || granted.contains(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                setLocation();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                        }
                    });
        }
        //获取拍照权限和读取权限
        if (!XXPermissions.isHasPermission(this, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            XXPermissions.with(this)
                    .permission(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (!isAll) {
                                ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                        }
                    });
        }
    }

    /**
     * Builds a new location client each time it is called, and the client reports to
     * onLocationChanged on this activity.
     */
    private void setLocation() {
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // mlocationClient stays null when no location permission was granted, which is why it is
        // checked before stopping.
        super.onDestroy();
        // 停止定位，否则离开界面后仍每两秒定位一次
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 定位变化回调
     *
     * @param location 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        //errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == 0) {
            //得到定位信息
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            // A failed fix only logs, so the previous coordinates, or 0.0, remain in use.
            Log.e("AmapError", "location Error, ErrCode:"
                    + location.getErrorCode() + ", errInfo:"
                    + location.getErrorInfo());
        }
    }

    private void configCompress(TakePhoto takePhoto) {
        // Compression targets at most 100 * 1024 = 102400 bytes and 800 pixels. enableReserveRaw
        // keeps the uncompressed file, and the false flag turns off the progress dialog.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    //图片选项
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // The system gallery is used instead of the library's own, and correction adjusts images
        // for their rotation.
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    //裁切选项
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Output size is 300 by 400 dp, converted to pixels by ScreenUtil.dip2px.
        builder.setOutputX(ScreenUtil.dip2px(this, 300.0f)).setOutputY(ScreenUtil.dip2px(this, 400.0f));
        // The library's own crop screen is used instead of the system crop.
        builder.setWithOwnCrop(true);
        return builder.create();
    }
}
