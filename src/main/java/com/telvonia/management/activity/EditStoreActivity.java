/*
 * Lets a user edit an existing store record: it loads the record named by the autId intent extra,
 * fills the form, and later posts the edited fields back with a chosen autState. Loading, category
 * lookup and submit share one NoHttp queue and responseListener, which tells replies apart by the
 * what codes 0, 1 and 3. On submit, the logo and then each local gallery image are uploaded to OBS
 * on background threads, one after another, and the form request goes out only once uploads
 * finish. The single ObsClient is closed after each upload chain and rebuilt when a submit fails.
 */
package com.telvonia.management.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.adapter.ImageAdapter;
import com.telvonia.management.bean.CompanyautBean;
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.ProvinceCityCountyModel;
import com.telvonia.management.fragment.TakePhotoDialogFragment;
import com.telvonia.management.ui.MScrollerGridView;
import com.telvonia.management.ui.ProgressDialog;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.telvonia.management.util.ToolUtils;
import com.obs.services.ObsClient;
import com.obs.services.model.PutObjectResult;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改店铺
 */
public class EditStoreActivity extends TakePhotoActivity implements View.OnClickListener {

    private LinearLayout mIvBack;
    private TextView mTvTitle;
    private TextView mTvWeiZhi;
    private EditText mCompanyName;
    private LinearLayout mLlShangjia;
    private TextView mTvFeilei;
    private MScrollerGridView mGvXingXiang;
    private LinearLayout mLlHangye;
    private TextView mSubmit;
    private EditText ed_jujueliyou;
    private TextView mTvJujue;
    private TextView mTvStarttime;
    private TextView mTvEndtime;
    private TextView mCompanyLocation;
    private EditText mContactPhone;
    private ImageView mIvLogo;
    private EditText mEdJianjie;
    private RequestQueue mQueue;
    private Request<JSONObject> request;
    private String token;
    /**
     * Tells setTime's callback which label was tapped: 1 means start time, 2 means end time, and
     * -1 until either time label is tapped.
     */
    private int timeInt = -1;
    private String autId;
    /**
     * Holds the start time sent as businessStartTime, in the "HH : mm" form that setTime produces
     * or as loaded from the server.
     */
    private String startTime;
    private String endTime;
    private TakePhotoDialogFragment dialogFragmentLogo;
    private TakePhotoDialogFragment dialogFragmentimage;
    private ProgressDialog progressDialog;
    private TakePhoto takePhoto;
    /**
     * Says which picker asked for a photo: 0 for the logo, 1 for a gallery image; takeSuccess
     * routes the result by this value and ignores any other.
     */
    private int tag = -1;
    /**
     * Grid contents: server URLs split from businessBanner plus local paths of newly picked
     * photos, with the marker string "111" appended last once the record loads.
     */
    private List<String> pathList = new ArrayList<>();
    private String xingxiang1path;
    /**
     * Logo source: the server URL after loading, or a local file path after a new pick; upStore
     * refuses to submit while it is empty.
     */
    private String logpath;
    private ObsClient obsClient;
    String endPoint = Constant.OBS_ENDPOINT;
    String ak = "YOUR_OBS_ACCESS_KEY";
    String sk = "YOUR_OBS_SECRET_KEY";
    /**
     * Working copy of pathList for one submit, without the marker; upIdjPhoto drops its remote
     * entries and removes each local one after it uploads.
     */
    List<String> upList = new ArrayList<>();
    /**
     * Value sent as autState: 1 from the submit button, 2 from tv_jujue; both run the same upload
     * chain.
     */
    int autState = 0;
    /**
     * OBS URLs of newly uploaded gallery images, in upload order; sAuthCompany appends them after
     * the remote entries of pathList.
     */
    List<String> urlList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Coordinates come from the loaded record and are replaced by the map screen's result; both
     * fall back to 0 if the result extras lack them.
     */
    private double longitude;
    private double latitude;
    /**
     * Top-level categories from the what-3 reply; showBottomDialog lists them and maps the wheel
     * index back to an entry.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    private int categoryId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setup);
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
        // The stored token defaults to "" and is turned into a String by concatenation; every
        // request here sends it as the JWTToken header.
        token = SPUtils.get(this, "ManagementMyToken", "") + "";
        mQueue = NoHttp.newRequestQueue();
        // Chooses which record getData loads; the load reply later overwrites it with the record's
        // own autId.
        autId = getIntent().getStringExtra("autId");
        // initView queues the load request, so the form fills asynchronously after onCreate
        // returns.
        initView();
        //初始化obs
        obsClient = new ObsClient(ak, sk, endPoint);
        MyApplication.getInstance().addActivity(this);
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvWeiZhi = findViewById(R.id.tv_weizhi);
        mCompanyName = findViewById(R.id.company_name);
        mLlShangjia = findViewById(R.id.ll_shangjia);
        mTvFeilei = findViewById(R.id.tv_feilei);
        mGvXingXiang = findViewById(R.id.gv_xingxiang);
        mLlHangye = findViewById(R.id.ll_hangye);
        mSubmit = findViewById(R.id.submit);
        mTvJujue = findViewById(R.id.tv_jujue);
        mTvStarttime = findViewById(R.id.tv_starttime);
        mTvEndtime = findViewById(R.id.tv_endtime);
        mCompanyLocation = findViewById(R.id.company_location);
        mContactPhone = findViewById(R.id.contact_phone);
        mIvLogo = findViewById(R.id.iv_logo);
        mIvLogo.setOnClickListener(this);
        mCompanyLocation.setOnClickListener(this);
        mTvEndtime.setOnClickListener(this);
        mTvStarttime.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mTvJujue.setOnClickListener(this);
        mLlHangye.setOnClickListener(this);
        mTvWeiZhi.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mEdJianjie = findViewById(R.id.ed_jianjie);
        ed_jujueliyou = findViewById(R.id.ed_jujueliyou);
        // The grid listener that sets tag to 1 is only attached in the load reply, so gallery
        // picks become possible only after this request succeeds.
        getData();


        //纯 TakePhoto实现方式
        takePhoto = getTakePhoto();

        // 配置TakePhoto 设置压缩
        configCompress(takePhoto);
        // Compression and options must be set on the TakePhoto instance before any capture or
        // gallery pick starts.
        configTakePhotoOption(takePhoto);

        // 设置底部弹窗显示
        dialogFragmentLogo = new TakePhotoDialogFragment(this);
        // Separate dialog instances serve the logo and the gallery, but both get the same
        // handlers; the tag field, not the dialog, decides where the photo goes.
        dialogFragmentimage = new TakePhotoDialogFragment(this);

        setDialogFragment(dialogFragmentLogo);
        setDialogFragment(dialogFragmentimage);

    }

    /**
     * 设置弹窗
     *
     * @param dialogFragment
     */
    private void setDialogFragment(final TakePhotoDialogFragment dialogFragment) {
        // Both choices write the cropped image to a new file named by the current millisecond
        // under temp on external storage, then close the sheet; the result comes back through
        // takeSuccess.
        dialogFragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {

            @Override
            public void onTakePhotoClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                // Creates the temp folder on first use so the crop output file can be written.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                dialogFragment.dismiss();

            }

            @Override
            public void onAlbumClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                dialogFragment.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each view id maps to one action; picker screens return through onActivityResult with
        // request codes 2 and 6.
        switch (v.getId()) {
            case R.id.company_location:
                // Request code 2 is matched in onActivityResult, which accepts only result code
                // 102 from the map screen.
                startActivityForResult(new Intent(this, MyMapActivity.class), 2);
                break;
            case R.id.tv_starttime:
                // timeInt is set before the picker opens so its callback stores the chosen time in
                // startTime rather than endTime.
                timeInt = 1;
                setTime(mTvStarttime);
                break;
            case R.id.tv_endtime:
                timeInt = 2;
                setTime(mTvEndtime);
                break;
            case R.id.submit:
                // Submit and tv_jujue run the same validation and upload chain; only the autState
                // value posted differs.
                autState = 1;
                upStore();
                break;
            case R.id.tv_jujue:
                autState = 2;
                upStore();
                break;
            case R.id.ll_hangye:
                // The category list is fetched again on each tap; the wheel dialog opens only when
                // the what-3 reply arrives.
                feiLei();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_weizhi:
                Intent intent = new Intent();
                intent.setClass(EditStoreActivity.this, BarterProvincePickerActivity1.class);
                intent.putExtra("type", "0");
                // The chosen province, city and county come back on request code 6 as a model
                // extra.
                startActivityForResult(intent, 6);
                break;
            case R.id.iv_logo:
                // tag 0 makes takeSuccess treat the next photo as the logo.
                tag = 0;
                dialogFragmentLogo.setCancelable(true);
                dialogFragmentLogo.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
        }

    }

    private ProvinceCityCountyModel model;

    //接受位置和地区
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the map screen only result code 102 with data counts; any other result keeps the
        // earlier address and coordinates.
        if (requestCode == 2) {
            if (resultCode == 102 && data != null) {
                mCompanyLocation.setText(data.getStringExtra("name"));
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
            }
        } else if (requestCode == 6) {  //接受地区
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                Log.i("方法6", "AAAAAAAAAAAAAAAAAAAA");
                // The model extra is cast directly; its province, city and county ids replace the
                // loaded codes and are posted on submit.
                model = (ProvinceCityCountyModel) data.getExtras().get("model");
                provinceCode = model.getProvinceId();
                cityCode = model.getCityId();
                countyCode = model.getCountyId();
                // The label joins the three names with commas, the same format the load reply
                // uses.
                mTvWeiZhi.setText(model.getProvinceName() + "," + model.getCityName() + "," + model.getCountyName());

                Log.i("地址数据", model.getProvinceName() + "," + model.getCityId() + "," + model.getCountyName());
            }
        }

    }

    //    拍照异常取消
    @Override
    public void takeCancel() {
        // Only the base handling runs; a cancelled pick leaves tag and the stored paths unchanged.
        super.takeCancel();
    }

    private String logoUrl;

    //    拍照之后的异常
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        // The original path is stored and later uploaded by that path.
        String path = image.getOriginalPath();
        Log.e("takeSuccess", image.getOriginalPath() + "---");
        if (tag == 0) {
            // A local path has no "http" prefix, so uplogoPhoto will upload this logo on the next
            // submit.
            logpath = path;
            Glide.with(this).load(image.getOriginalPath()).into(mIvLogo);
        } else if (tag == 1) {
            xingxiang1path = path;
            // The marker is removed and re-added so the new image lands just before it; for
            // example [A, "111"] becomes [A, B, "111"].
            pathList.remove("111");
            pathList.add(path);
            pathList.add("111");

            // imageAdapter is created in the load reply, which is also the only place tag becomes
            // 1.
            imageAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Builds the what-1 form post from current field values; it runs after the upload chain, so
     * logoUrl and urlList already hold OBS URLs.
     */
    private void sAuthCompany(int autState) {
        request = NoHttp.createJsonObjectRequest(Constant.FLOWAUTSHOPFLOW, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        // Falls back to the literal "user_id" when no user id is stored.
        request.add("userId", (String) SPUtils.get(this, "ManagementMyuserId", "user_id"));
        request.add("shopName", mCompanyName.getText().toString());
        request.add("autId", autId);
        request.add("autState", autState);
        request.add("shopCheckMsg", ed_jujueliyou.getText().toString());
        request.add("cpAddr", mCompanyLocation.getText().toString());
        request.add("shopTel", mContactPhone.getText().toString());
        request.add("detal", mEdJianjie.getText().toString());
        request.add("businessStartTime", startTime);
        request.add("businessEndTime", endTime);
        request.add("categoryId", categoryId);
        request.add("cpLogo", logoUrl);
        request.add("longitude", longitude);
        request.add("latitude", latitude);
        request.add("provinceCode", provinceCode);
        request.add("cityCode", cityCode);
        request.add("countyCode", countyCode);
        // Example: pathList [A, B, C, "111"] with A and B remote and C uploaded as U gives
        // "A,B,U," and the substring drops the final comma; the marker has no "http" prefix and is
        // skipped.
        String url = "";
        for (int j = 0; j < pathList.size(); j++) {
            if (pathList.get(j).startsWith("http")) {
                url += pathList.get(j) + ",";
            }
        }
        for (int j = 0; j < urlList.size(); j++) {
            url += urlList.get(j) + ",";
        }
        request.add("businessBanner", url.substring(0, url.length() - 1));
        mQueue.add(1, request, responseListener);
    }

    private void feiLei() {
        // Asks for categories with type 1 and parentId "0"; the reply arrives as what 3 and opens
        // the wheel dialog.
        request = NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("type", 1);
        request.add("parentId", "0");
        mQueue.add(3, request, responseListener);
    }

    private void getData() {
        // autId is appended to the COMPANYAUT path; the reply arrives as what 0 and fills the
        // whole form.
        request = NoHttp.createJsonObjectRequest(Constant.COMPANYAUT + autId, RequestMethod.GET);
        request.addHeader("JWTToken", token);
        mQueue.add(0, request, responseListener);
    }

    private String provinceCode;
    private String cityCode;
    private String countyCode;

    //提交修改
    private void upStore() {
        // Checks run in this order and the first failure shows a toast and stops; the label checks
        // compare text against the placeholder wording shown before a value is chosen.
        if (mCompanyName.getText().toString().equals("")) {    // 公司名称
            ToastUtil.showShortToast("公司名称不能为空");
            return;
        }

        if (mTvFeilei.getText().toString().contains("点击选择行业")) {  //行业分类
            ToastUtil.showShortToast("请选择分类");
            return;
        }

        if (mTvStarttime.getText().toString().contains("选择开始时间")) {    //开始时间
            ToastUtil.showShortToast("请选择开始时间");
            return;
        }

        if (mTvEndtime.getText().toString().contains("选择结束时间")) {    //结束时间
            ToastUtil.showShortToast("请选择结束时间");
            return;
        }

        if (mContactPhone.getText().toString().equals("")) {    //联系电话
            ToastUtil.showShortToast("联系电话不能为空");
            return;
        }
        if (mCompanyLocation.getText().toString().equals("获取位置")) {    //地址
            ToastUtil.showShortToast("请选择位置");
            return;
        }
        if (TextUtils.isEmpty(logpath)) {
            ToastUtil.showShortToast("请上传店铺logo");
            return;
        }
        // Both lists are cleared so a retried submit carries no paths or URLs from an earlier
        // attempt.
        upList.clear();
        urlList.clear();

        upList.addAll(pathList);
        // Only the one marker entry is removed, leaving remote URLs and local paths.
        upList.remove("111");

        // At least one gallery image, remote or local, is required.
        if (upList.size() == 0) {
            ToastUtil.showShortToast("请上传形象照");
            return;
        }
        // Starts the chain: logo first, then gallery images, then the form post.
        uplogoPhoto(logpath);
    }

    /**
     * what 0 is the record load, what 1 the submit, and what 3 the category list.
     */
    OnResponseListener responseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            // One ProgressDialog is created lazily and reused for every request; onFinish
            // dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(EditStoreActivity.this, "正在加载...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Gson gson = new Gson();
            Log.e("onStart", response.get().toString() + "--");
            switch (what) {
                case 0:
                    try {
                        // A code of 1 means success; any other code shows the reply's message.
                        if (response.get().getInt("code") == 1) {
                            CompanyautBean bean = gson.fromJson(response.get().toString(), CompanyautBean.class);
                            CompanyautBean.BarterCompanyAutBean autBean = bean.getBarterCompanyAut();
                            /**
                             * 获取数据
                             */
                            autId = autBean.getAutId() + "";
                            mCompanyName.setText(autBean.getShopName());
                            mTvFeilei.setText(autBean.getCategoryName());
                            mTvStarttime.setText(autBean.getBusinessStartTime());
                            mTvEndtime.setText(autBean.getBusinessEndTime());
                            // Sent back unchanged unless the user picks new times.
                            startTime = autBean.getBusinessStartTime();
                            endTime = autBean.getBusinessEndTime();
                            mCompanyLocation.setText(autBean.getCpAddr());
                            mContactPhone.setText(autBean.getCpTel());
                            longitude = autBean.getLongitude();
                            latitude = autBean.getLatitude();

                            Glide.with(EditStoreActivity.this).load(autBean.getCpLogo()).into(mIvLogo);
                            if (TextUtils.isEmpty(autBean.getDetal())) {
                                mEdJianjie.setText("暂无简介");
                            } else {
                                mEdJianjie.setText(autBean.getDetal() + "");
                            }
                            // Keeping the server URL here means an unchanged logo has the "http"
                            // prefix and is not uploaded again.
                            logpath = autBean.getCpLogo();
                            categoryId = autBean.getCategoryId();
                            // Numeric codes become Strings by concatenation, matching the type
                            // onActivityResult writes into the same fields.
                            provinceCode = autBean.getProvinceCode() + "";
                            cityCode = autBean.getCityCode() + "";
                            countyCode = autBean.getCountyCode() + "";
                            mTvWeiZhi.setText(autBean.getProvince() + "," + autBean.getCity() + "," + autBean.getCounty());

                            String bannerUrls = autBean.getBusinessBanner();
                            if (!TextUtils.isEmpty(bannerUrls)) {
                                // The comma-separated banner string becomes grid entries; for
                                // example "A,B" yields [A, B], and the marker appended next makes
                                // three cells.
                                String[] businessBanner = bannerUrls.split(",");
                                for (int i = 0; i < businessBanner.length; i++) {
                                    pathList.add(businessBanner[i]);
                                }
                            }
                            imageAdapter = new ImageAdapter(EditStoreActivity.this, pathList);

                            pathList.add("111");
                            mGvXingXiang.setAdapter(imageAdapter);

                            imageAdapter.setOnClickMyTextView(new ImageAdapter.onClickMyTextView() {
                                @Override
                                public void myTextViewClick(int pos) {
                                    // Removes the tapped entry and redraws the grid.
                                    pathList.remove(pos);
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                            mGvXingXiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The marker cell opens the photo sheet; size 6 means five
                                    // images plus the marker, so a sixth image is refused.
                                    if ("111".equals(pathList.get(position))) {
                                        if (pathList.size() == 6) {
                                            ToastUtil.showShortToast("最多上传5张");
                                            return;
                                        }
                                        // tag 1 makes takeSuccess append the next photo to the
                                        // grid.
                                        tag = 1;
                                        dialogFragmentimage.setCancelable(true);
                                        dialogFragmentimage.show(getSupportFragmentManager(), "dialog_to_take_photo");
                                    } else {
                                        Intent intent = new Intent();
                                        ArrayList<String> images = new ArrayList<>();
                                        // The browser gets the list without the marker; positions
                                        // still line up because the marker is last.
                                        images.addAll(pathList);
                                        images.remove("111");
                                        intent.putStringArrayListExtra("images", images);
                                        intent.putExtra("position", position);
                                        intent.setClass(EditStoreActivity.this, PictureBrowseActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                        } else {
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (response.get().getInt("code") == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            // Result code 12 with data "1" tells the caller the edit was accepted.
                            setResult(12, intent);
                            finish();
                        } else {
                            // The upload chain closed the client before posting, so a new one is
                            // built here for the next attempt.
                            obsClient = new ObsClient(ak, sk, endPoint);
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        if (response.get().getInt("code") == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            setResult(12, intent);
                            finish();
                        } else {
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:     //行业分类
                    try {
                        // Code 0 shows the server message; any other non-1 code only ends with the
                        // progress dialog closing.
                        int code = response.get().getInt("code");
                        if (code == 1) {
                            FirstFeiLeiBean bean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            firstFeiLeiBeanData = bean.getData();
                            showBottomDialog();
                        } else if (code == 0) {

                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            if (what == 1) {
                obsClient = new ObsClient(ak, sk, endPoint); // 上传链结束时已关闭，重试需新的
            }
            ToastUtil.showShortToast("网络异常，请稍后重试");
        }

        @Override
        public void onFinish(int what) {
            // onFinish follows both success and failure; onStart has already created the dialog.
            progressDialog.dismiss();
        }

    };

    /**
     * 上传图片
     *
     * @param
     */
    private void uplogoPhoto(final String path) {
        // A remote logo URL is reused unchanged and the chain moves straight on; upStore has
        // already made sure upList is not empty.
        if (path.startsWith("http")) {
            logoUrl = logpath;
            if (upList.size() > 0) {
                upIdjPhoto(upList.get(0));
            }
        } else {
            // The dialog is shown here because the upload thread runs before any request reaches
            // onStart.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, "正在加载...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    // A missing file ends the thread without uploading or posting anything.
                    if (!file.exists()) {
                        Log.e("TAG", "文件为空或不存在就没必要上传了");
                        return;
                    }
                    String extName = "";
                    //获取文件后缀
                    if (file.isFile()) {
                        String filename = file.getName();
                        // The extension keeps its dot, for example "x.jpg" gives ".jpg"; it stays
                        // "" when the path is not a regular file.
                        extName = filename.substring(filename.lastIndexOf("."));
                    }
                    // Object key is the fixed prefix plus the current millisecond plus the
                    // extension, stored in bucket "nyh".
                    String fileName = "ios/storePicture/web_0/" + System.currentTimeMillis() + extName;
                    PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, "nyh", fileName, file, progressDialog);
                    if (putObjectResult == null) {
                        return;
                    }
                    // Only status 200 counts; the returned URL becomes logoUrl before the gallery
                    // uploads start.
                    if (putObjectResult.getStatusCode() == 200) {
                        String url = putObjectResult.getObjectUrl();
                        logoUrl = url;
                        /* 判断上传是否完成 */
                        if (upList.size() > 0) {
                            upIdjPhoto(upList.get(0));
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtil.showShortToast("上传图片错误");
                    }

                    Log.e("TransferPercentage", putObjectResult.getStatusCode() + "" + "==" + putObjectResult.getObjectUrl());
                }
            }).start();
        }


    }

    /**
     * Uploads upList's local files one per call on a new thread, calling itself from that thread
     * until none remain, then closes the client and posts the form.
     */
    private void upIdjPhoto(String s) {
        // Remote entries are dropped; the i-- re-checks the same index after a removal, so [A, B,
        // C] with A and B remote ends as [C].
        for (int i = 0; i < upList.size(); i++) {
            Log.e("pathList1", upList.get(i) + "--" + i);
            if (upList.get(i).startsWith("http")) {
                upList.remove(i);
                i--;
            }
        }
        // Nothing local is left, for example when every image is remote, so the form is posted at
        // once.
        if (upList.size() == 0) {
            sAuthCompany(autState);

            try {
                obsClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Takes the head of the list; after a successful upload it is removed and the
                    // next call handles the new head.
                    File file = new File(upList.get(0));
                    if (!file.exists()) {
                        Log.e("TAG", "文件为空或不存在就没必要上传了");
                        return;
                    }
                    String extName = "";
                    //获取文件后缀
                    if (file.isFile()) {
                        String filename = file.getName();
                        extName = filename.substring(filename.lastIndexOf("."));
                    }
                    String fileName = "ios/storePicture/web_0/" + System.currentTimeMillis() + extName;
                    PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, "nyh", fileName, file, progressDialog);
                    if (putObjectResult == null) {
                        return;
                    }
                    if (putObjectResult.getStatusCode() == 200) {
                        String url = putObjectResult.getObjectUrl();
                        // The URL is recorded before the local path is removed, keeping urlList in
                        // upload order.
                        urlList.add(url);
                        upList.remove(0);
                        /* 判断上传是否完成 */
                        if (upList.size() > 0) {
                            upIdjPhoto(upList.get(0));
                        } else {
                            for (int i = 0; i < urlList.size(); i++) {
                                Log.e("urlList", urlList.get(i));
                            }
                            try {
                                // The client is closed before posting; a failed submit makes
                                // responseListener build a new one.
                                obsClient.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            sAuthCompany(autState);
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtil.showShortToast("上传图片错误");
                    }

                    Log.e("TransferPercentage", putObjectResult.getStatusCode() + "" + "==" + putObjectResult.getObjectUrl());
                }
            }).start();
        }

    }


    /**
     * 行业分类选择弹窗
     */
    private void showBottomDialog() {
        // A one-element array lets the listener update the choice; it starts at 0, so confirming
        // without scrolling picks the first category.
        final int[] position = {0};
        final Dialog bottomDialog = new Dialog(EditStoreActivity.this, R.style.DialogTheme);
        View contentView = View.inflate(EditStoreActivity.this, R.layout.dialog_bottom, null);
        bottomDialog.setContentView(contentView);

        WheelView wheelView = contentView.findViewById(R.id.wheelview);
        TextView tv_quxiao = contentView.findViewById(R.id.tv_quxiao);
        TextView tv_queding = contentView.findViewById(R.id.tv_queding);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();

            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTvFeilei.setText(firstFeiLeiBeanData.get(position[0]).getTitle());
                // categoryId starts as -1 until a store is loaded or a category is picked.
                categoryId = firstFeiLeiBeanData.get(position[0]).getId();

                bottomDialog.dismiss();

            }
        });

        wheelView.setCyclic(false);
        List<String> data1 = new ArrayList<>();
        for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
            data1.add(firstFeiLeiBeanData.get(i).getTitle());
        }

        // Titles are added in list order, so the wheel index equals the index in
        // firstFeiLeiBeanData.
        wheelView.setAdapter(new ArrayWheelAdapter(data1));
        wheelView.setSelected(true);

        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position[0] = index;
            }
        });
        // Pins the dialog to the bottom edge, full width and as tall as its content.
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        int W = ViewGroup.LayoutParams.MATCH_PARENT;
        int H = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(W, H);
        bottomDialog.show();
    }


    /**
     * 时间选择器
     *
     * @param tvTime
     */
    private void setTime(final TextView tvTime) {
        // Shows an hour-and-minute picker and writes the choice as zero-padded "HH : mm" with
        // spaces around the colon into the label and into startTime or endTime, chosen by timeInt.
        TimePickerView pvTime = null;
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // HOUR_OF_DAY gives 0 to 23, so 9:05 becomes "09 : 05" and 14:30 becomes "14 :
                // 30".
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                String hourS = "";
                String minuteS = "";
                if (hour < 10) {
                    hourS = "0" + hour;
                } else {
                    hourS = hour + "";
                }
                if (minute < 10) {
                    minuteS = "0" + minute;
                } else {
                    minuteS = minute + "";
                }
                tvTime.setText(hourS + " : " + minuteS);
                if (timeInt == 1) {
                    startTime = hourS + " : " + minuteS;
                } else if (timeInt == 2) {
                    endTime = hourS + " : " + minuteS;
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})//分别对应年月日时分秒，只显示时分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(16)
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }


    /***
     * 使用内部 TakePhoto 压缩
     *
     * @param takePhoto
     */
    private void configCompress(TakePhoto takePhoto) {
        // Compression limits are 100 * 1024 = 102400 bytes and a pixel limit of 800, and
        // enableReserveRaw keeps the raw file.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, false);
    }

    /***
     * 使用内部 TakePhoto
     *
     * @param takePhoto
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the system gallery rather than the library's own and turns on the library's image
        // correction.
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 获取图片裁剪尺寸配置对象
     *
     * @return
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Crop output is 300 by 400 dp converted to pixels, a 3:4 shape, done with the library's
        // own crop tool.
        builder.setOutputX(ScreenUtil.dip2px(this, 300)).setOutputY(ScreenUtil.dip2px(this, 400));
        builder.setWithOwnCrop(true);
        return builder.create();
    }
}
