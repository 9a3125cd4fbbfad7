/*
 * Collects a merchant verification form in company or individual mode and submits it once the
 * chosen photos are uploaded to object storage. Tapping a photo slot sets tag and opens a
 * capture-or-album dialog, and takeSuccess stores the cropped file path in the slot that tag
 * names. Submit runs upLoadPhoto, which checks the visible fields and starts a chain of background
 * uploads; each link stores the returned object URL and starts the next, and the last link sends
 * sAuthCompany or sAuthGeRen. Every NoHttp request here shares one queue, one listener that
 * branches on the what id, and one progressDialog. The upload chain closes obsClient, and the
 * listener builds a new one when the server rejects a submission.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telvonia.management.R;
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.ProvinceCityCountyModel;
import com.telvonia.management.fragment.TakePhotoDialogFragment;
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
 * Extends TakePhotoActivity, whose takeSuccess, takeFail and takeCancel callbacks deliver the
 * picked images. Also acts as the click listener for every view registered in initView, so onClick
 * has to branch on the view id.
 */
public class SAuthHuaWeiChooseActivity extends TakePhotoActivity implements View.OnClickListener {
    private TextView mSubmit, mTvFenLei, mTvStarttime, mTvEndtime, mTvZhizhao, mTvGongsi, mTvGeren, mTvLogo, mCompanyLocation;
    private EditText mCompanyName, mCompanyAddressDetail, mContactPhone, mBlNum, ed_yewuyuan;
    private EditText mLegalPersonName, mCompanyDescribe, mLEdLianxiren;
    private RelativeLayout mRlImg, mRlCompanylogo, mRljust, mRlback;
    private ImageView mIvBlack, mBlImg, mBlImg1, mIdJust, mIdJust1, mIdBack, mIdBack1, mCompanyLogo, mCompanyLogo1;
    private LinearLayout mLlHangYe, mLllZhizhao, mLllLogo, mLllFaRen, mBusinessPhoto,
            mLllShangjia,  mLLianXiRen;
    /**
     * view_1 to view_4 are hidden by initUi in individual mode and are never made visible again in
     * this class.
     */
    private View view,view_1,view_2,view_3,view_4,view_5;

    /**
     * Created lazily the first time it is needed and then reused. upLoadPhoto, upPhoto and onStart
     * show it; onFailed, onFinish and the failure branches of the upload chain dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Each request builder overwrites this field, so it only refers to the most recently built
     * request.
     */
    private Request<JSONObject> request;
    //三级联动地址实体类
    private ProvinceCityCountyModel model;
    private RequestQueue mQueue;
    /**
     * Photo slot the next picked image belongs to: 1 licence, 2 logo, 3 ID front, 4 ID back. It
     * stays -1 until a slot is tapped, and in that case takeSuccess stores nothing.
     */
    private int tag = -1;
    /**
     * Local file paths of the picked images. Empty or null means the slot has no picture, which is
     * what the checks in upLoadPhoto test for.
     */
    private String startTime, endTime, blImg,  companyLogo, idJust, idBack;
    /**
     * Object URLs written by the upload links after each 200 response. The auth requests send
     * these, not the local paths.
     */
    private String blImgurl, companyLogourl, idJusturl, idBackurl;
    /**
     * 1 when the start-time picker is open and 2 for the end-time picker. The picker callback uses
     * it to choose which field to fill.
     */
    private int timeInt = -1;
    /**
     * Form mode. It starts as company, and only the tv_gongsi and tv_geren clicks change it.
     */
    private boolean iscompany = true;
    /**
     * There is one dialog per photo slot. Each is wired in setDialogFragment, and all of them
     * share the same takePhoto instance.
     */
    private TakePhotoDialogFragment dialogFragmentBl;
    private TakePhotoDialogFragment dialogFragmentLogo;
    private TakePhotoDialogFragment dialogFragmentJust;
    private TakePhotoDialogFragment dialogFragmentBack;
    /**
     * Category entries from the what 3 response. They feed the wheel in showBottomDialog, and the
     * confirm button looks up the chosen index in this list.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData = new ArrayList<>();
    private static List<String> backUrls = new ArrayList<>();

    //华为云OBS文件上传配置
    String endPoint = Constant.OBS_ENDPOINT;
    String ak = "YOUR_ACCESS_KEY";
    String sk = "YOUR_SECRET_KEY";
    private static String bucketName = "nyh";
    /**
     * Built in onCreate and closed by upIdbPhoto after a complete chain. responseListener builds a
     * new one when the server rejects a submission, so that a retry uploads through an open
     * client.
     */
    private ObsClient obsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The queue and the storage client are created before initView, because the submit button
        // that initView wires eventually uses both of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barter_auth_activity1);
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
        mQueue = NoHttp.newRequestQueue();
        // 创建ObsClient实例
        obsClient = new ObsClient(ak, sk, endPoint);
        // Binds the views and prepares the photo picker. Any click can reach the photo dialogs
        // after this call.
        initView();
    }

    @Override
    public void takeCancel() {
        // Defers to the base class without touching tag or any path, so a cancelled pick keeps the
        // previous image in its slot.
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick also changes no slot, so the path previously stored there remains valid
        // for submission.
        super.takeFail(result, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final int TIMER = 999;
    /**
     * contactName and contact are assigned only in the what 5 branch of responseListener. The two
     * auth requests send whatever those fields hold at the time.
     */
    private String contactName;
    private String contact;
    /**
     * 【图片操作】
     */
    @Override
    public void takeSuccess(TResult result) {
        // The base class is called first, and then the stored path and preview are chosen from
        // tag.
        super.takeSuccess(result);
        TImage image = result.getImage();
        String path = image.getOriginalPath();
        Log.e("takeSuccess",  image.getOriginalPath() + "---");
        // tag was set in onClick just before the picker dialog opened. For example, tapping
        // rl_just sets 3, so the path goes to idJust and the ID-front preview replaces its
        // placeholder. The views with suffix 1 are placeholders that stay visible until a picture
        // is picked.
        if (tag == 1) {
            blImg =  path;
            mBlImg1.setVisibility(View.GONE);
            mBlImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(image.getOriginalPath()).into(mBlImg);
        } else if (tag == 2) {
            companyLogo =  path;
            mCompanyLogo1.setVisibility(View.GONE);
            mCompanyLogo.setVisibility(View.VISIBLE);
            Glide.with(this).load(image.getOriginalPath()).into(mCompanyLogo);
        } else if (tag == 3) {
            idJust =  path;
            mIdJust1.setVisibility(View.GONE);
            mIdJust.setVisibility(View.VISIBLE);
            Glide.with(this).load(image.getOriginalPath()).into(mIdJust);
        } else if (tag == 4) {
            idBack =  path;
            mIdBack1.setVisibility(View.GONE);
            mIdBack.setVisibility(View.VISIBLE);
            Glide.with(this).load(image.getOriginalPath()).into(mIdBack);
        }
    }

    /**
     * Obtained from getTakePhoto in initView and configured there. Both dialog callbacks in
     * setDialogFragment start captures through it.
     */
    private TakePhoto takePhoto;

    /**
     * Looks up every view, routes their clicks to onClick, configures compression and options on
     * takePhoto, and builds the four per-slot dialogs. Views that are not registered here, such as
     * mTvFenLei, react only through their parent row.
     */
    private void initView() {
        mTvFenLei = findViewById(R.id.tv_feilei);
        mCompanyName = findViewById(R.id.company_name);
        mCompanyLocation = findViewById(R.id.company_location);
        mTvStarttime = findViewById(R.id.tv_starttime);
        mTvEndtime = findViewById(R.id.tv_endtime);
        mTvZhizhao = findViewById(R.id.tv_zhizhao);
        mTvGongsi = findViewById(R.id.tv_gongsi);
        mTvGeren = findViewById(R.id.tv_geren);
        mTvLogo = findViewById(R.id.tv_logo);
        view_1=findViewById(R.id.view_1);
        view_2=findViewById(R.id.view_2);
        view_3=findViewById(R.id.view_3);
        view_4=findViewById(R.id.view_4);
        view_5=findViewById(R.id.view_5);
        mCompanyAddressDetail = findViewById(R.id.company_address_detail);
        mContactPhone = findViewById(R.id.contact_phone);
        mBlNum = findViewById(R.id.bl_num);
        mBusinessPhoto = findViewById(R.id.business_photo);
        mLlHangYe = findViewById(R.id.ll_hangye);
        mLllZhizhao = findViewById(R.id.ll_zhizhao);
        mLllLogo = findViewById(R.id.ll_logo);
        mLllFaRen = findViewById(R.id.ll_faren);
        mLllShangjia = findViewById(R.id.ll_shangjia);
        mLLianXiRen = findViewById(R.id.ll_lianxiren);
        mRlback = findViewById(R.id.rl_back);
        mRljust = findViewById(R.id.rl_just);
        mRlCompanylogo = findViewById(R.id.rl_companylogo);
        mRlImg = findViewById(R.id.rl_bl_img);
        mBlImg = findViewById(R.id.bl_img);
        mBlImg1 = findViewById(R.id.bl_img1);
        mIvBlack = findViewById(R.id.iv_black);
        mCompanyLogo = findViewById(R.id.company_logo);
        mCompanyLogo1 = findViewById(R.id.company_logo1);
        mLegalPersonName = findViewById(R.id.legal_person_name);
        mLEdLianxiren = findViewById(R.id.ed_lianxiren);
        ed_yewuyuan = findViewById(R.id.ed_yewuyuan);
        mIdJust = findViewById(R.id.id_just);
        mIdJust1 = findViewById(R.id.id_just1);
        mIdBack = findViewById(R.id.id_back);
        mIdBack1 = findViewById(R.id.id_back1);
        mCompanyDescribe = findViewById(R.id.company_describe);
        mSubmit = findViewById(R.id.submit);

        mSubmit.setOnClickListener(this);
        mBlImg.setOnClickListener(this);
        mBlImg1.setOnClickListener(this);
        mCompanyLocation.setOnClickListener(this);
        mRlImg.setOnClickListener(this);
        mRlCompanylogo.setOnClickListener(this);
        mRljust.setOnClickListener(this);
        mRlback.setOnClickListener(this);
        mCompanyLogo.setOnClickListener(this);
        mCompanyLogo1.setOnClickListener(this);
        mIdJust.setOnClickListener(this);
        mIdJust1.setOnClickListener(this);
        mIvBlack.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mIdBack1.setOnClickListener(this);
        mLlHangYe.setOnClickListener(this);
        mTvStarttime.setOnClickListener(this);
        mTvEndtime.setOnClickListener(this);
        mTvGongsi.setOnClickListener(this);
        mTvGeren.setOnClickListener(this);

        // takePhoto has to be configured before the dialogs are wired, because their callbacks
        // call it directly.
        takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // Each slot has its own fragment instance, so showing one dialog never reuses another
        // dialog's state.
        dialogFragmentBl = new TakePhotoDialogFragment(this);
        dialogFragmentLogo = new TakePhotoDialogFragment(this);
        dialogFragmentJust = new TakePhotoDialogFragment(this);
        dialogFragmentBack = new TakePhotoDialogFragment(this);
        setDialogFragment(dialogFragmentBl);
        setDialogFragment(dialogFragmentLogo);
        setDialogFragment(dialogFragmentJust);
        setDialogFragment(dialogFragmentBack);
    }

    /**
     * Gives a slot dialog its two actions, camera and album. Both crop into a fresh temporary file
     * and then close the dialog. The result does not come back here; it arrives at takeSuccess,
     * where tag decides which slot it fills.
     */
    private void setDialogFragment(final TakePhotoDialogFragment dialogFragment) {
        dialogFragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {
            @Override
            public void onTakePhotoClickListener() {
                // The target is named with the current milliseconds, so each pick gets a new file
                // under temp on external storage. The parent folder is created when it is missing,
                // because the crop output needs a folder to write into.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                // Camera capture followed by cropping with getCropOptions. The cropped image is
                // written to imageUri.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());

                // The dialog closes once the capture has started, and the pick continues in the
                // camera and crop screens.
                dialogFragment.dismiss();
            }

            @Override
            public void onAlbumClickListener() {
                // Same target file scheme as the camera branch, but the image source is the
                // gallery.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                dialogFragment.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case first records which field or slot the action is for, and only then opens the
        // picker or dialog whose callback reads that value.
        switch (v.getId()) {
            case R.id.tv_starttime: //选择营业开始时间
                // timeInt is set before setTime, because the picker callback decides from it
                // whether startTime or endTime receives the value.
                timeInt = 1;
                setTime(mTvStarttime);

                break;
            case R.id.tv_endtime: //营业结束时间
                timeInt = 2;
                setTime(mTvEndtime);
                break;
            case R.id.iv_black: //返回
                finish();
                break;
            case R.id.tv_gongsi: //公司
                // initUi runs only when the mode actually changes. Tapping the mode that is
                // already active keeps everything already entered.
                if (!iscompany) {
                    iscompany = true;
                    initUi();
                }
                break;
            case R.id.tv_geren: //个人
                if (iscompany) {
                    iscompany = false;
                    initUi();
                }
                break;
            case R.id.bl_img: //营业执照照片
            case R.id.bl_img1:
            case R.id.rl_bl_img://营业执照照片
                // tag is set before the dialog is shown, so the later takeSuccess call knows this
                // pick is the licence.
                tag = 1;
                dialogFragmentBl.setCancelable(true);
                dialogFragmentBl.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.rl_companylogo: //公司logo
            case R.id.company_logo1:
            case R.id.company_logo:
                tag = 2;
                dialogFragmentLogo.setCancelable(true);
                dialogFragmentLogo.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.id_just: //法人身份证正面
            case R.id.id_just1:
            case R.id.rl_just:
                tag = 3;
                dialogFragmentJust.setCancelable(true);
                dialogFragmentJust.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.id_back: //法人身份证反面
            case R.id.id_back1:
            case R.id.rl_back:
                tag = 4;
                dialogFragmentBack.setCancelable(true);
                dialogFragmentBack.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.submit: //提交
                // Submission always starts with validation; no request or upload is made unless
                // every required field passes.
                upLoadPhoto();
                break;
            case R.id.company_location: //公司地址
                // Opens the region picker with type "0". Request code 6 is the only code
                // onActivityResult handles.
                Intent in = new Intent();
                in.setClass(SAuthHuaWeiChooseActivity.this, BarterProvincePickerActivity1.class);
                in.putExtra("type", "0");
                startActivityForResult(in, 6);
                break;
            case R.id.ll_hangye:
                // The category list is fetched anew on every tap, and the what 3 reply opens the
                // wheel.
                feiLei();
                break;
            default:
                break;
        }
    }

    /**
     * Clears every input, the picked image paths, the uploaded URLs and categoryId. This keeps values
     * from the other form type from being validated or sent, then switches which sections are
     * visible.
     */
    private void initUi() {
        // The fields shared by both modes are emptied, and their hints are set again.
        ed_yewuyuan.setText("");
        mCompanyName.setText("");
        mCompanyName.setHint("请填写营业执照上的商家名称");
        mCompanyAddressDetail.setText("");
        mCompanyAddressDetail.setHint("请输入详细地址");
        mContactPhone.setText("");
        mContactPhone.setHint("请输入电话号码");
        mCompanyDescribe.setText("");
        mCompanyDescribe.setHint("请输入业务介绍");

        mTvFenLei.setText("点击选择行业");
        mBlNum.setText("");
        mBlNum.setHint("请输入营业执照号码");
        mLegalPersonName.setText("");

        // categoryId goes back to -1, the value addChosen sends when no industry is chosen, and
        // the category label returns to its prompt.
        categoryId = -1;
        blImg = "";
        companyLogo = "";
        idJust = "";
        idBack = "";
        blImgurl = "";
        companyLogourl = "";
        idJusturl = "";
        idBackurl = "";

        // Company mode shows the merchant, licence, logo and legal-person sections. The
        // placeholders come back because the stored paths were just cleared.
        if (iscompany) {
            mLllShangjia.setVisibility(View.VISIBLE);
            mLLianXiRen.setVisibility(View.GONE);
            mBlImg1.setVisibility(View.VISIBLE);
            mIdBack1.setVisibility(View.VISIBLE);
            mIdJust1.setVisibility(View.VISIBLE);

            mBlImg.setVisibility(View.GONE);
            mIdBack.setVisibility(View.GONE);
            mIdJust.setVisibility(View.GONE);
            mCompanyLogo.setVisibility(View.GONE);
            mTvGongsi.setBackgroundResource(R.drawable.black_huang_bg_6dp);
            mTvGeren.setBackgroundResource(R.drawable.black_bai_bg_6dp);
            mLllZhizhao.setVisibility(View.VISIBLE);
            mTvZhizhao.setVisibility(View.VISIBLE);
            mBusinessPhoto.setVisibility(View.VISIBLE);
            mLllLogo.setVisibility(View.VISIBLE);
            mLllFaRen.setVisibility(View.VISIBLE);
        } else {
            // The contact-name field is cleared only here, because its section is visible only in
            // individual mode.
            mLEdLianxiren.setText("");
            view_1.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
            view_4.setVisibility(View.GONE);
            mIdBack1.setVisibility(View.VISIBLE);
            mIdJust1.setVisibility(View.VISIBLE);
            mIdBack.setVisibility(View.GONE);
            mIdJust.setVisibility(View.GONE);
            mLEdLianxiren.setHint("请填写联系人姓名");
            mLllShangjia.setVisibility(View.GONE);
            mLLianXiRen.setVisibility(View.VISIBLE);
            mTvGongsi.setBackgroundResource(R.drawable.black_bai_bg_5dp);
            mTvGeren.setBackgroundResource(R.drawable.black_huang_bg_5dp);
            mLllZhizhao.setVisibility(View.GONE);
            mTvZhizhao.setVisibility(View.GONE);
            mBusinessPhoto.setVisibility(View.GONE);
            mLllLogo.setVisibility(View.GONE);
            mLllFaRen.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a wheel dialog for hours and minutes and writes the choice as zero-padded text to
     * tvtime. The same text goes into startTime or endTime, depending on timeInt.
     */
    private void setTime(final TextView tvtime) {
//时间选择器
        TimePickerView pvTime = new TimePickerBuilder(SAuthHuaWeiChooseActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // HOUR_OF_DAY is on a 24-hour clock. For example, 9:05 gives "09" and "05", shown
                // as "09 : 05", while 14:30 stays "14 : 30".
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minut = calendar.get(Calendar.MINUTE);
                String hourText;
                if (hour < 10) {
                    hourText = "0" + hour;
                } else {
                    hourText = "" + hour;
                }
                String minutText;
                if (minut < 10) {
                    minutText = "0" + minut;
                } else {
                    minutText = "" + minut;
                }
                tvtime.setText(hourText + " : " + minutText);
                // A timeInt other than 1 or 2 updates only the label, and neither value that is
                // sent with the form changes.
                if (timeInt == 1) {
                    startTime = hourText + " : " + minutText;
                } else if (timeInt == 2) {
                    endTime = hourText + " : " + minutText;
                }
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        // setType lists year, month, day, hour, minute and second, so only the hour and minute
        // wheels are shown.
        pvTime.show();
    }

    private String sellerId;
    private String categoryPartId;
    private String cityPartId;

    /**
     * Receives the region picker result and shows the chosen province, city and county names
     * joined by commas.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult::requestCode = " + requestCode);
        Log.e("onActivityResult", "onActivityResult::resultCode = " + resultCode);
        // Only request code 6 with RESULT_OK and a non-null Intent is handled. Any other result
        // leaves model and the location text as they were.
        if (resultCode == RESULT_OK && requestCode == 6) {
            if (resultCode == RESULT_OK && data != null) {
                Log.i("方法6", "AAAAAAAAAAAAAAAAAAAA");
                // The picker is expected to put a ProvinceCityCountyModel under "model". addChosen
                // later sends its ids as provinceCode, cityCode and countyCode.
                model = (ProvinceCityCountyModel) data.getExtras().get("model");
                mCompanyLocation.setText(model.getProvinceName() + "," + model.getCityName() + "," + model.getCountyName());
                Log.i("地址数据", model.getProvinceName() + "," + model.getCityId() + "," + model.getCountyName());
            }
        }

    }

    /**
     * Checks the fields of the current mode in a fixed order and shows a toast only for the first
     * one that fails. When all pass, it starts the upload chain. The what 5 branch of
     * responseListener also calls this method, after storing the ids from its reply.
     */
    private void upLoadPhoto() {
        // Company mode requires the name, address, phone, licence number, licence image, legal
        // person name and both ID images. The logo is optional; upPhoto skips it when none was
        // picked.
        if (iscompany) {
            if (mCompanyName.getText().toString().equals("")) {
                ToastUtil.showShortToast("公司名称不能为空");
            } else if (mCompanyAddressDetail.getText().toString().equals("")) {
                ToastUtil.showShortToast("经营地址不能为空");
            } else if (mContactPhone.getText().toString().equals("")) {
                ToastUtil.showShortToast("联系电话不能为空");
            } else if (mBlNum.getText().toString().equals("")) {
                ToastUtil.showShortToast("营业执照号不能为空");
            } else if (TextUtils.isEmpty(blImg)) {
                ToastUtil.showShortToast("请上传公司营业执照");
            } else if (mLegalPersonName.getText().toString().equals("")) {
                ToastUtil.showShortToast("法人姓名不能为空");
            } else if (TextUtils.isEmpty(idJust)) {
                ToastUtil.showShortToast("请上传法人身份证正面照片");
            } else if (TextUtils.isEmpty(idBack)) {
                ToastUtil.showShortToast("请上传法人身份证反面照片");
            } else if (mLegalPersonName.getText().toString().equals("")) {
                ToastUtil.showShortToast("请输入法人姓名");
            } else {
                // This branch shows no dialog, because upPhoto shows it itself before it starts
                // the licence upload.
                upPhoto(blImg);
            }
        } else {
            // Individual mode requires the contact name, address, phone and both ID images. Its
            // chain starts at the ID front.
            if (mLEdLianxiren.getText().toString().equals("")) {
                ToastUtil.showShortToast("联系人姓名不能为空");
            } else if (mCompanyAddressDetail.getText().toString().equals("")) {
                ToastUtil.showShortToast("详细地址不能为空");
            } else if (mContactPhone.getText().toString().equals("")) {
                ToastUtil.showShortToast("联系电话不能为空");
            } else if (TextUtils.isEmpty(idJust)) {
                ToastUtil.showShortToast("请上传身份证正面照片");
            } else if (TextUtils.isEmpty(idBack)) {
                ToastUtil.showShortToast("请上传身份证反面照片");
            } else {
                // The individual path shows the dialog here, because upIdjPhoto, where this path
                // starts, does not show it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this, "正在加载...");
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
                upIdjPhoto(idJust);
            }
        }
    }


    /**
     * 企业认证接口
     */
    private void sAuthCompany() {
        // Called from the upload thread in upIdbPhoto once every needed URL is stored. Sends the
        // company fields with companyType "0" under what 1.
        request = NoHttp.createJsonObjectRequest(Constant.ADDCUSTOMINFO, RequestMethod.POST);
        // The token is read from SPUtils under "ManagementMyToken" with "" as the default. The +
        // "" turns the stored value into a String.
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        // userId comes from the "data" extra of the Intent that started this screen.
        request.add("userId", getIntent().getStringExtra("data"));
        request.add("cpName", mCompanyName.getText().toString());
        request.add("cpTel", mContactPhone.getText().toString());
        request.add("cpAddr", mCompanyAddressDetail.getText().toString());
        request.add("blNum", mBlNum.getText().toString().trim());
        // The server receives the object URLs from the upload chain, not the local paths in blImg
        // and the other path fields.
        request.add("blAddress", blImgurl);
        request.add("cpLogo", companyLogourl);
        request.add("name", mLegalPersonName.getText().toString());
        request.add("idCard1", idJusturl);
        request.add("idCard2", idBackurl);
        // Shared fields (industry, hours, description, region) are added by the same helper for
        // both modes.
        addChosen(request);
        request.add("companyType", "0");
        request.add("sellerId", sellerId);
        request.add("categoryPartId", categoryPartId);
        request.add("cityPartId", cityPartId);
        request.add("contactName", contactName);
        request.add("contact", contact);

        // Uses what 1, so onSucceed handles this reply in the branch that opens RenZhengActivity
        // on success.
        mQueue.add(1, request, responseListener);
    }

    /**
     * The industry (-1 when none was chosen), business hours, region and description the form
     * collected. Hours and region not chosen are left out.
     */
    private void addChosen(Request<JSONObject> request) {
        request.add("categoryId", categoryId);
        request.add("businessStartTime", startTime);
        request.add("businessEndTime", endTime);
        request.add("detal", mCompanyDescribe.getText().toString());
        // model is set only by onActivityResult for request code 6. Before that, no region codes
        // are added.
        if (model != null) {
            request.add("provinceCode", model.getProvinceId());
            request.add("cityCode", model.getCityId());
            request.add("countyCode", model.getCountyId());
        }
    }

    /**
     * Requests the category list with the fixed parameters type 1 and parentId "0". The what 3
     * reply stores the entries and opens showBottomDialog.
     */
    private void feiLei() {
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCATEGORY, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        request.add("type", 1);
        request.add("parentId", "0");
        mQueue.add(3, request, responseListener);
    }


    /**
     * 个人认证接口
     */
    private void sAuthGeRen() {
        // Individual submission: the contact-name text is sent as both name and cpName. No licence
        // number, licence URL or logo is sent, and companyType is "1". The reply comes back under
        // what 2.
        request = NoHttp.createJsonObjectRequest(Constant.ADDCUSTOMINFO, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");

        request.add("userId", getIntent().getStringExtra("data"));
        request.add("name", mLEdLianxiren.getText().toString());
        request.add("cpName", mLEdLianxiren.getText().toString());

        request.add("cpTel", mContactPhone.getText().toString());

        request.add("cpAddr", mCompanyAddressDetail.getText().toString());
        request.add("idCard1", idJusturl);
        request.add("idCard2", idBackurl);
        addChosen(request);
        request.add("companyType", "1");
        request.add("sellerId", sellerId);
        request.add("categoryPartId", categoryPartId);
        request.add("cityPartId", cityPartId);
        request.add("contactName", contactName);
        request.add("contact", contact);

        // what 2 routes the reply to the branch that finishes this screen with a toast on success.
        mQueue.add(2, request, responseListener);

    }

    /**
     * One listener serves every request in this class. onStart shows the shared dialog, onSucceed
     * branches on what, and onFailed and onFinish hide the dialog again.
     */
    OnResponseListener responseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            // The dialog is created lazily, just as in upLoadPhoto and upPhoto, so all callers end
            // up sharing one instance.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(SAuthHuaWeiChooseActivity.this, "正在加载...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Gson gson = new Gson();
            Log.e("onStart", response.get().toString() + "--");
            // A JSONException in any branch is only printed, so a reply with an unexpected shape
            // leaves the screen as it was.
            if (what == 1) {
                try {
                    int code = response.get().getInt("code");
                    // code 1 opens RenZhengActivity and closes this screen. code 0 shows the
                    // server message. Other codes do nothing.
                    if (code == 1) {
                        Intent in = new Intent(SAuthHuaWeiChooseActivity.this, RenZhengActivity.class);
                        startActivity(in);
                        finish();
                    } else if (code == 0) {
                        // A new client is built here because upIdbPhoto closes the old one after
                        // queuing this request, and a resubmission has to upload again.
                        obsClient = new ObsClient(ak, sk, endPoint); // 上传链结束时已关闭，重试需新的
                        ToastUtil.showShortToast(response.get().getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 2) {
                try {
                    // Any code other than 1 counts as a rejection, so the client is rebuilt and
                    // the message shown.
                    if (response.get().getInt("code") == 1) {
                        ToastUtil.showShortToast("认证提交成功，请耐心等待审核");
                        finish();
                    } else {
                        obsClient = new ObsClient(ak, sk, endPoint); // 上传链结束时已关闭，重试需新的
                        ToastUtil.showShortToast(response.get().getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 3) {
                try {
                    int code = response.get().getInt("code");
                    if (code == 1) {
                        // The whole reply is parsed with Gson into FirstFeiLeiBean, and its data
                        // list replaces the cached entries before the wheel is built from them.
                        FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                        firstFeiLeiBeanData = firstFeiLeiBean.getData();
                        //实现弹出框
                        showBottomDialog();
                    } else if (code == 0) {
                        ToastUtil.showShortToast(response.get().getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (what == 5) {
                try {
                    int code = response.get().getInt("code");
                    if (code == 1) {
                        // Stores the five id and contact strings that both auth requests send,
                        // then runs validation and the upload chain again through upLoadPhoto.
                        sellerId = response.get().getJSONObject("data").getString("sellerId");
                        categoryPartId = response.get().getJSONObject("data").getString("categoryPartId");
                        cityPartId = response.get().getJSONObject("data").getString("cityPartId");
                        contactName = response.get().getJSONObject("data").getString("contactName");
                        contact = response.get().getJSONObject("data").getString("contact");
                        upLoadPhoto();
                    } else if (code == 0) {
                        ToastUtil.showShortToast(response.get().getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only the dialog is hidden on failure; nothing the user entered is cleared, so they
            // can tap submit again.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFinish(int what) {
            // The dialog is kept up after what 5, because upLoadPhoto runs next and continues with
            // the same dialog.
            if (progressDialog != null&&what!=5) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 配置TakePhoto
     */
    private void configCompress(TakePhoto takePhoto) {
        // 1024 * 100 = 102400 is the size limit, and because width and height are both 800, the
        // ternary gives a pixel limit of 800.
        int maxSize = 1024 * 100;
        int width = 800;
        int height = 800;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width >= height ? width : height).enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 配置TakePhotoOption
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        // The system gallery is used instead of the library's own picker, and image orientation
        // correction is switched on.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 裁剪框
     */
    private CropOptions getCropOptions() {
        // The crop output is 300 by 400 dp, a 3:4 portrait, converted to pixels through
        // ScreenUtil. The library's own crop screen is used.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(ScreenUtil.dip2px(this, 300)).setOutputY(ScreenUtil.dip2px(this, 400));
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * First link of the company upload chain. It shows the progress dialog itself, uploads the
     * business licence, and on a 200 status moves on to the logo when one was picked, else to the
     * ID front. The individual path skips this method and starts at upIdjPhoto.
     */
    private void upPhoto(String url) {
        // The dialog is shown on the calling thread before the background thread starts. It stays
        // up across every later link until a failure or the request's onFinish hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, "正在加载...");
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // The upload blocks, so it runs on its own thread. Each later link starts its own thread
        // in the same way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filename = "";
                String destFileName = "";
                File file = new File(url);
                // A missing file hides the dialog and ends the chain here, so nothing is
                // submitted.
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    filename = file.getName();
                    // The extension keeps its dot, taken from the last '.' in the name:
                    // "photo.jpg" gives ".jpg".
                    type = filename.substring(filename.lastIndexOf("."));
                }
                // The object key is a fixed folder plus the current milliseconds plus the
                // extension, for example "ios/storePicture/web_0/123.jpg". Two uploads made in the
                // same millisecond would get the same key.
                destFileName = "ios/storePicture/web_0" + "/" + System.currentTimeMillis() + type;
                // ToolUtils.putObject receives the shared client and the dialog along with the key
                // and the file.
                PutObjectResult result = ToolUtils.putObject(obsClient, bucketName, destFileName, file, progressDialog);
                // A null result stops the chain here, with no URL stored and no further link
                // started.
                if (result == null) {
                    return;
                }

                // Only status 200 counts as success. Its object URL is kept for the submission
                // request.
                if (result.getStatusCode() == 200) {
                    blImgurl = result.getObjectUrl();
                    // When no logo was picked, the chain skips the logo link and goes straight to
                    // the ID front.
                    if (TextUtils.isEmpty(companyLogo)) upIdjPhoto(idJust); else upLogoPhoto(companyLogo);
                } else {
                    // Any other status hides the dialog and shows a toast. The next submit tap
                    // starts again from the licence upload.
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }
                Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
            }

        }).start();
    }

    /**
     * Second link of the company chain, run only when a logo path exists. On a 200 status it
     * stores companyLogourl and hands over to the ID-front upload.
     */
    private void upLogoPhoto(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filename = "";
                String destFileName = "";
                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    filename = file.getName();
                    type = filename.substring(filename.lastIndexOf("."));
                }
                destFileName = "ios/storePicture/web_0" + "/" + System.currentTimeMillis() + type;
                PutObjectResult result = ToolUtils.putObject(obsClient, bucketName, destFileName, file, progressDialog);
                if (result == null) {
                    return;
                }

                if (result.getStatusCode() == 200) {
                    companyLogourl = result.getObjectUrl();
                    upIdjPhoto(idJust);
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }
                Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
            }

        }).start();
    }


    /**
     * Uploads the ID front, and both modes pass through it. Company mode reaches it from upPhoto
     * or upLogoPhoto, individual mode directly from upLoadPhoto. On a 200 status it stores
     * idJusturl and starts the ID-back upload.
     */
    private void upIdjPhoto(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filename = "";
                String destFileName = "";
                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    filename = file.getName();
                    type = filename.substring(filename.lastIndexOf("."));
                }
                destFileName = "ios/storePicture/web_0" + "/" + System.currentTimeMillis() + type;
                PutObjectResult result = ToolUtils.putObject(obsClient, bucketName, destFileName, file, progressDialog);
                if (result == null) {
                    return;
                }

                if (result.getStatusCode() == 200) {
                    idJusturl = result.getObjectUrl();
                    upIdbPhoto(idBack);
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }
                Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
            }

        }).start();
    }

    /**
     * Last link of the chain. On a 200 status it stores idBackurl, queues the submission request
     * that fits the mode, and closes obsClient.
     */
    private void upIdbPhoto(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filename = "";
                String destFileName = "";
                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    filename = file.getName();
                    type = filename.substring(filename.lastIndexOf("."));
                }
                destFileName = "ios/storePicture/web_0" + "/" + System.currentTimeMillis() + type;
                PutObjectResult result = ToolUtils.putObject(obsClient, bucketName, destFileName, file, progressDialog);
                if (result == null) {
                    return;
                }

                if (result.getStatusCode() == 200) {
                    idBackurl = result.getObjectUrl();
                    // iscompany decides which request is queued, which also decides whether the
                    // reply comes back as what 1 or what 2.
                    if (iscompany) {
                        sAuthCompany();
                    } else {
                        sAuthGeRen();
                    }
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                    return; // 客户端不关闭，重试仍可上传
                }
                // 关闭obsClient
                try {
                    // The client is closed only after the submission has been queued, and only on
                    // this success path. A failed upload returns earlier and leaves the client
                    // open.
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
            }

        }).start();
    }

    /**
     * -1 until a category is confirmed in showBottomDialog. initUi sets it back to -1 when the
     * mode changes.
     */
    private int categoryId = -1;

    /**
     * Bottom sheet with a non-cyclic wheel of category titles. Confirming writes the title to
     * mTvFenLei and the id to categoryId.
     */
    private void showBottomDialog() {
        // A one-element array, so the anonymous listeners can change the index. It starts at 0, so
        // confirming without scrolling picks the first entry.
        final int[] selectedIndex = {0};
        // A plain Dialog using DialogTheme with the dialog_bottom layout, which holds the wheel
        // and the two text buttons.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        dialog.setContentView(view);
        WheelView wheelView = view.findViewById(R.id.wheelview);
        TextView mQuxiao = view.findViewById(R.id.tv_quxiao);
        TextView mQueding = view.findViewById(R.id.tv_queding);
        mQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the user confirms, at the index last reported by the
                // wheel.
                mTvFenLei.setText(firstFeiLeiBeanData.get(selectedIndex[0]).getTitle());
                categoryId = firstFeiLeiBeanData.get(selectedIndex[0]).getId();
                dialog.dismiss();
            }
        });
        // Without cycling, the wheel stops at the first and last entries instead of wrapping
        // around.
        wheelView.setCyclic(false);  //不循环滚动
        List<String> stringList = new ArrayList<>();
        // Titles are added in list order, so a wheel index is also the list index that the confirm
        // button looks up.
        for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
            stringList.add(firstFeiLeiBeanData.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(stringList));  //设置数据
        wheelView.setSelected(true);
        // Every scroll that settles on an item records its index for the confirm button.
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex[0] = index;
            }
        });
        // The window is placed at the bottom of the screen with full width and a height that wraps
        // the content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);    //底部弹出
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Nothing changes until the user confirms; cancelling keeps the previous category.
        dialog.show();
    }
}
