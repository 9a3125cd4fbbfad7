/*
 * Drives the account screen: it shows the signed-in user's name, role, portrait and income, opens
 * other screens from its rows, clears the cache, logs out and replaces the portrait. Each server
 * call is a POST that carries the stored JWTToken header. It is queued on CallServer with a code
 * (0 logout, 1 user info, 2 portrait save, 3 income), and the one httpListener switches on that
 * code. A new portrait flows from takeSuccess to upPhoto, which puts the file to OBS on a worker
 * thread, then to updateUserInfo with the object URL. Case 2 then loads that URL into the head
 * view. User info and income reload on every resume and every re-show.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.activity.FirstAgreementActivity;
import com.telvonia.management.activity.AuthenticationActivity;
import com.telvonia.management.activity.CashWithdrawalActivity;
import com.telvonia.management.activity.ChangePasswordActivity;
import com.telvonia.management.activity.LoginActivity;
import com.telvonia.management.activity.MyMiEActivity;
import com.telvonia.management.activity.MySteamActivity;
import com.telvonia.management.activity.ServiceFeeDetailsActivity;
import com.telvonia.management.activity.TaskActivity;
import com.telvonia.management.activity.VisitActivity;
import com.telvonia.management.ui.ProgressDialog;
import com.telvonia.management.util.CallServer;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.DataCleanManager;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.ToastUtil;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TakePhotoFragment so that capture and gallery results come back through takeSuccess. The
 * same instance handles every click registered in initView.
 */
public class FourthFragment extends TakePhotoFragment implements View.OnClickListener {
    private Activity mActivity;
    private View view;
    private TakePhoto takePhoto;
    /**
     * Created in onCreateView and wired by setDialogFragment. It is shown when the head image is
     * tapped.
     */
    private TakePhotoDialogFragment takePhotoDialogFragment;
    /**
     * signImg holds the local path of the picked image. signImgurl holds the OBS object URL, set
     * only after a 200 upload and read by updateUserInfo and by case 2 of httpListener.
     */
    private String signImg;
    private String signImgurl;
    /**
     * Built fresh for each upload in upPhoto and closed once the result has been checked.
     */
    private ObsClient obsClient;
    /**
     * endPoint, ak and sk are passed together to the ObsClient constructor in upPhoto.
     */
    String endPoint = Constant.OBS_ENDPOINT;
    String ak = "YOUR_OBS_ACCESS_KEY";
    String sk = "YOUR_OBS_SECRET_KEY";
    private ProgressDialog progressDialog;
    private CallServer mQueue;
    /**
     * Each request builder overwrites this field before queuing, so it only ever holds the most
     * recently built request.
     */
    private Request<JSONObject> request;
    private TextView mTvCache;
    TextView mTvAgent;
    private TextView mTvMoney;
    private TextView mTvIndustry;
    private TextView mTvCashout;
    private TextView mTvDetailed;
    private TextView mTvIdentity;
    private RelativeLayout mRlxieyi;
    RelativeLayout mRlCustomer;

    private RelativeLayout mLlCustomer;
    RelativeLayout mLlVisit;
    RelativeLayout mLlTask;

    RoundedImageView mIvHead;
    RelativeLayout mRlSetting;
    RelativeLayout mRlClear;
    TextView mTvSignOut;
    private RelativeLayout mRlSignOut;
    RelativeLayout mRlTop;
    TextView mTvName;
    private RelativeLayout mRlSteam;
    private RelativeLayout mRlMyMie;
    private RelativeLayout mRlServiceCharge;

    /**
     * Returns the activity captured in onAttach, which is null until attach. Every Intent, SPUtils
     * access, Glide load and dialog in this class goes through it.
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so widgets and requests can reach the host; onAttach runs before
        // onCreateView.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fourth, container, false);
        // Must follow the inflate, because initView finds every widget through view.
        initView();
        // takePhoto is assigned before the dialog listener is wired, because those callbacks call
        // takePhoto directly when a button is pressed.
        takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhotoDialogFragment = new TakePhotoDialogFragment(getMyActivity());
        setDialogFragment(takePhotoDialogFragment);
        // onResume follows on first display and sends both requests again.
        getUserInfo();
        getcurrentuserincome();
        return view;
    }

    private void initView() {
        // The shared queue is fetched here, before any request method can run.
        mQueue = CallServer.getRequestIntance();
        mIvHead = view.findViewById(R.id.iv_head);
        mTvName = view.findViewById(R.id.tv_name);
        mTvCache = view.findViewById(R.id.tv_cache);
        mTvAgent = view.findViewById(R.id.tv_agent);
        mTvMoney = view.findViewById(R.id.tv_money);
        mTvIndustry = view.findViewById(R.id.tv_industry);
        mTvCashout = view.findViewById(R.id.tv_cashout);
        mTvDetailed = view.findViewById(R.id.tv_detailed);
        mTvIdentity = view.findViewById(R.id.tv_identity);
        mLlVisit = view.findViewById(R.id.ll_visit);
        mLlTask = view.findViewById(R.id.ll_task);
        mRlTop = view.findViewById(R.id.rl_top);
        mRlCustomer = view.findViewById(R.id.rl_customer);
        mRlMyMie = view.findViewById(R.id.ll_my_mie);
        mLlCustomer = view.findViewById(R.id.ll_customer);
        mRlSetting = view.findViewById(R.id.rl_setting);
        mRlClear = view.findViewById(R.id.rl_clear);
        mRlxieyi = view.findViewById(R.id.ll_xieyi);
        mRlSignOut = view.findViewById(R.id.rl_sign_out);
        mRlSteam = view.findViewById(R.id.ll_steam);
        mRlServiceCharge = view.findViewById(R.id.ll_service_charge);
        mTvSignOut = view.findViewById(R.id.tv_sign_out);
        // Each of these clicks lands in onClick, which switches on the view id.
        mLlVisit.setOnClickListener(this);
        mLlTask.setOnClickListener(this);
        mRlxieyi.setOnClickListener(this);
        mTvCache.setOnClickListener(this);
        mTvSignOut.setOnClickListener(this);
        mRlServiceCharge.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mRlSignOut.setOnClickListener(this);
        mRlSteam.setOnClickListener(this);
        mRlCustomer.setOnClickListener(this);
        mTvCashout.setOnClickListener(this);
        mTvDetailed.setOnClickListener(this);
        mRlMyMie.setOnClickListener(this);

        try {
            // If computing the size throws, the exception is only logged and the label keeps its
            // layout text.
            mTvCache.setText(DataCleanManager.getTotalCacheSize(getMyActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume updates name, portrait and income after the user returns from
        // another screen.
        getUserInfo();
        getcurrentuserincome();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show transaction does not call onResume, so this branch refreshes the data
        // when the fragment is shown again.
        if (!hidden) {
            getUserInfo();
            getcurrentuserincome();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // Cancelable means back or an outside tap closes it. Its two buttons start capture
                // or gallery pick as set in setDialogFragment.
                takePhotoDialogFragment.setCancelable(true);
                takePhotoDialogFragment.show(getFragmentManager(), "dialog_to_take_photo");
                break;
            case R.id.tv_cashout:
                //提现
                startActivity(new Intent(getMyActivity(), CashWithdrawalActivity.class));

                break;
            // Both ids only send the logout request. Token and login flag are cleared only when
            // the server answers code 1 in case 0 of httpListener.
            case R.id.rl_sign_out:
            case R.id.tv_sign_out:
                outLogin();
                break;
            case R.id.tv_cache:
                //清理缓存
                mTvCache.setText("0.0kb");
                DataCleanManager.clearAllCache(getMyActivity());
                break;
            case R.id.ll_service_charge:
                //服务费管理
                startActivity(new Intent(getMyActivity(), VisitActivity.class));
                break;
            case R.id.ll_visit:
                startActivity(new Intent(getMyActivity(), VisitActivity.class));
                break;
            case R.id.ll_task:
                startActivity(new Intent(getMyActivity(), TaskActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getMyActivity(), ChangePasswordActivity.class));
                break;
            case R.id.ll_xieyi:
                startActivity(new Intent(getMyActivity(), FirstAgreementActivity.class));
                break;
            case R.id.ll_customer:
            // Both customer ids open the same authentication screen.
            case R.id.rl_customer:
                startActivity(new Intent(getMyActivity(), AuthenticationActivity.class));
                break;
            case R.id.ll_my_mie:
                startActivity(new Intent(getMyActivity(), MyMiEActivity.class));
                break;
            case R.id.tv_detailed:
                startActivity(new Intent(getMyActivity(), ServiceFeeDetailsActivity.class));
                break;
            case R.id.ll_steam:
                startActivity(new Intent(getMyActivity(), MySteamActivity.class));
                break;
            default:
                break;
        }
    }

    private void outLogin() {
        request = NoHttp.createJsonObjectRequest(Constant.LOGOUT, RequestMethod.POST);
        // Appending "" turns the Object that SPUtils returns into the String that addHeader takes;
        // the same header is built in every request method.
        request.addHeader("JWTToken", SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "");
        // Code 0 routes the answer to the logout branch of httpListener.
        mQueue.add(getMyActivity(), 0, request, httpListener, true, true);
    }

    private void getcurrentuserincome() {
        request = NoHttp.createJsonObjectRequest(Constant.GETCURRENTUSERINCOME, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "");
        // Code 3 routes the answer to the income branch, which fills mTvMoney.
        mQueue.add(getMyActivity(), 3, request, httpListener, true, true);
    }

    private void getUserInfo() {
        request = NoHttp.createJsonObjectRequest(Constant.GETUSERINFO, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "");
        // Code 1 routes the answer to the branch that fills name, role, portrait and the leader
        // line.
        mQueue.add(getMyActivity(), 1, request, httpListener, true, true);
    }

    /**
     * Sends signImgurl as the portrait field. It must run only after upPhoto has stored the
     * uploaded URL, and case 2 then displays that same URL.
     */
    private void updateUserInfo() {
        request = NoHttp.createJsonObjectRequest(Constant.MODIFYPORTRAIT, RequestMethod.POST);
        request.addHeader("JWTToken", SPUtils.get(getMyActivity(), "ManagementMyToken", "") + "");
        request.add("portrait", signImgurl);
        mQueue.add(getMyActivity(), 2, request, httpListener, true, true);
    }

    private void upPhoto(final String url) {
        // The dialog is created once and reused for later uploads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getMyActivity(), "正在加载...");
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // The OBS put is blocking network I/O, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                File file = new File(url);
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    return;
                }
                String imgName = "";
                // imgName keeps the extension with its dot: photo.jpg gives .jpg. A directory path
                // leaves no extension.
                if (file.isFile()) {
                    String originName = file.getName();
                    int indexOfDot = originName.lastIndexOf(".");
                    imgName = originName.substring(indexOfDot);
                }
                // The key is the fixed prefix, the current time in milliseconds and the extension,
                // for example prefix + <millis> + .jpg. Uploads started in different milliseconds
                // therefore get different keys.
                String sfaceName = "ios/storePicture/web_0/" + System.currentTimeMillis() + imgName;
                // A new client for each upload. It is closed below whether or not the upload
                // succeeded.
                obsClient = new ObsClient(ak, sk, endPoint);
                PutObjectResult result = null;
                try {
                    result = obsClient.putObject("nyh", sfaceName, file);   // 华北-北京四服务器
                } catch (ObsException e) {
                    e.printStackTrace(); // 网络或服务出错，按上传失败处理
                }
                // Only a 200 status stores the URL and goes on to save it as the portrait. Any
                // other status, or a failed upload, closes the dialog and shows an error toast.
                if (result != null && result.getStatusCode() == 200) {
                    signImgurl = result.getObjectUrl();
                    updateUserInfo();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }
                try {
                    // Close runs on both paths. An IOException from close is only logged.
                    obsClient.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (result != null) Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
            }
        }).start();

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        String originalPath = image.getOriginalPath();
        Log.e("takeSuccess", image.getOriginalPath() + "" + "---");
        signImg = originalPath;
        upPhoto(signImg);
    }

    private void setDialogFragment(TakePhotoDialogFragment takePhotoDialogFragment) {
        // Both buttons build a timestamped jpg path under temp on external storage and create the
        // folder if it is missing. They pass that Uri as the crop output, then close the dialog.
        takePhotoDialogFragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {
            @Override
            public void onTakePhotoClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                // Only the folder is created here; the file is written by TakePhoto through the
                // Uri.
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);

                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                takePhotoDialogFragment.dismiss();
            }

            @Override
            public void onAlbumClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                takePhotoDialogFragment.dismiss();
            }
        });
    }

    /**
     * 初始化CompressConfig
     */
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).enableReserveRaw(true).create();
        // Limits are 100 * 1024 = 102400 bytes and 800 pixels, and enableReserveRaw(true) keeps
        // the raw file. The false argument turns off TakePhoto's compress dialog.
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 初始化TakePhotoOptions
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // false uses the system gallery instead of TakePhoto's own picker. setCorrectImage(true)
        // turns on TakePhoto's rotation correction.
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }


    /**
     * 裁剪配置方法，目前TakePhoto支持三种裁剪：系统自带的裁剪工具、第三方裁剪工具和TakePhoto自带的裁剪工具，裁剪的配置封装到CropOptions中
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Width and height are 300 and 400 dp converted to pixels for the host, so the crop keeps
        // a 3:4 ratio on any density.
        builder.setOutputX(ScreenUtil.dip2px(getMyActivity(), 300))
                .setOutputY(ScreenUtil.dip2px(getMyActivity(), 400));
        // true picks TakePhoto's built-in cropper over the system or a third-party one.
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * One listener serves all four requests, and what picks the branch. Each branch reads code and
     * message first, treats code 1 as success and otherwise toasts message. A JSONException, such
     * as a missing key, is only logged and leaves the views unchanged.
     */
    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString() + "");
            switch (what) {
                case 0:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // Token and login flag are cleared before MyApplication's exit and the
                            // start of LoginActivity.
                            SPUtils.put(getMyActivity(), "ManagementMyToken", "");
                            SPUtils.put(getMyActivity(), "isLogin", false);
                            MyApplication.getInstance().exit();
                            startActivity(new Intent(getMyActivity(), LoginActivity.class));
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // The role comes from stored preferences, not from this response, and
                            // it decides whether the leader line shows.
                            String roleId = (String) SPUtils.get(getMyActivity(), "ManagementMyRoleId", "");
                            JSONObject jsonObject = response.get().getJSONObject("data");
                            String username = jsonObject.getString("username");
                            String roleName = jsonObject.getString("roleName");
                            String portrait = jsonObject.getString("portrait");
                            // The portrait is reloaded from the server URL on each refresh, so it
                            // also replaces a locally shown image.
                            Glide.with(getMyActivity()).load(portrait).into(mIvHead);
                            mTvName.setText(username);
                            mTvIdentity.setText(roleName);
                            // NYH000 and NYH001 hide the leader line, and NYH002 and NYH003 show
                            // parent name and mobile. Any other id leaves its visibility
                            // unchanged.
                            switch (roleId) {
                                case "NYH000":
                                case "NYH001":
                                    mTvAgent.setVisibility(View.GONE);
                                    break;
                                case "NYH002":
                                case "NYH003":
                                    mTvAgent.setVisibility(View.VISIBLE);
                                    mTvAgent.setText("上级领导：" + jsonObject.getString("parentName") + "   " + jsonObject.getString("parentMobile"));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            // Loads signImgurl from the upload, not a URL from this response.
                            Glide.with(getMyActivity()).load(signImgurl).into(mIvHead);
                            ToastUtil.showShortToast("头像修改成功");
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
                            Log.e("onSucceed3", response.get().toString() + "");
                            JSONObject jsonObject = response.get().getJSONObject("data");
                            double totalFee = jsonObject.getDouble("totalFee");
                            // Shown via Java's double-to-string conversion: 12.5 shows as 12.5,
                            // but 12 shows as 12.0.
                            mTvMoney.setText(totalFee + "");
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };

}
