/*
 * Loads an existing visit record by the visitId passed in the launching intent, fills the edit
 * form with it, and posts the edited fields back to the server. Three requests share one listener
 * and are told apart by their what code: 2 fetches the record when the screen starts, 1 fetches
 * the industry categories before the bottom wheel dialog opens, and 0 submits the edit and closes
 * the screen on success. The chosen intention and category id are kept in fields that both the
 * record response and the user's taps overwrite, and editVisit reads them at submit time. When a
 * new shop photo was taken or picked, submitting first uploads it to an OBS bucket on a worker
 * thread and only then sends the edit with the returned object URL; otherwise the edit is sent at
 * once.
 */
package com.telvonia.management.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bumptech.glide.Glide;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.VisitInfo;
import com.telvonia.management.fragment.TakePhotoDialogFragment;
import com.telvonia.management.ui.ProgressDialog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 编辑拜访记录
 */
public class ModifyVisitActivity extends TakePhotoActivity implements View.OnClickListener {
    private RelativeLayout mRlBack, mRlTop, mRlCamera, mRlCameraAll;
    private RoundedImageView mIvHead;
    private TextView mTvName, mTvTime, mTvCamera, mTvIntention5, mTvIntention4, mTvIntention3, mTvIntention2, mTvIntention1, mTvSubmission, mTvClassification;
    private ImageView mIvSign;
    private MapView mMapView;
    private EditText mEdShopName, mEdAddress, mTvCustomerName, mTvCustomerPosition, mTvPhone, mEdResults;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private CallServer mQueue;
    private Request<JSONObject> request;
    private double latitude, longitude;
    private TakePhotoDialogFragment takePhotoDialogFragment;
    private TakePhoto takePhoto;
    /**
     * signImg holds the local path of the photo delivered to takeSuccess; signImgurl holds the
     * object URL stored after an upload answers with status 200, and editVisit sends it as
     * shopPhotoAddress.
     */
    private String signImg, signImgurl;
    private ProgressDialog progressDialog;
    String endPoint = Constant.OBS_ENDPOINT;
    String ak = "YOUR_ACCESS_KEY";
    String sk = "YOUR_SECRET_KEY";
    private ObsClient obsClient;
    /**
     * Intention index 0 to 4, matching mTvIntention1 to mTvIntention5; set by the record response
     * and by taps on the intention buttons, and sent as visitIntent on submit.
     */
    private int visitIntent = 0;
    /**
     * Becomes true once takeSuccess delivers a photo, which makes submitting upload signImg before
     * calling editVisit.
     */
    private boolean isPerfect = false;

    /**
     * Handles every request made here, switching on the what code given to mQueue.add. Each branch
     * reads code and message first; code 1 counts as success, any other code shows the server
     * message as a toast, and a JSONException is only printed, leaving the form as it is.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            int code;
            String message;
            Gson gson = new Gson();
            switch (what) {
                case 0://重新编辑拜访
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        // On a successful edit the screen closes before the toast is shown.
                        if (1 == code) {
                            finish();
                            ToastUtil.showShortToast("修改成功");
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://获取所有行业分类
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 == code) {
                            // The whole response is parsed again with Gson; the category list is
                            // stored before showBottomDialog runs, because the dialog builds its
                            // wheel from firstFeiLeiBeanData.
                            FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            firstFeiLeiBeanData = firstFeiLeiBean.getData();
                            showBottomDialog();
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://拜访记录详情
                    try {
                        code = response.get().getInt("code");
                        message = response.get().getString("message");
                        if (1 == code) {
                            VisitInfo visitInfo = gson.fromJson(response.get().toString(), VisitInfo.class);
                            // For a record whose visitType is 1, both the camera area and its
                            // label are hidden, so no new photo can be chosen for it.
                            if (visitInfo.getData().getVisitType() == 1) {//visitType 为 1 时隐藏拍照
                                mRlCameraAll.setVisibility(View.GONE);
                                mTvCamera.setVisibility(View.GONE);
                            }
                            VisitInfo.DataBean data = visitInfo.getData();
                            String shopName = data.getShopName();
                            String shopAddress = data.getShopAddress();
                            String shopPhotoAddress = data.getShopPhotoAddress();

                            // The stored shop photo replaces the camera placeholder; mIvSign has
                            // its own click handler, so tapping the photo still opens the picker.
                            Glide.with(ModifyVisitActivity.this).load(shopPhotoAddress).into(mIvSign);
                            mRlCamera.setVisibility(View.GONE);
                            mIvSign.setVisibility(View.VISIBLE);

                            mEdAddress.setText(shopAddress);
                            mEdShopName.setText(shopName);
                            mTvName.setText(data.getUserName() + "的拜访记录");
                            // createTime is read as epoch milliseconds and formatted in the
                            // device's default time zone.
                            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(data.getCreateTime()));
                            mTvTime.setText(time);
                            mTvCustomerName.setText(data.getContactName());
                            mTvCustomerPosition.setText(data.getContactPosition());
                            mTvPhone.setText(data.getContactMobile());
                            // A record without a category (an on-site visit) keeps "选择行业", so
                            // the submit check still asks for one.
                            if (!TextUtils.isEmpty(data.getCategoryName())) {
                                mTvClassification.setText(data.getCategoryName());
                            }

                            // The stored category id is kept, so a submit without a new pick sends
                            // the record's own category.
                            categoryId = data.getCategoryId();

                            // Only the first argument of setVisitIntent is highlighted and the
                            // others all get the same grey style, so their order does not matter.
                            // A value outside 0 to 4 matches no case and leaves every button in
                            // its layout style while visitIntent keeps that value.
                            visitIntent = data.getVisitIntent();
                            switch (visitIntent) {
                                case 0:
                                    setVisitIntent(mTvIntention1, mTvIntention2, mTvIntention3, mTvIntention4, mTvIntention5);
                                    break;
                                case 1:
                                    setVisitIntent(mTvIntention2, mTvIntention1, mTvIntention3, mTvIntention4, mTvIntention5);
                                    break;
                                case 2:
                                    setVisitIntent(mTvIntention3, mTvIntention2, mTvIntention1, mTvIntention4, mTvIntention5);
                                    break;
                                case 3:
                                    setVisitIntent(mTvIntention4, mTvIntention2, mTvIntention3, mTvIntention1, mTvIntention5);
                                    break;
                                case 4:
                                    setVisitIntent(mTvIntention5, mTvIntention4, mTvIntention2, mTvIntention3, mTvIntention1);
                                    break;
                            }
                            mEdResults.setText(data.getVisitResult());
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
    /**
     * Filled only by a successful category response (what 1) and indexed by the wheel position in
     * showBottomDialog.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    /**
     * Stays -1 until the record response or a pick in the category dialog sets it.
     */
    private int categoryId = -1;//分类类别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_visit);
        MyApplication.getInstance().addActivity(this);

        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);

        initView();
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and their click handlers, starts the record request and sets up the map and
     * the photo picker. The record request returns asynchronously through httpListener, so the
     * form fields are filled later, not here.
     */
    private void initView() {
        mQueue = CallServer.getRequestIntance();
        mRlBack = findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(this);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvTime = findViewById(R.id.tv_time);
        mTvCamera = findViewById(R.id.tv_camera);
        mRlTop = findViewById(R.id.rl_top);
        mEdShopName = findViewById(R.id.ed_shop_name);
        mRlCamera = findViewById(R.id.rl_camera);
        mRlCameraAll = findViewById(R.id.rl_camera_all);
        mRlCamera.setOnClickListener(this);
        mIvSign = findViewById(R.id.iv_sign);
        mIvSign.setOnClickListener(this);
        mEdAddress = findViewById(R.id.ed_address);
        mTvCustomerName = findViewById(R.id.tv_customer_name);
        mTvCustomerPosition = findViewById(R.id.ed_customer_position);
        mTvCustomerPosition.setOnClickListener(this);
        mTvIntention5 = findViewById(R.id.tv_intention5);
        mTvIntention4 = findViewById(R.id.tv_intention4);
        mTvIntention3 = findViewById(R.id.tv_intention3);
        mTvIntention2 = findViewById(R.id.tv_intention2);
        mTvIntention1 = findViewById(R.id.tv_intention1);
        mTvPhone = findViewById(R.id.ed_phone);
        mTvSubmission = findViewById(R.id.tv_submission);
        mTvClassification = findViewById(R.id.tv_classification);
        mTvSubmission.setOnClickListener(this);
        mTvClassification.setOnClickListener(this);
        mEdResults = findViewById(R.id.ed_results);
        mMapView = findViewById(R.id.map);
        mTvIntention1.setOnClickListener(this);
        mTvIntention2.setOnClickListener(this);
        mTvIntention3.setOnClickListener(this);
        mTvIntention4.setOnClickListener(this);
        mTvIntention5.setOnClickListener(this);

        // The avatar is loaded from the "portrait" extra of the launching intent.
        Glide.with(this).load(getIntent().getStringExtra("portrait")).into(mIvHead);//头像

        visitInfo();//拜访记录详情

        // aMap comes from the MapView and is used by setLocation.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        //TakePhoto
        takePhoto = getTakePhoto();
        //设置压缩参数
        configCompress(takePhoto);
        //设置处理参数
        configTakePhotoOption(takePhoto);
        //实例化TakePhotoDialogFragment
        takePhotoDialogFragment = new TakePhotoDialogFragment(this);
        //设置监听器
        setDialogFragment(takePhotoDialogFragment);
    }

    /**
     * Shows the progress dialog, creating it only the first time, then uploads on a new thread.
     * The object name is a fixed prefix, the current time in milliseconds and the file's
     * extension; for example a file "/a/b.jpg" at time 1000 gives
     * "ios/storePicture/web_0/1000.jpg".
     */
    private void upPhoto(String filePath) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ModifyVisitActivity.this, "正在加载...");
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bucketName = "nyh";
                String objectName;
                String fileName = filePath;

                File file = new File(fileName);
                // A missing file ends the thread after closing the dialog, so no upload and no
                // edit request happen.
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                } else {
                    //取文件后缀
                    if (file.isFile()) {
                        fileName = file.getName();
                        // The substring starts at the last dot, so the dot is kept in the
                        // extension.
                        fileName = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileName = "";
                    }
                    objectName = "ios/storePicture/web_0/" + System.currentTimeMillis() + fileName;
                }
                /**上传**/
                obsClient = new ObsClient(ak, sk, endPoint);
                PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, bucketName, objectName, file, progressDialog);
                // A null result from ToolUtils.putObject ends the thread here, before the status
                // check, so no edit request is sent.
                if (putObjectResult == null) {
                    return;
                }
                // Only status 200 counts as success; the URL is stored before editVisit runs so
                // the request carries the new photo address.
                if (putObjectResult.getStatusCode() == 200) {
                    signImgurl = putObjectResult.getObjectUrl();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    editVisit();//提交修改
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }
                try {
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The status and URL are logged after the client is closed.
                Log.e("TransferPercentage", putObjectResult.getStatusCode() + "==" + putObjectResult.getObjectUrl());
            }
        }).start();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        isPerfect = true;
        //通过TImage对象获取处理结果
        TImage image = result.getImage();
        String originalPath = image.getOriginalPath();
        Log.e("takeSuccess", image.getOriginalPath() + "---");
        signImg = originalPath;
        mRlCamera.setVisibility(View.GONE);
        mIvSign.setVisibility(View.VISIBLE);
        Glide.with(this).load(image.getOriginalPath()).into(mIvSign);
    }

    /**
     * 设置对话框布局
     */
    private void setDialogFragment(final TakePhotoDialogFragment dialogFragment) {
        // Both choices create a new timestamped .jpg under the external storage "/temp/" folder,
        // creating the folder when needed, and hand its Uri to TakePhoto as the crop output before
        // closing the dialog.
        dialogFragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {
            @Override
            public void onTakePhotoClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());//拍照
                dialogFragment.dismiss();
            }

            @Override
            public void onAlbumClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());//选择图片
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * 动态获取定位、相机权限
     */
    private void getPermissions() {
        //获取定位权限
        if (!XXPermissions.isHasPermission(this, "android.permission.ACCESS_FINE_LOCATION") && !XXPermissions.isHasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            XXPermissions.with(this)
                    .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // setLocation runs only when every requested location permission was
                            // granted.
                            if (isAll) {
                                setLocation();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                        }
                    });
        } else {
            setLocation();
        }
        // Camera and storage read permission are checked together; a grant of both does nothing
        // further, and a partial grant or denial only shows a toast.
        if (!XXPermissions.isHasPermission(this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")) {
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (!isAll) {
                                ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                                return;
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
     * 监听自己位置变化
     */
    private void setLocation() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                    Log.e("latLng", location + "---longitude");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_camera://相机
                takePhotoDialogFragment.setCancelable(true);
                takePhotoDialogFragment.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.iv_sign:
                takePhotoDialogFragment.setCancelable(true);
                takePhotoDialogFragment.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.tv_intention5:
                visitIntent = 4;
                setVisitIntent(mTvIntention5, mTvIntention4, mTvIntention1, mTvIntention2, mTvIntention3);
                break;
            case R.id.tv_intention4:
                visitIntent = 3;
                setVisitIntent(mTvIntention4, mTvIntention1, mTvIntention2, mTvIntention3, mTvIntention5);
                break;
            case R.id.tv_intention3:
                visitIntent = 2;
                setVisitIntent(mTvIntention3, mTvIntention1, mTvIntention2, mTvIntention4, mTvIntention5);
                break;
            case R.id.tv_intention2:
                visitIntent = 1;
                setVisitIntent(mTvIntention2, mTvIntention1, mTvIntention3, mTvIntention4, mTvIntention5);
                break;
            case R.id.tv_intention1:
                visitIntent = 0;
                setVisitIntent(mTvIntention1, mTvIntention2, mTvIntention3, mTvIntention4, mTvIntention5);
                break;
            case R.id.tv_submission://提交
                // Fields are checked in screen order, and the first empty one shows its toast and
                // stops the submit. The category is checked by its label, which stays "选择行业" until
                // a category is set.
                if (mEdShopName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入店铺名");
                    return;
                }

                if (mEdAddress.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入店铺地址");
                    return;
                }

                if (mTvCustomerName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入客户名称");
                    return;
                }

                if (mTvCustomerPosition.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请填写客户职位");
                    return;
                }

                if (mTvPhone.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入电话");
                    return;
                }

                if (mTvClassification.getText().toString().trim().equals("选择行业")) {
                    ToastUtil.showShortToast("请选择行业分类");
                    return;
                }

                if (mEdResults.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入拜访结果");
                    return;
                }

                // A newly picked photo is uploaded first, and the upload thread calls editVisit
                // once it has a URL. Without a new photo the edit is submitted at once.
                if (isPerfect) {
                    upPhoto(signImg);
                } else {
                    editVisit();
                }
                break;
            case R.id.tv_classification://行业类别
                // Each tap on the category label fetches the list again, and the dialog opens only
                // from that response.
                getallcategory();
                break;
        }
    }

    /**
     * Highlights tv1 with the accent background and white text and sets the other four to the grey
     * background with dark text.
     */
    public void setVisitIntent(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5) {
        tv1.setBackgroundResource(R.drawable.share_ffac2_bg_2dp);
        tv2.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
        tv3.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
        tv4.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
        tv5.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);

        tv1.setTextColor(Color.parseColor("#ffffff"));
        tv2.setTextColor(Color.parseColor("#333333"));
        tv3.setTextColor(Color.parseColor("#333333"));
        tv4.setTextColor(Color.parseColor("#333333"));
        tv5.setTextColor(Color.parseColor("#333333"));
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
     * 设置压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        // Caps the compressed image at 102400 bytes (100 KB) and its longer side at the larger of
        // width and height, 800 here; enableReserveRaw keeps the raw file as well.
        int maxSize = 102400;
        int width = 800;
        int height = 800;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 设置处理参数
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        // Uses the system gallery instead of TakePhoto's own, and turns on TakePhoto's image
        // correction.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);//不使用TakePhoto自带的相册
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * @desc 设置裁切参数
     */
    private CropOptions getCropOptions() {
        // The crop output is 300 by 400 dp, a 3:4 width-to-height ratio, converted to pixels with
        // ScreenUtil.dip2px; TakePhoto's own crop screen is used.
        int height = 400;
        int width = 300;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(ScreenUtil.dip2px(this, width))
                .setOutputY(ScreenUtil.dip2px(this, height));
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * Builds the edit POST with the stored token as the JWTToken header (an empty string when none
     * is saved), the visitId from the launching intent and the trimmed form fields. Queued with
     * what 0, so its answer is handled by case 0 of httpListener.
     */
    private void editVisit() {
        request = NoHttp.createJsonObjectRequest(Constant.EDITVISITRECORD, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        request.add("visitId", getIntent().getStringExtra("visitId"));//拜访id
        request.add("shopPhotoAddress", signImgurl);//店铺图片地址
        request.add("shopName", mEdShopName.getText().toString().trim());//店铺名称
        request.add("shopAddress", mEdAddress.getText().toString().trim());//店铺地址
        request.add("contactName", mTvCustomerName.getText().toString().trim());//联系人名称
        request.add("contactPosition", mTvCustomerPosition.getText().toString().trim());//联系人职位
        request.add("contactMobile", mTvPhone.getText().toString().trim());//联系人电话
        request.add("categoryId", categoryId);//分类类别
        request.add("visitIntent", visitIntent);//拜访意向
        request.add("visitResult", mEdResults.getText().toString().trim());//拜访结果
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * 拜访记录详情
     */
    private void visitInfo() {
        request = NoHttp.createJsonObjectRequest(Constant.QUERYVISITINFO, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        request.add("visitId", getIntent().getStringExtra("visitId"));//拜访id
        mQueue.add(this, 2, request, httpListener, true, true);
    }

    /**
     * 获取所有行业分类
     */
    private void getallcategory() {
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCATEGORY, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        mQueue.add(this, 1, request, httpListener, true, true);
    }

    /**
     * Shows a menu below the avatar, shifted 64 dp left and 10 dp down; the background drawable
     * and outside-touch flag let a touch outside the popup close it.
     */
    private void showPopUpView() {
        View view = LayoutInflater.from(this).inflate(R.layout.menu_pop, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView mTvInterview = view.findViewById(R.id.tv_interview);
        TextView mTvPhone = view.findViewById(R.id.tv_phone);
        mTvInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mIvHead, -ScreenUtil.dip2px(this, 64), ScreenUtil.dip2px(this, 10), Gravity.LEFT);
    }

    private void showBottomDialog() {
        // A one-element array lets the anonymous listeners change the chosen index. It starts at
        // 0, so confirming without scrolling picks the first category.
        int[] position = {0};
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.dialog_bottom, null);
        bottomDialog.setContentView(contentView);
        WheelView wheelView = contentView.findViewById(R.id.wheelview);
        TextView tvQuxiao = contentView.findViewById(R.id.tv_quxiao);
        TextView tvQueding = contentView.findViewById(R.id.tv_queding);
        tvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        tvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming copies the chosen category's title into the label and its id into
                // categoryId, which editVisit sends.
                mTvClassification.setText(firstFeiLeiBeanData.get(position[0]).getTitle());
                categoryId = firstFeiLeiBeanData.get(position[0]).getId();
                bottomDialog.dismiss();
            }
        });
        // The wheel does not wrap around, and it lists the category titles in the order the server
        // returned them.
        wheelView.setCyclic(false);
        List<String> type = new ArrayList<>();
        for (int j = 0; j < firstFeiLeiBeanData.size(); j++) {//遍历所有分类名称
            type.add(firstFeiLeiBeanData.get(j).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(type));
        wheelView.setSelected(true);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position[0] = index;
            }
        });
        // The dialog window sits at the bottom of the screen at full width.
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
    }
}
