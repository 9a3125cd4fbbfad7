/*
 * Collects a merchant verification form in either company or personal mode, lets the user attach
 * photos from the camera or gallery with cropping, uploads those photos to an OBS bucket on
 * background threads, and then posts the form with the returned object URLs. onClick sets tag or
 * timeInt before it opens a photo dialog or time picker, and takeSuccess and the time listener
 * read those fields to know which slot a result fills. Submitting validates the fields and then
 * chains upPhoto, upLogoPhoto, upIdjPhoto and upIdbPhoto in company mode, or starts at upIdjPhoto
 * in personal mode. The last upload calls sAuthCompany or sAuthGeRen. Every server reply reaches
 * one listener keyed by request id: 1 company, 2 personal, 3 category list. The shared obsClient
 * is closed after the last upload and rebuilt when the server refuses the form.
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
 * 商家认证
 */
public class SAuthHuaWeiActivity extends TakePhotoActivity implements View.OnClickListener {

    // 桶名
    private static String bucketName = "nyh";
    /**
     * Local file path of the chosen business licence photo, set by takeSuccess when tag is 1;
     * upLoadPhoto treats null or empty as not chosen, and initUi resets it to an empty string.
     */
    private String blImg;
    /**
     * Local path of the company logo photo (tag 2), checked and reset the same way as blImg.
     */
    private String companyLogo;
    /**
     * Local path of the front ID card photo (tag 3); it is required in both modes and is where the
     * personal upload chain starts.
     */
    private String idJust;
    /**
     * Local path of the back ID card photo (tag 4); its upload is always the last step before the
     * form request.
     */
    private String idBack;
    private ImageView mIvBlack;
    private LinearLayout mLlHangYe;
    private TextView mTvFenLei;
    private ImageView mBlImg;
    private TextView mSubmit;
    /**
     * Each photo slot has two views: the one with suffix 1 is the placeholder shown before a pick,
     * the other shows the picked image; takeSuccess swaps them and initUi swaps them back.
     */
    private ImageView mCompanyLogo, mCompanyLogo1;
    private ImageView mIdJust, mIdJust1;
    private ImageView mIdBack, mIdBack1;
    private TextView mCompanyLocation;
    private ProgressDialog progressDialog;
    /**
     * "HH : mm" strings written by the time picker according to timeInt; only sAuthCompany reads
     * them, while sAuthGeRen reads the text views instead.
     */
    private String startTime;
    private String endTime;
    /**
     * Region chosen in the province picker and filled by onActivityResult; both request builders
     * dereference it, while validation only checks the location label text.
     */
    private ProvinceCityCountyModel model;
    private TakePhoto takePhoto;
    private TakePhotoDialogFragment dialogFragmentBl;
    private TakePhotoDialogFragment dialogFragmentLogo;
    private TakePhotoDialogFragment dialogFragmentJust;
    private TakePhotoDialogFragment dialogFragmentBack;
    private RelativeLayout mRlImg, mRlCompanylogo, mRljust, mRlback;
    private EditText mCompanyName, mCompanyAddressDetail, mContactPhone;
    private TextView mTvStarttime, mTvEndtime;
    private EditText mCompanyDescribe;
    private EditText mBlNum;
    private EditText mLegalPersonName;
    private ImageView mBlImg1;
    /**
     * Selects which of the four photo slots the next takeSuccess fills: 1 licence, 2 logo, 3 ID
     * front, 4 ID back; at -1 no slot matches, so a result is ignored.
     */
    private int tag = -1;
    private RequestQueue mQueue;
    /**
     * Holds the most recently built request; each of the three request builders overwrites it
     * before queueing.
     */
    private Request<JSONObject> request;
    /**
     * Tells the shared time listener which field to store into: 1 start time, 2 end time.
     */
    private int timeInt = -1;
    private TextView mTvGongsi, mTvGeren, mTvLogo;
    /**
     * Mode flag that decides the visible sections, which validations run, where the upload chain
     * starts and which request is sent at the end.
     */
    private boolean iscompany = true;

    private EditText mLEdLianxiren;
    private View view_1, view_2, view_3, view_4, view_5;
    private LinearLayout mLllShangjia, mLllFaRen, mLLianXiRen;
    private LinearLayout mBusinessPhoto, mLllZhizhao, mLllLogo;
    private TextView mTvZhizhao;
    /**
     * Category list from the last successful category response; showBottomDialog builds the wheel
     * from it, and its indexes match the wheel indexes.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData = new ArrayList<>();
    /**
     * One client shared by all four upload steps of a submission; upIdbPhoto closes it after the
     * last upload, and the listener replaces it when the form is refused.
     */
    private ObsClient obsClient;
    //域名
    String endPoint = Constant.OBS_ENDPOINT;
    // 设置密钥 AK:
    String ak = "YOUR_ACCESS_KEY";
    // 设置密钥 SK:
    String sk = "YOUR_SECRET_KEY";

    /**
     * Object URLs returned by OBS, filled in upload-chain order and sent as form fields; initUi
     * clears them on a mode switch.
     */
    private String blImgurl;
    private String companyLogourl;
    private String idJusturl;
    private String idBackurl;
    private static List<String> backUrls = new ArrayList<>();
    private static final int TIMER = 999;


    /**
     * The layout must be set before initView looks up views, and the queue and OBS client are
     * created here so they exist before any click can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barter_auth_activity);
        StatusBarCompat.compat(SAuthHuaWeiActivity.this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
        mQueue = NoHttp.newRequestQueue();
        // Built once per activity from the endpoint and key fields; every upload of one submission
        // reuses this instance.
        obsClient = new ObsClient(ak, sk, endPoint);
        initView();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * A failed pick changes no slot state, so tag keeps its value until the next slot tap.
     */
    @Override
    public void takeFail(TResult result, String msg) {

        super.takeFail(result, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes the picked image by tag: for tag 3 the original path goes into idJust, the mIdJust1
     * placeholder is hidden, and mIdJust is shown and loaded by Glide. tag is not reset here, so
     * another result without a new tap fills the same slot again.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage images = result.getImage();
        // The original path, not a compressed output, is stored and later uploaded;
        // enableReserveRaw in configCompress keeps that file.
        String filePath = images.getOriginalPath();
        Log.e("takeSuccess", images.getOriginalPath() + "---");
        if (tag == 1) {
            blImg = filePath;
            mBlImg1.setVisibility(View.GONE);
            mBlImg.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(images.getOriginalPath())
                    .into(mBlImg);
        } else if (tag == 2) {
            companyLogo = filePath;
            mCompanyLogo1.setVisibility(View.GONE);
            mCompanyLogo.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(images.getOriginalPath())
                    .into(mCompanyLogo);
        } else if (tag == 3) {
            idJust = filePath;
            mIdJust1.setVisibility(View.GONE);
            mIdJust.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(images.getOriginalPath())
                    .into(mIdJust);
        } else if (tag == 4) {
            idBack = filePath;
            mIdBack1.setVisibility(View.GONE);
            mIdBack.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(images.getOriginalPath())
                    .into(mIdBack);
        }
    }

    /**
     * Binds all views and routes their clicks to onClick. For each photo slot the container,
     * placeholder and image view all get the listener, so tapping any of them opens the dialog.
     * TakePhoto is configured before the dialogs are created, because their buttons call it
     * directly.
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
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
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

        // Compression and options must be set on this instance before the first pick so that every
        // capture or gallery result uses them.
        takePhoto = getTakePhoto();
        configCompress(takePhoto);                //设置压缩
        configTakePhotoOption(takePhoto);         //设置photo操作

        // One dialog per slot, all wired the same way by setDialogFragment; the slot that gets the
        // result depends on tag, not on which dialog was used.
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
     * Both dialog buttons target a new file under the external storage "temp" folder, named by the
     * current milliseconds plus ".jpg", create the folder if it is missing, start a pick with the
     * shared crop options and close the dialog.
     */
    private void setDialogFragment(final TakePhotoDialogFragment dialogFragment) {
        //通过Dialog返回获取图片的途径
        dialogFragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {
            @Override
            public void onTakePhotoClickListener() {
                // The millisecond timestamp gives each pick its own output file, so a new pick
                // does not overwrite the photo of another slot.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                //拍照再进行裁切
                dialogFragment.dismiss();
            }

            @Override
            public void onAlbumClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                // Same target-file steps as the camera button; only the source is the gallery
                // instead of a capture.
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * Photo taps set tag and time taps set timeInt before opening their dialogs, because the
     * callbacks read those fields later to decide where the result goes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_black://返回
                finish();
                break;
            case R.id.ll_hangye:
                feiLei();
                break;
            case R.id.bl_img:
            case R.id.bl_img1:
            case R.id.rl_bl_img:////营业执照
                // tag must be set before the dialog opens; takeSuccess runs later and reads only
                // this value.
                tag = 1;
                dialogFragmentBl.setCancelable(true);
                dialogFragmentBl.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.rl_companylogo:
            case R.id.company_logo1:
            case R.id.company_logo:  ////公司logo
                tag = 2;
                dialogFragmentLogo.setCancelable(true);
                dialogFragmentLogo.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.rl_just:
            case R.id.id_just1:
            case R.id.id_just: ////身份证正面
                tag = 3;
                dialogFragmentJust.setCancelable(true);
                dialogFragmentJust.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.rl_back:
            case R.id.id_back1:
            case R.id.id_back: ////身份证反面
                tag = 4;
                dialogFragmentBack.setCancelable(true);
                dialogFragmentBack.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.tv_starttime: ////开始时间
                // Set before setTime so that the listener writes startTime; the end-time case
                // below uses 2 for endTime.
                timeInt = 1;
                setTime(mTvStarttime);
                break;
            case R.id.tv_endtime://结束时间
                timeInt = 2;
                setTime(mTvEndtime);
                break;
            case R.id.company_location: //公司位置
                Intent intent = new Intent();
                intent.setClass(this, BarterProvincePickerActivity1.class);
                intent.putExtra("type", "0");
                // Request code 6 is the only code that onActivityResult acts on; the picked region
                // returns in the "model" extra.
                startActivityForResult(intent, 6);
                break;
            case R.id.submit: //提交
                // Validation happens inside upLoadPhoto, and the photo upload chain only starts
                // when every check passes.
                upLoadPhoto();
                break;
            case R.id.tv_gongsi://公司
                // initUi clears all input, so it runs only on an actual mode change; tapping the
                // already active mode keeps the form as it is.
                if (!iscompany) {
                    iscompany = true;
                    initUi();
                }
                break;
            case R.id.tv_geren://个人
                if (iscompany) {
                    iscompany = false;
                    initUi();
                }
                break;
        }
    }

    /**
     * Resets every text input and label to its placeholder text, which upLoadPhoto's contains
     * checks treat as "not chosen". It also resets categoryId, photo paths and OBS URLs, and then
     * shows the sections of the current mode. model, startTime and endTime keep their old values,
     * but the reset labels force the user to pick again before submitting.
     */
    private void initUi() {
        mCompanyName.setText("");
        mCompanyName.setHint("请填写营业执照上的商家名称");
        mTvStarttime.setText("选择开始时间");
        mTvEndtime.setText("选择结束时间");
        mCompanyLocation.setText("点击选择位置");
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
        // -1 marks that no category is chosen; only the bottom dialog's confirm sets a real id.
        categoryId = -1;
        blImg = "";
        companyLogo = "";
        idJust = "";
        idBack = "";
        blImgurl = "";
        companyLogourl = "";
        idJusturl = "";
        idBackurl = "";

        // Company mode shows the licence, logo and legal-person sections, hides the contact-person
        // field and returns all four photo slots to their placeholders.
        if (iscompany) {
            mTvGongsi.setTextColor(Color.parseColor("#ffffff"));
            mTvGeren.setTextColor(Color.parseColor("#333333"));
            mLllShangjia.setVisibility(View.VISIBLE);
            mLLianXiRen.setVisibility(View.GONE);
            view_1.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.VISIBLE);
            view_3.setVisibility(View.VISIBLE);
            view_4.setVisibility(View.VISIBLE);
            view_5.setVisibility(View.GONE);

            mBlImg1.setVisibility(View.VISIBLE);
            mIdBack1.setVisibility(View.VISIBLE);
            mIdJust1.setVisibility(View.VISIBLE);
            mCompanyLogo1.setVisibility(View.VISIBLE);
            mBlImg.setVisibility(View.GONE);
            mIdBack.setVisibility(View.GONE);
            mIdJust.setVisibility(View.GONE);
            mCompanyLogo.setVisibility(View.GONE);

            mTvGongsi.setBackgroundResource(R.drawable.black_fac2_bg_6dp);
            mTvGeren.setBackgroundResource(R.drawable.black_bai_bg_6dp);

            mLllZhizhao.setVisibility(View.VISIBLE);
            mTvZhizhao.setVisibility(View.VISIBLE);
            mBusinessPhoto.setVisibility(View.VISIBLE);
            mTvLogo.setVisibility(View.VISIBLE);
            mLllLogo.setVisibility(View.VISIBLE);
            mLllFaRen.setVisibility(View.VISIBLE);
        } else {
            // Personal mode hides the licence, logo and legal-person sections entirely, so only
            // the two ID card slots need their placeholders restored.
            mLEdLianxiren.setText("");
            mTvGeren.setTextColor(Color.parseColor("#ffffff"));
            mTvGongsi.setTextColor(Color.parseColor("#333333"));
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
            mTvLogo.setVisibility(View.GONE);
            mLllLogo.setVisibility(View.GONE);
            mLllFaRen.setVisibility(View.GONE);
        }
    }

    /**
     * 时间选择器
     *
     * @param tvTime
     */
    private void setTime(final TextView tvTime) {
        // Builds a new picker on each call. The type flags show only the hour and minute wheels
        // (year, month, day, hour, minute, second). The picked time is zero-padded, so 9:05
        // becomes "09 : 05", which is written to the given label and to startTime or endTime
        // according to timeInt.
        TimePickerView build = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);
                String hours, minute;
                // Pads single digits with a leading zero so both parts always have two characters,
                // e.g. hour 7 gives "07" and hour 14 gives "14".
                if (hour < 10) {
                    hours = "0" + hour;
                } else {
                    hours = hour + "";
                }
                if (minutes < 10) {
                    minute = "0" + minutes;
                } else {
                    minute = minutes + "";
                }
                tvTime.setText(hours + " : " + minute);
                // The same listener serves both labels; timeInt, set by onClick just before the
                // call, picks the field, and any other value only updates the label.
                if (timeInt == 1) {
                    startTime = hours + " : " + minute;
                } else if (timeInt == 2) {
                    endTime = hours + " : " + minute;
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
                .isCenterLabel(false)
                .isDialog(true)
                .build();

        // Shown as a dialog that cannot be cancelled by touching outside, so the user must confirm
        // or cancel.
        build.show();

    }

    /**
     * Id of the chosen category, sent as "categoryId" by both request builders.
     */
    private int categoryId = -1;

    /**
     * Calls super for every result first, then acts only when the request code is 6, the result is
     * OK and data is present; it reads the "model" extra and shows "province,city,county" in the
     * location label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult::requestCode = " + requestCode);
        Log.e("onActivityResult", "onActivityResult::resultCode = " + resultCode);

        if (resultCode == RESULT_OK && requestCode == 6) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.i("方法6", "AAAAAAAAAAAAAAAAAAAA");
                    Bundle bundle = data.getExtras();
                    // The label set next is what validation checks, while the request builders
                    // read ids from this object.
                    model = (ProvinceCityCountyModel) bundle.get("model");
                    mCompanyLocation.setText(model.getProvinceName() + "," + model.getCityName() + "," + model.getCountyName());
                    Log.i("地址数据", model.getProvinceName() + "," + model.getCityId() + "," + model.getCountyName());
                }
            }
        }

    }

    /**
     * Runs the checks in order and shows a toast for the first one that fails. Picker labels count
     * as empty while they still contain their placeholder text. Company mode starts the upload
     * chain at the licence photo. Personal mode starts at the front ID card, so its licence and
     * logo URLs are never needed.
     */
    private void upLoadPhoto() {
        if (iscompany) {

            if (mCompanyName.getText().toString().equals("")) {
                ToastUtil.showShortToast("公司名称不能为空");
            } else if (mTvFenLei.getText().toString().contains("点击选择行业")) {
                ToastUtil.showShortToast("请选择分类");
            } else if (mTvStarttime.getText().toString().contains("选择开始时间")) {
                ToastUtil.showShortToast("请选择开始时间");
            } else if (mTvEndtime.getText().toString().contains("选择结束时间")) {
                ToastUtil.showShortToast("请选择结束时间");
            } else if (mCompanyLocation.getText().toString().contains("点击选择位置")) {
                ToastUtil.showShortToast("请选择公司位置");
            } else if (mCompanyAddressDetail.getText().toString().equals("")) {
                ToastUtil.showShortToast("公司详细地址不能为空");
            } else if (mContactPhone.getText().toString().equals("")) {
                ToastUtil.showShortToast("联系电话不能为空");
            } else if (mBlNum.getText().toString().equals("")) {
                ToastUtil.showShortToast("营业执照号不能为空");
            } else if (TextUtils.isEmpty(blImg)) {
                ToastUtil.showShortToast("请上传公司营业执照");
            } else if (TextUtils.isEmpty(companyLogo)) {
                ToastUtil.showShortToast("请上传公司logo或公司主图");
            } else if (mLegalPersonName.getText().toString().equals("")) {
                ToastUtil.showShortToast("法人姓名不能为空");
            } else if (TextUtils.isEmpty(idJust)) {
                ToastUtil.showShortToast("请上传法人身份证正面照片");
            } else if (TextUtils.isEmpty(idBack)) {
                ToastUtil.showShortToast("请上传法人身份证反面照片");
            } else if (mLegalPersonName.getText().toString().equals("")) {
                ToastUtil.showShortToast("请输入法人姓名");
            } else {
                // The progress dialog is created on first use and reused afterwards; the upload
                // threads and onFinish dismiss it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SAuthHuaWeiActivity.this, "正在加载...");
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
                // Starts the four-step company chain; each step starts the next only after a 200
                // status.
                upPhoto(blImg);
            }
        } else {
            if (mLEdLianxiren.getText().toString().equals("")) {
                ToastUtil.showShortToast("联系人姓名不能为空");
            } else if (mTvFenLei.getText().toString().contains("点击选择行业")) {
                    ToastUtil.showShortToast("请选择分类");
            }else if (mTvStarttime.getText().toString().contains("选择开始时间")) {
                ToastUtil.showShortToast("请选择开始时间");
            } else if (mTvEndtime.getText().toString().contains("选择结束时间")) {
                ToastUtil.showShortToast("请选择结束时间");
            } else if (mCompanyLocation.getText().toString().contains("点击选择位置")) {
                ToastUtil.showShortToast("请选择商家位置");
            } else if (mCompanyAddressDetail.getText().toString().equals("")) {
                ToastUtil.showShortToast("详细地址不能为空");
            } else if (mContactPhone.getText().toString().equals("")) {
                ToastUtil.showShortToast("联系电话不能为空");
            } else if (TextUtils.isEmpty(idJust)) {
                ToastUtil.showShortToast("请上传身份证正面照片");
            } else if (TextUtils.isEmpty(idBack)) {
                ToastUtil.showShortToast("请上传身份证反面照片");
            } else {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SAuthHuaWeiActivity.this, "正在加载...");
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
                // Personal mode uploads only the two ID card photos before sAuthGeRen runs.
                upIdjPhoto(idJust);

            }
        }

    }

    /**
     * One listener serves all three requests; the what value is the id passed to mQueue.add: 1
     * company form, 2 personal form, 3 category list.
     */
    OnResponseListener responseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            // Shows the progress dialog for every request, including the category fetch, and
            // onFinish closes it again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(SAuthHuaWeiActivity.this, "正在加载...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Used only by the category branch to map the whole reply onto FirstFeiLeiBean.
            Gson gson = new Gson();

            Log.e("onStart", response.get().toString() + "--");
            switch (what) {
                case 1: ////商家
                    try {
                        // Code 1 opens RenZhengActivity and closes this screen, and code 0 shows
                        // the server message; any other code does nothing.
                        int code = response.get().getInt("code");
                        if (code == 1) {
                            Intent intent = new Intent(SAuthHuaWeiActivity.this, RenZhengActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (code == 0) {
                            obsClient = new ObsClient(ak, sk, endPoint); // 上传链结束时已关闭，重试需新的
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:////个人
                    try {
                        // Unlike the company branch, any code other than 1 counts as a refusal
                        // here, so the client is rebuilt and the message is shown.
                        int code = response.get().getInt("code");
                        if (code == 1) {
                            ToastUtil.showShortToast("认证提交成功，请耐心等待审核");
                            finish();

                        } else {
                            obsClient = new ObsClient(ak, sk, endPoint); // 上传链结束时已关闭，重试需新的
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: ////分类
                    try {
                        int code = response.get().getInt("code");
                        if (code == 1) {
                            // Replaces the stored category list with the parsed data and opens the
                            // picker, so each tap on the industry row uses fresh data.
                            FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            firstFeiLeiBeanData = firstFeiLeiBean.getData();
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

        // No message is shown for a failed request; the progress dialog is closed in onFinish.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }

        @Override
        public void onFinish(int what) {
            // Closes the progress dialog that onStart opened, for every request id.
            progressDialog.dismiss();
        }
    };

    /**
     * 商家认证
     */
    private void sAuthCompany() {
        // Builds the company form as a POST with the stored JWT token and the user id from the
        // launching intent's "data" extra. It adds the text fields, the four OBS URLs, the region
        // ids from model, startTime and endTime, and categoryId. The request is queued with id 1.
        // It is called from the last upload thread.
        this.request = NoHttp.createJsonObjectRequest(Constant.ADDCUSTOMINFO, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        request.add("userId", getIntent().getStringExtra("data"));
        request.add("cpName", mCompanyName.getText().toString());
        request.add("cpTel", mContactPhone.getText().toString());
        request.add("cpAddr", mCompanyAddressDetail.getText().toString());
        // Only the licence number is trimmed; every other text field is sent exactly as typed.
        request.add("blNum", mBlNum.getText().toString().trim());
        request.add("blAddress", blImgurl);
        request.add("cpLogo", companyLogourl);
        request.add("name", mLegalPersonName.getText().toString());


        request.add("idCard1", idJusturl);
        request.add("idCard2", idBackurl);
        request.add("detal", mCompanyDescribe.getText().toString());
        request.add("provinceCode", model.getProvinceId());
        request.add("cityCode", model.getCityId());
        request.add("countyCode", model.getCountyId());
        request.add("businessStartTime", startTime);
        request.add("businessEndTime", endTime);
        request.add("categoryId", categoryId);
        request.add("companyType", "0"); //0企业，1个人

        mQueue.add(1, request, responseListener);
    }


    /**
     * 类别
     */
    private void feiLei() {
        // Posts an empty body with the token and queues it with id 3; the reply opens the category
        // picker through showBottomDialog.
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCATEGORY, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        mQueue.add(3, request, responseListener);
    }


    /**
     * 个人认证
     */
    private void sAuthGeRen() {
        // Posts to the same endpoint as the company form with id 2. The contact name fills both
        // "name" and "cpName", and no licence, logo or legal-person fields are sent. The business
        // times come from the label text, which holds the same "HH : mm" form once a time has been
        // picked.
        request = NoHttp.createJsonObjectRequest(Constant.ADDCUSTOMINFO, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(this, "ManagementMyToken", "") + "");
        request.add("userId", getIntent().getStringExtra("data"));
        request.add("name", mLEdLianxiren.getText().toString());
        request.add("cpName", mLEdLianxiren.getText().toString());
        request.add("cpTel", mContactPhone.getText().toString());
        request.add("cpAddr", mCompanyAddressDetail.getText().toString());
        request.add("idCard1", idJusturl);
        request.add("idCard2", idBackurl);
        request.add("categoryId", categoryId);
        request.add("detal", mCompanyDescribe.getText().toString());
        request.add("provinceCode", model.getProvinceId());
        request.add("cityCode", model.getCityId());
        request.add("countyCode", model.getCountyId());
        request.add("companyType", "1"); //0企业，1个人
        request.add("businessStartTime", mTvStarttime.getText().toString());
        request.add("businessEndTime", mTvEndtime.getText().toString());
        mQueue.add(2, request, responseListener);

    }

    /**
     * Limits compressed output to 100 KB and 800 px, keeps the raw file, and applies the config to
     * the instance passed in.
     */
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024) //设置压缩文件大小，100kb
                .setMaxPixel(800)    //设置最大像素
                .enableReserveRaw(true)     //保留原图
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Uses the system gallery rather than TakePhoto's own, and enables image orientation
     * correction.
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Crop output is 300 by 400 dp converted to pixels by ScreenUtil, so the pixel size depends on
     * screen density; TakePhoto's own crop tool is used.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(ScreenUtil.dip2px(SAuthHuaWeiActivity.this, 300))
                .setOutputY(ScreenUtil.dip2px(SAuthHuaWeiActivity.this, 400));
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    // 调用线程来上传文件
    private void upPhoto(final String filePath) {
        // Step one of the company chain. The upload runs on a new thread because the OBS put is
        // blocking network I/O, which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // A missing file closes the progress dialog and ends the chain, so no further
                // upload or form request runs.
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    // Takes the extension including the dot, e.g. "123.jpg" gives ".jpg"; it stays
                    // empty if the path is not a regular file.
                    type = file.getName().substring(file.getName().lastIndexOf("."));
                }
                long timeMillis = System.currentTimeMillis();
                // The object key is the fixed folder prefix plus the current milliseconds plus the
                // extension, so uploads of later steps get different keys.
                String objectkey = "ios/storePicture/web_0/" + timeMillis + type;
                // 上传文件操作
                PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, bucketName, objectkey, file, progressDialog);
                // A null result ends the chain here; no later upload or form request runs.
                if (putObjectResult == null) {
                    return;
                }
                // 获取结果。

                if (putObjectResult.getStatusCode() == 200) {
                    // The URL is stored before the next step starts on its own thread, so the
                    // final request sees all earlier URLs.
                    blImgurl = putObjectResult.getObjectUrl();
                    upLogoPhoto(companyLogo);
                } else {
                    // A non-200 status closes the progress dialog and stops the chain; the client
                    // stays open, so submit can be tried again.
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }

                Log.e("TransferPercentage", putObjectResult.getStatusCode() + "==" + putObjectResult.getObjectUrl());
            }
        }).start();
    }

    /**
     * Step two of the company chain; it uploads the logo path the same way as upPhoto and stores
     * the URL in companyLogourl.
     */
    private void upLogoPhoto(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    type = file.getName().substring(file.getName().lastIndexOf("."));
                }
                long timeMillis = System.currentTimeMillis();
                String objectkey = "ios/storePicture/web_0/" + timeMillis + type;
                // 上传文件操作
                PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, bucketName, objectkey, file, progressDialog);
                if (putObjectResult == null) {
                    return;
                }
                // 获取结果。

                if (putObjectResult.getStatusCode() == 200) {
                    companyLogourl = putObjectResult.getObjectUrl();
                    // After the logo, the chain moves on to the front ID card, the step where
                    // personal mode starts.
                    upIdjPhoto(idJust);
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }

                Log.e("TransferPercentage", putObjectResult.getStatusCode() + "==" + putObjectResult.getObjectUrl());
            }
        }).start();
    }

    // 调用线程来上传文件
    private void upIdjPhoto(final String url) {
        // Step three in company mode and the first step in personal mode; it fills idJusturl and
        // then starts the back ID card upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    type = file.getName().substring(file.getName().lastIndexOf("."));
                }
                long timeMillis = System.currentTimeMillis();
                String objectkey = "ios/storePicture/web_0/" + timeMillis + type;
                // 上传文件操作
                PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, bucketName, objectkey, file, progressDialog);
                if (putObjectResult == null) {
                    return;
                }
                // 获取结果。

                if (putObjectResult.getStatusCode() == 200) {
                    // Stored before upIdbPhoto starts, so both request builders can read it as
                    // "idCard1".
                    idJusturl = putObjectResult.getObjectUrl();
                    upIdbPhoto(idBack);
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }

                Log.e("TransferPercentage", putObjectResult.getStatusCode() + "==" + putObjectResult.getObjectUrl());
            }
        }).start();
    }

    // 调用线程来上传文件
    private void upIdbPhoto(final String url) {
        // Final upload step in both modes. After a 200 status it sends the company or personal
        // form according to iscompany, then closes the shared OBS client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    progressDialog.dismiss();
                    return;
                }
                String type = "";
                if (file.isFile()) {
                    type = file.getName().substring(file.getName().lastIndexOf("."));
                }
                long timeMillis = System.currentTimeMillis();
                String objectkey = "ios/storePicture/web_0/" + timeMillis + type;
                // 上传文件操作
                PutObjectResult putObjectResult = ToolUtils.putObject(obsClient, bucketName, objectkey, file, progressDialog);
                if (putObjectResult == null) {
                    return;
                }
                // 获取结果。

                if (putObjectResult.getStatusCode() == 200) {
                    idBackurl = putObjectResult.getObjectUrl();
                    // iscompany is read when the last upload finishes, so it decides which form is
                    // sent.
                    if (iscompany)
                        sAuthCompany();
                    else
                        sAuthGeRen();
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                    return; // 客户端不关闭，重试仍可上传
                }
                try {
                    // The shared client from onCreate is closed here once the final upload has
                    // succeeded; a refused form builds a new one. A failed upload returns above
                    // and keeps it open for the next submit.
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the status and URL fields of the result are read here, after the client has
                // been closed.
                Log.e("TransferPercentage", putObjectResult.getStatusCode() + "==" + putObjectResult.getObjectUrl());
            }
        }).start();
    }

    /**
     * Shows a bottom sheet with a wheel listing the category titles. Confirm writes the title of
     * the selected index to the industry label and its id to categoryId, which is what lets
     * validation pass. Cancel only closes the sheet and leaves the previous choice in place.
     */
    private void showBottomDialog() {
        // A one-element array lets the anonymous listeners change the selection. The first value
        // is 0, so confirming without scrolling picks the first category.
        final int[] selectedPosition = {0}; // 用一个长度为1的数组来存放这个变量，是因为在匿名对象中无法修改基本类型
        // 创建Dialog并设置样式主题
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        final View contentView = View.inflate(this, R.layout.dialog_bottom, null);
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
                // Replacing the placeholder text here is what clears the category check in
                // upLoadPhoto.
                mTvFenLei.setText(firstFeiLeiBeanData.get(selectedPosition[0]).getTitle());
                categoryId = firstFeiLeiBeanData.get(selectedPosition[0]).getId();
                bottomDialog.dismiss();
            }
        });

        // Non-cyclic, so the wheel stops at the first and last category instead of wrapping
        // around.
        wheelView.setCyclic(false);// 配置是否循环滚动
        List<String> list = new ArrayList<>();
        // Titles are added in list order, so a wheel index maps directly to the same index in
        // firstFeiLeiBeanData.
        for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
            list.add(firstFeiLeiBeanData.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(list));
        wheelView.setSelected(true);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {

                selectedPosition[0] = index;
            }
        });
        // Placed at the bottom of the screen, full width and as tall as its content.
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
    }
}
