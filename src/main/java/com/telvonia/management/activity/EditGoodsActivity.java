/*
 * Loads one existing goods entry by the id passed in the intent, fills an edit form with it, and
 * sends the edited entry back to the server with an approve or reject state. Every server request
 * goes through one NoHttp queue and one shared listener, whose what code picks the handler: 5
 * fills the form, 3, 4 and 6 load the category lists, 7 acknowledges a stock row delete, and 1
 * answers the final submission. A submit tap runs upGoods, which validates the form, copies the
 * photo lists into working queues and starts a chain on background threads: logo upload, then
 * carousel uploads, then detail uploads, and finally sAuthGoods. Photo lists mix remote URLs,
 * which start with "http" and are sent unchanged, with local paths, which are uploaded to OBS
 * first. mData is shared with the stock list adapter, and each photo grid shares its list with its
 * adapter.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.telvonia.management.bean.FirstFeiLeiBean;
import com.telvonia.management.bean.GoodsInfoBean;
import com.telvonia.management.bean.ItemBean;
import com.telvonia.management.fragment.TakePhotoDialogFragment;
import com.telvonia.management.ui.ListViewAdapter;
import com.telvonia.management.ui.MScrollerGridView;
import com.telvonia.management.ui.MyListView;
import com.telvonia.management.ui.ProgressDialog;
import com.telvonia.management.ui.SpinerPopWindow;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo capture and crop results come back through the takeSuccess, takeFail and takeCancel
 * callbacks of the TakePhotoActivity base class. Every registered view tap is routed to the single
 * onClick switch.
 */
public class EditGoodsActivity extends TakePhotoActivity implements View.OnClickListener {

    private LinearLayout mIvBack;
    private TextView mTvTitle;
    private EditText mGoodsName;
    private TextView mTvYiji;
    private TextView mTvErji;
    private TextView mTvTianjia;
    private MyListView mLvKucun;
    private ImageView mIv1;
    private LinearLayout mLlDaodian;
    private ImageView mIv2;
    private LinearLayout mLlSonghuo;
    private ImageView mIv3;
    private LinearLayout mLlKuaidi;
    private ImageView mIvLogo;
    private MScrollerGridView mGvLunbo;
    private MScrollerGridView mGvXiangqing;
    private EditText mEdJianjie;
    private TextView mSubmit;
    private SpinerPopWindow<String> mSpinerPopWindow;
    private SpinerPopWindow<String> mSpinerPopWindow1;
    /**
     * One request field is reused by every request builder; each builder overwrites it before
     * queuing, so it only ever holds the most recent request.
     */
    private  Request<JSONObject> request;
    private String token;
    /**
     * Category id sent as categoryId on submit. It comes from the loaded goods' groupId, from the
     * first child after a new first level is picked, or from a second-level pick.
     */
    private int categoryId;
    /**
     * First-level titles in the same order as firstFeiLeiBeanData, so a popup position indexes
     * both lists.
     */
    private ArrayList<String> list=new ArrayList<>();
    /**
     * Second-level titles kept index-aligned with erjiData; both second-level handlers clear it
     * before refilling.
     */
    private ArrayList<String> list1=new ArrayList<>();
    private String parentId;
    private List<ItemBean> mData = new ArrayList<>();
    private RequestQueue mQueue;
    private ProgressDialog progressDialog;
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    private List<FirstFeiLeiBean.DataBean> erjiData;
    private ListViewAdapter listViewAdapter;
    /**
     * Either the remote logo URL of the loaded goods or a local path after a new logo is picked.
     * uplogoPhoto chooses between reuse and upload by the "http" prefix.
     */
    private String logpath;
    private TakePhoto takePhoto;
    private TakePhotoDialogFragment dialogFragmentLogo;
    private TakePhotoDialogFragment dialogFragmentimage;
    private TakePhotoDialogFragment dialogFragmentXiangqing;
    /**
     * Tells takeSuccess where a picked photo goes: 0 logo, 1 carousel grid, 2 detail grid. The
     * initial -1 matches none of them.
     */
    private int tag=-1;
    /**
     * Carousel grid entries in display order: remote URLs, local paths of newly picked photos,
     * then the add-tile marker.
     */
    private List<String>pathList=new ArrayList<>();
    private List<String>pathList1=new ArrayList<>();
    private ImageAdapter imageAdapter;
    private ImageAdapter imageAdapter1;
    private EditText ed_jujueliyou;
    /**
     * Goods id from the intent extra "id". It is used in the info URL and sent back as "id" on
     * submit.
     */
    private String goodsid;
    private TextView mTvJujue;
    /**
     * Final remote URL of the logo. uplogoPhoto fills it before the chain moves on, and sAuthGoods
     * sends it as mainPhoto.
     */
    private String logoUrl;
    /**
     * Created in onCreate and closed when the upload chain reaches sAuthGoods. The what 1 handlers
     * create a new one so that a later submit can upload again.
     */
    private ObsClient obsClient;
    /**
     * Endpoint and keys are passed to every ObsClient constructor in this class.
     */
    String endPoint = Constant.OBS_ENDPOINT;
    String ak = "YOUR_OBS_ACCESS_KEY";
    String sk = "YOUR_OBS_SECRET_KEY";
    /**
     * Single listener for every queued request. The what argument picks the branch: 1 submit, 3
     * first-level list, 4 and 6 second-level list, 5 goods info, 7 stock row delete.
     */
    OnResponseListener <JSONObject> responseListener=new OnResponseListener <JSONObject>() {
        @Override
        public void onStart(int what) {
            // The dialog is created lazily on the first request and then reused. uplogoPhoto shows
            // the same instance, so one dialog covers both queue requests and uploads.
            if (progressDialog==null){
                progressDialog=new ProgressDialog(EditGoodsActivity.this,"正在加载...");
                progressDialog.show();
            }else{
                progressDialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Gson gson=new Gson();
            Log.e("onStart",response.get().toString()+"--");
            switch (what){
                case 1:
                    try {
                        // Code 1 means the submission was accepted and the screen closes. Code 0
                        // shows the server message, and any other code does nothing.
                        int code = response.get().getInt("code");
                        if (code==1){
                            finish();

                        }else if (code==0){
                            // The client was closed after this submit; the next attempt needs a new one.
                            obsClient = new ObsClient(ak, sk, endPoint);
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        int code = response.get().getInt("code");
                        if (code==1){
                            finish();
                        }else{
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:

                    try {
                        int code = response.get().getInt("code");
                        if (code==1){
                            // The reply is parsed into a bean. initData then appends its titles to
                            // list before the popup is built on that list.
                            FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            firstFeiLeiBeanData = firstFeiLeiBean.getData();
                            initData();
                            mSpinerPopWindow = new SpinerPopWindow<String>(EditGoodsActivity.this,list, itemClickListener);

                        }else if (code==0){
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Second-level siblings of the loaded goods' first level, requested from the what
                // 5 handler. Unlike what 6, this keeps the loaded second-level text and categoryId
                // and only rebuilds the popup.
                case 4:
                    try {
                        int code = response.get().getInt("code");
                        if (code==1){
                            list1.clear();
                            FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            erjiData = firstFeiLeiBean.getData();
                            for (int i = 0; i <erjiData.size() ; i++) {
                                list1.add(erjiData.get(i).getTitle());
                            }

                            mSpinerPopWindow1 = new SpinerPopWindow<String>(EditGoodsActivity.this,list1, itemClickListener1);

                        }else if (code==0){
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to getinfo: copies every field of the loaded goods into the form and into
                // the shared lists behind the adapters.
                case 5:
                    try {
                        int code = response.get().getInt("code");
                        Log.e("onStart",response.get().toString()+"--");
                        if (code==1){
                            GoodsInfoBean goodsInfoBean = gson.fromJson(response.get().toString(), GoodsInfoBean.class);
                            GoodsInfoBean.BarterGoodsBean barterGoods = goodsInfoBean.getBarterGoods();
                            mGoodsName.setText(barterGoods.getName());
                            // The goods' groupId becomes categoryId, so a form whose category is
                            // left unchanged submits the same value back.
                            categoryId=barterGoods.getGroupId();
                            parentId=barterGoods.getParentId()+"";
                            mTvYiji.setText(barterGoods.getParentCategoryName());
                            mTvErji.setText(barterGoods.getCategoryName());
                            // Fetches the second-level list for the loaded first level (what 4) so
                            // that tv_erji can open a popup.
                            erjifeiLei(parentId+"");
                            List <GoodsInfoBean.BarterGoodsBean.GoodsTypeBean> goodsType = barterGoods.getGoodsType();
                            // Each stock type becomes an ItemBean that carries its server id. Rows
                            // added with tv_tianjia have no id; deletion and sAuthGoods both rely
                            // on that difference.
                            for (int i = 0; i <goodsType.size() ; i++) {
                                ItemBean itemBean = new ItemBean();
                                itemBean.setName(goodsType.get(i).getType());
                                itemBean.setId(goodsType.get(i).getId()+"");
                                itemBean.setPrice(goodsType.get(i).getBarterPrice()+"");
                                itemBean.setStock(goodsType.get(i).getQuantity()+"");
                                mData.add(itemBean);
                            }
                            listViewAdapter.notifyDataSetChanged();
                            String deliveType = barterGoods.getDeliveType();
                            Log.e("deliveType",deliveType);
                            // A substring test on the stored string; for example "1,3," turns on
                            // options 1 and 3 and leaves option 2 off. sAuthGoods rebuilds the
                            // string in the same form.
                            if (deliveType.indexOf("1")!=-1){
                                ischoose1=true;
                                mIv1.setBackgroundResource(R.mipmap.xuanzhonglv);
                            }
                            if (deliveType.indexOf("2")!=-1){
                                ischoose2=true;
                                mIv2.setBackgroundResource(R.mipmap.xuanzhonglv);
                            }
                            if (deliveType.indexOf("3")!=-1){
                                ischoose3=true;
                                mIv3.setBackgroundResource(R.mipmap.xuanzhonglv);
                            }
                            // Storing the remote URL here lets uplogoPhoto skip the logo upload
                            // unless a new logo is picked later.
                            logpath=barterGoods.getMainPhoto();
                            Glide.with(EditGoodsActivity.this).load(barterGoods.getMainPhoto()).into(mIvLogo);
                            if (!TextUtils.isEmpty(barterGoods.getDetails())){
                                mEdJianjie.setText(barterGoods.getDetails().toString());
                            }

                            String goodsPhoto = barterGoods.getGoodsPhoto();
                            //轮播图
                            if (!TextUtils.isEmpty(goodsPhoto)){
                                // Comma-separated URLs; for example "a,b" adds two tiles before
                                // the marker.
                                String[] split1 = goodsPhoto.split(",");
                                for (int i = 0; i <split1.length ; i++) {
                                    pathList.add(split1[i]);
                                }
                            }
                            // "111" marks the trailing add tile in the grid and must stay
                            // last.
                            pathList.add("111");
                            imageAdapter.notifyDataSetChanged();
                            String pictures = barterGoods.getPictures();
                            //详情图
                            if (!TextUtils.isEmpty(pictures)){
                                String[] split2 = pictures.split(",");
                                for (int i = 0; i <split2.length ; i++) {
                                    pathList1.add(split2[i]);
                                }
                            }
                            pathList1.add("111");
                            imageAdapter1.notifyDataSetChanged();
                        }else if (code==0){
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to a new first-level pick (erjifeiLei1). It resets the second level to the
                // first child and its id, so the old second-level choice cannot stay paired with a
                // new parent.
                case 6:
                    try {
                        int code = response.get().getInt("code");
                        if (code==1){
                            list1.clear();
                            FirstFeiLeiBean firstFeiLeiBean = gson.fromJson(response.get().toString(), FirstFeiLeiBean.class);
                            erjiData = firstFeiLeiBean.getData();
                            for (int i = 0; i <erjiData.size() ; i++) {
                                list1.add(erjiData.get(i).getTitle());
                            }
                            // A first level without children leaves the placeholder, which
                            // upGoods refuses.
                            if (list1.isEmpty()) {
                                mTvErji.setText("请选择二级分类");
                            } else {
                                mTvErji.setText(list1.get(0));
                                categoryId = erjiData.get(0).getId();
                            }
                            mSpinerPopWindow1 = new SpinerPopWindow<String>(EditGoodsActivity.this,list1, itemClickListener1);

                        }else if (code==0){
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The row was already removed from mData before this request was sent, so a
                // failure here only shows a message and does not restore the row.
                case 7:
                    try {
                        int code = response.get().getInt("code");
                        if (code==1){
                            ToastUtil.showShortToast("删除成功");
                        }else if (code==0){
                            ToastUtil.showShortToast(response.get().getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Runs for every what code. Only the submit failure also needs a new OBS client.
        @Override
        public void onFailed(int what, Response <JSONObject> response) {
            if (what==1){
                obsClient = new ObsClient(ak, sk, endPoint); // 上传链结束时已关闭，重试需新的
            }
            ToastUtil.showShortToast("网络异常，请稍后重试");
        }

        // onStart always runs first and sets progressDialog, so it is non-null here.
        @Override
        public void onFinish(int what) {
            progressDialog.dismiss();
        }
    };

    /**
     * GET with the goods id appended to the path; the reply is handled under what 5.
     */
    private void getinfo(){
        request= NoHttp.createJsonObjectRequest(Constant.BARTERGOODSINFO+"/"+goodsid, RequestMethod.GET);
        request.addHeader("JWTToken",token);
        mQueue.add(5,request,responseListener);
    }

    /**
     * Appends titles in bean order, which keeps list and firstFeiLeiBeanData index-aligned.
     */
    private void initData() {
        for (int i = 0; i <firstFeiLeiBeanData.size() ; i++) {
            list.add(firstFeiLeiBeanData.get(i).getTitle());
        }
    }

    /**
     * Type 1 with parentId "0" asks for the top-level categories; the reply is handled under what
     * 3.
     */
    private void feiLei(){
        request= NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("type",1);
        request.add("parentId","0");
        mQueue.add(3,request,responseListener);
    }

    /**
     * Sends the server id of a removed stock row as "ids"; the reply is handled under what 7.
     */
    private void bartergoodstype(String ids){
        request= NoHttp.createJsonObjectRequest(Constant.BARTERGOODSTYPE, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("ids",ids);
        mQueue.add(7,request,responseListener);
    }
    /**
     * Same request as erjifeiLei1; the two differ only in the what code. Here it is 4, so the
     * current second-level selection is kept.
     */
    private void erjifeiLei(String id){
        request= NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("type",3);
        request.add("parentId",id);
        mQueue.add(4,request,responseListener);
    }

    /**
     * Uses what 6, so the reply resets the second-level text and categoryId to the first child.
     */
    private void erjifeiLei1(String id){
        request= NoHttp.createJsonObjectRequest(Constant.CLASSIFY, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("type",3);
        request.add("parentId",id);
        mQueue.add(6,request,responseListener);
    }
    /**
     * mQueue and token must exist before getinfo and feiLei run, because both read them. The
     * replies to those requests fill views and adapters that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newly_goods);
        mQueue = NoHttp.newRequestQueue();
        obsClient = new ObsClient(ak, sk, endPoint);
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
        MyApplication.getInstance().addActivity(this);
        // Token stored at login, or an empty string if none is stored. Every request sends it as
        // the JWTToken header.
        token= SPUtils.get(this,"ManagementMyToken","")+"";
        goodsid=getIntent().getStringExtra("id");
        getinfo();
        feiLei();
        initView();

    }

    /**
     * Binds every form view before onListener attaches listeners and adapters to them.
     */
    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mGoodsName = findViewById(R.id.goods_name);
        mTvYiji = findViewById(R.id.tv_yiji);
        mTvErji = findViewById(R.id.tv_erji);
        mTvTianjia = findViewById(R.id.tv_tianjia);
        mLvKucun = findViewById(R.id.lv_kucun);
        mIv1 = findViewById(R.id.iv_1);
        mLlDaodian = findViewById(R.id.ll_daodian);
        mIv2 = findViewById(R.id.iv_2);
        mLlSonghuo = findViewById(R.id.ll_songhuo);
        mIv3 = findViewById(R.id.iv_3);
        mLlKuaidi = findViewById(R.id.ll_kuaidi);
        mIvLogo = findViewById(R.id.iv_logo);
        mGvLunbo = findViewById(R.id.gv_lunbo);
        mGvXiangqing = findViewById(R.id.gv_xiangqing);
        mEdJianjie = findViewById(R.id.ed_jianjie);
        ed_jujueliyou = findViewById(R.id.ed_jujueliyou);
        mSubmit = findViewById(R.id.submit);
        mTvJujue = findViewById(R.id.tv_jujue);
        onListener();
    }

    private void onListener() {
        mIvBack.setOnClickListener(this);
        mTvYiji.setOnClickListener(this);
        mTvErji.setOnClickListener(this);
        mTvTianjia.setOnClickListener(this);
        mLlDaodian.setOnClickListener(this);
        mLlSonghuo.setOnClickListener(this);
        mLlKuaidi.setOnClickListener(this);
        mIvLogo.setOnClickListener(this);
        mTvJujue.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // mData is shared with the adapter, so rows are edited in place and read back in
        // sAuthGoods.
        listViewAdapter = new ListViewAdapter(EditGoodsActivity.this, mData);
        mLvKucun.setAdapter(listViewAdapter);
        // Stock row delete: the server is told only for rows that have an id, but the row always
        // leaves the list at once.
        listViewAdapter.setOnClickMyTextView(new ListViewAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(int position) {
                // only stock entries already saved on the server have an id to delete
                String typeId = mData.get(position).getId();
                if (!TextUtils.isEmpty(typeId)) {
                    bartergoodstype(typeId);
                }
                mData.remove(position);
                listViewAdapter.notifyDataSetChanged();
            }
        });
        //上传照片
        imageAdapter = new ImageAdapter(this,pathList);
        imageAdapter1 = new ImageAdapter(this,pathList1);
        mGvLunbo.setAdapter(imageAdapter);
        mGvXiangqing.setAdapter(imageAdapter1);
        // Removing a tile edits the grid list directly. upGoods copies from that list, so a photo
        // removed before submit is neither uploaded nor sent.
        imageAdapter1.setOnClickMyTextView(new ImageAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(int position) {
                pathList1.remove(position);
                imageAdapter1.notifyDataSetChanged();
            }
        });
        imageAdapter.setOnClickMyTextView(new ImageAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(int position) {
                pathList.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        mGvXiangqing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                // The marker tile opens the picker. A size of 6 means five photos plus the marker,
                // which is the limit.
                if ("111".equals(pathList1.get(position))) {
                    if (pathList1.size()==6){
                        ToastUtil.showShortToast("最多上传5张");
                        return;
                    }
                    tag=2;
                    dialogFragmentXiangqing.setCancelable(true);
                    dialogFragmentXiangqing.show(getSupportFragmentManager(), "dialog_to_take_photo");

                } else {
                    // Other tiles open the browser on a copy without the marker. The marker is
                    // always last, so the tapped position is still the right index in the copy.
                    Intent intent = new Intent();
                    ArrayList <String> strings = new ArrayList <>();
                    strings.addAll(pathList1);
                    strings.remove("111");
                    intent.putStringArrayListExtra("images", strings);
                    intent.putExtra("position", position);
                    intent.setClass(EditGoodsActivity.this, PictureBrowseActivity.class);
                    startActivity(intent);
                }

            }
        });
        mGvLunbo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                // Same tile logic as the detail grid, but for the carousel list with tag 1.
                if ("111".equals(pathList.get(position))) {
                    if (pathList.size()==6){
                        ToastUtil.showShortToast("最多上传5张");
                        return;
                    }
                    tag=1;
                    dialogFragmentimage.setCancelable(true);
                    dialogFragmentimage.show(getSupportFragmentManager(), "dialog_to_take_photo");
                } else {
                    Intent intent = new Intent();
                    ArrayList <String> strings = new ArrayList <>();
                    strings.addAll(pathList);
                    strings.remove("111");
                    intent.putStringArrayListExtra("images", strings);
                    intent.putExtra("position", position);
                    intent.setClass(EditGoodsActivity.this, PictureBrowseActivity.class);
                    startActivity(intent);
                }
            }
        });
        //图片上传
        takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // The three dialogs behave the same way; only the tag set by the tap that opens them
        // decides where the result goes.
        dialogFragmentLogo = new TakePhotoDialogFragment(this);
        dialogFragmentimage=new TakePhotoDialogFragment(this);
        dialogFragmentXiangqing=new TakePhotoDialogFragment(this);
        setDialogFragment(dialogFragmentLogo);
        setDialogFragment(dialogFragmentimage);
        setDialogFragment(dialogFragmentXiangqing);
    }

    /**
     * Both choices crop into a new temp file under external storage, named by the current time in
     * milliseconds, and create the /temp folder first if it is missing.
     */
    private void setDialogFragment(final TakePhotoDialogFragment dialogFragment) {
        dialogFragment.setOnDialogClickListener(new TakePhotoDialogFragment.OnDialogClickListener() {
            @Override
            public void onTakePhotoClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                dialogFragment.dismiss();
            }

            @Override
            public void onAlbumClickListener() {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                dialogFragment.dismiss();
            }
        });
    }
    /**
     * Cancel and failure only forward to the base class, so tag and the lists stay unchanged.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The marker is removed, the new path is appended and the marker is re-added, which keeps it
     * last; for example [a, 111] becomes [a, new, 111].
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        String originalPath = image.getOriginalPath();
        Log.e("takeSuccess", image.getOriginalPath()+"---");
        // A new logo replaces logpath with a local path, so uplogoPhoto will upload it instead of
        // reusing the remote URL.
        if (tag==0){
            logpath=originalPath;
            Log.e("takeSuccess", image.getOriginalPath());
            Glide.with(this).load(image.getOriginalPath()).into(mIvLogo);
        }else if (tag==1){
            pathList.remove("111");
            pathList.add(originalPath);
            pathList.add("111");
            imageAdapter.notifyDataSetChanged();

        }else if (tag==2){
            pathList1.remove("111");
            pathList1.add(originalPath);
            pathList1.add("111");
            imageAdapter1.notifyDataSetChanged();

        }
    }
    /**
     * Checks run in order and stop at the first failure: name, category, logo, carousel and detail
     * photos. The category text still contains "二级分类" while it shows the placeholder, which counts
     * as no choice.
     */
    private void upGoods() {
        if (mGoodsName.getText().toString().equals("")) {
            ToastUtil.showShortToast("商品名称不能为空");
            return;
        }
        if (mTvErji.getText().toString().contains("二级分类")){
            ToastUtil.showShortToast("请选择分类");
            return;
        }
        if (TextUtils.isEmpty(logpath)){
            ToastUtil.showShortToast("请上传缩略图");
            return;
        }
        // Working copies for the upload chain. The grids' own lists are left intact because
        // sAuthGoods re-reads them for the URLs already on the server.
        upList.clear();
        upList1.clear();
        // Uploads of an earlier refused attempt are not sent twice.
        urlList.clear();
        urlList1.clear();
        upList.addAll(pathList);
        upList1.addAll(pathList1);
        upList.remove("111");
        upList1.remove("111");
        if (upList.size()==0){
            ToastUtil.showShortToast("请上传轮播图");
            return;
        }
        if (upList1.size()==0){
            ToastUtil.showShortToast("请上传详情图");
            return;
        }
        // Upload chain: logo, then carousel photos, then detail photos, then sAuthGoods. Each
        // step starts the next only on success.
        uplogoPhoto(logpath);
    }
    /**
     * 上传logo
     */
    private void uplogoPhoto(final String url) {
        if (progressDialog==null){
            progressDialog=new ProgressDialog(EditGoodsActivity.this,"正在加载...");
            progressDialog.show();
        }else{
            progressDialog.show();
        }
        if (url.startsWith("http")){
            logoUrl=logpath;
            // upGoods returns before this point when upList is empty, so the chain always moves on
            // to the carousel step here.
            if (upList.size()>0){
                upIdjPhoto(upList.get(0));
            }
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(url);
                    if (!file.exists()) {
                        Log.e("TAG", "文件为空或不存在就没必要上传了");
                        return;
                    }
                    //获取上传文件的扩展名
                    String substring = "";
                    if (file.isFile()) {
                        String name = file.getName();
                        // The extension keeps its dot; for example "1700.jpg" gives ".jpg", which
                        // is added to the time-based object name.
                        substring = name.substring(file.getName().lastIndexOf("."));
                    }
                    //桶名
                    String bucketName = "nyh";
                    //对象名字: 即传到OBS桶上的名字，名字不能重复
                    String obejectName = "ios/storePicture/web_0/" + System.currentTimeMillis() + substring;
                    // A null result ends the chain here without any next step and without a
                    // submit.
                    PutObjectResult result = ToolUtils.putObject(obsClient, bucketName, obejectName, file, progressDialog);
                    if (result == null) {
                        return;
                    }
                    if (result.getStatusCode() == 200) {
                        //上传成功
                        logoUrl=result.getObjectUrl();
                        if (upList.size()>0){
                            upIdjPhoto(upList.get(0));
                        }
                    } else {
                        //上传失败
                        progressDialog.dismiss();
                        ToastUtil.showShortToast("上传图片错误");

                    }
                    Log.e("TransferPercentage", result.getStatusCode() + "==" + result.getObjectUrl());
                }
            }).start();
        }

    }
    /**
     * Working queues for the chain. Remote entries are dropped and the head entry is removed after
     * each upload until the queue is empty.
     */
    private List<String> upList =new ArrayList<>();
    private List<String> upList1 =new ArrayList<>();
    /**
     * Remote URLs of newly uploaded carousel and detail photos, in upload order.
     */
    List<String> urlList =new ArrayList<>();
    List<String> urlList1 =new ArrayList<>();

    private void upIdjPhoto(final String url) {

        // Stepping i back after a removal checks the element that moved into that slot; for
        // example [h1, h2, p] loses h1 and h2 and keeps p.
        for (int i = 0; i < upList.size(); i++) {
            Log.e("pathList1",upList .get(i)+"--"+i);
            if (upList.get(i).startsWith("http")){
                upList.remove(i);
                i=i-1;
            }
        }
        // Nothing local left, so this moves straight on to the detail photos. upGoods has already
        // made sure upList1 is non-empty.
        if (upList.size()==0){
            upxiangqingPhoto(upList1.get(0));
            return;
        }
        // Uploads only the head of upList. On success it records the URL, removes the head and
        // calls this method again, which starts a new thread for each file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(upList.get(0));
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    return;
                }
                //获取上传文件的扩展名
                String substring = "";
                if (file.isFile()) {
                    String name = file.getName();
                    substring = name.substring(file.getName().lastIndexOf("."));
                }
                //对象名字: 即传到OBS桶上的名字，名字不能重复
                String obejectName = "ios/storePicture/web_0/" + System.currentTimeMillis() + substring;
                PutObjectResult result = ToolUtils.putObject(obsClient, "nyh", obejectName, file, progressDialog);
                if (result == null) {
                    return;
                }
                if (result.getStatusCode() == 200) {
                    //上传成功
                    String objectUrl =result.getObjectUrl();
                    // Uploaded URLs are collected in order and appended after the remote ones in
                    // sAuthGoods.
                    urlList.add(objectUrl);
                    upList.remove(0);
                    if (upList.size()>0){
                        upIdjPhoto(upList.get(0));
                    }else{
                        upxiangqingPhoto(upList1.get(0));
                    }
                } else {
                    //上传失败
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");

                }
            }
        }).start();
    }
    /**
     * Detail-photo step with the same strip-then-upload logic as upIdjPhoto. When nothing local
     * remains it submits and then closes the OBS client.
     */
    private void upxiangqingPhoto(final String url) {
        for (int i = 0; i < upList1.size(); i++) {
            if (upList1.get(i).startsWith("http")){
                upList1.remove(i);
                i=i-1;
            }
        }
        // This is where the chain ends when every detail photo is already remote: submit first,
        // then close the client.
        if (upList1.size()==0){
            Log.e("pathList",pathList.size()+"");
            sAuthGoods();
            try {
                obsClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same head-of-queue upload as upIdjPhoto.
                File file = new File(upList1.get(0));
                if (!file.exists()) {
                    Log.e("TAG", "文件为空或不存在就没必要上传了");
                    return;
                }
                //获取上传文件的扩展名
                String substring = "";
                if (file.isFile()) {
                    String name = file.getName();
                    substring = name.substring(file.getName().lastIndexOf("."));
                }
                //对象名字: 即传到OBS桶上的名字，名字不能重复
                String obejectName = "ios/storePicture/web_0/" + System.currentTimeMillis() + substring;
                PutObjectResult result = ToolUtils.putObject(obsClient, "nyh", obejectName, file, progressDialog);
                if (result == null) {
                    return;
                }
                if (result.getStatusCode() == 200) {
                    //上传成功
                    String objectUrl =result.getObjectUrl();
                    urlList1.add(objectUrl);
                    upList1.remove(0);
                    if (upList1.size()>0){
                        upxiangqingPhoto(upList1.get(0));
                    }else{
                        sAuthGoods();
                        try {
                            obsClient.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //上传失败
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("上传图片错误");
                }
            }
        }).start();
    }
    /**
     * Builds the JSON body from the form, the shared lists and the URLs gathered by the chain,
     * then queues it under what 1. It can run on an upload thread, because the chain calls it from
     * there.
     */
    private void sAuthGoods() {
        Log.e("pathList1",pathList.size()+"");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i <mData.size() ; i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("type", mData.get(i).getName());
                // The price text 面议 is sent as -1; any other price text is sent as typed.
                if ("面议".equals(mData.get(i).getPrice())){
                    jsonObject1.put("barterPrice","-1");
                }else{
                    jsonObject1.put("barterPrice", mData.get(i).getPrice());
                }

                jsonObject1.put("quantity", mData.get(i).getStock());
                // Only server rows carry an id, so rows added in this session are sent without
                // one.
                if (!TextUtils.isEmpty(mData.get(i).getId())){
                    jsonObject1.put("id",mData.get(i).getId());
                }
                array.put(jsonObject1);
            }
            goodsTypeStr = array.toString();
            // Builds a trailing-comma list; for example options 1 and 3 give "1,3,".
            String deliveType = "";
            if (ischoose1) {
                deliveType = deliveType + 1 + ",";
            }
            if (ischoose2) {
                deliveType = deliveType + 2 + ",";
            }
            if (ischoose3) {
                deliveType = deliveType + 3 + ",";
            }
            request= NoHttp.createJsonObjectRequest(Constant.AUTGOODSFLOW, RequestMethod.POST);
            request.addHeader("JWTToken", token);
            String fileUrl="";
            // Remote URLs from the grid come first, then newly uploaded ones; for example [http a,
            // /sd/b, 111] with urlList [http c] gives "http a,http c,". Local paths and the marker
            // are skipped.
            for (int i = 0; i <pathList.size() ; i++) {
                if (pathList.get(i).startsWith("http")){
                    fileUrl=fileUrl+pathList.get(i)+",";
                }
            }
            for (int i = 0; i <urlList.size() ; i++) {
                fileUrl=fileUrl+urlList.get(i)+",";
            }
            String imgUrl="";
            for (int i = 0; i <pathList1.size() ; i++) {
                if (pathList1.get(i).startsWith("http")){
                    imgUrl=imgUrl+pathList1.get(i)+",";
                }
            }
            for (int i = 0; i <urlList1.size() ; i++) {
                imgUrl=imgUrl+urlList1.get(i)+",";
            }
            jsonObject.put("id", goodsid);
            // autState was set by the tapped button before upGoods ran: 1 approve, 2 reject.
            jsonObject.put("autState", autState + "");
            jsonObject.put("name", mGoodsName.getText().toString());
            jsonObject.put("goodsCheckMsg", ed_jujueliyou.getText().toString());
            // autId is passed through from the intent unchanged.
            jsonObject.put("autId", getIntent().getStringExtra("autId"));
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("goodsTypeStr", goodsTypeStr);
            jsonObject.put("mainPhoto", logoUrl);
            // Drops the trailing comma, e.g. "a,b," gives "a,b". This needs at least one URL,
            // which upGoods's checks and a successful chain provide.
            jsonObject.put("goodsPhoto", fileUrl.substring(0, fileUrl.length() - 1));
            jsonObject.put("deliveType", deliveType);
            jsonObject.put("pictures", imgUrl.substring(0, imgUrl.length() - 1));
            jsonObject.put("details", mEdJianjie.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        request.setDefineRequestBodyForJson(jsonObject.toString());
        Log.e("personInfos", jsonObject.toString());

        mQueue.add(1, request, responseListener);
    }
    /**
     * Stays 0 until tv_jujue or submit is tapped; each of them sets it just before upGoods runs.
     */
    int autState=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_yiji:
                // The popup exists only after the first-level reply (code 3) has arrived; until
                // then a tap does nothing.
                if (mSpinerPopWindow == null) break;
                mSpinerPopWindow.setWidth(mTvYiji.getWidth());
                mSpinerPopWindow.showAsDropDown(mTvYiji);
                break;
            case R.id.tv_erji:
                // The popup exists only after a second-level reply (code 4 or 6) has arrived; until
                // then a tap does nothing.
                if (mSpinerPopWindow1 == null) break;
                mSpinerPopWindow1.setWidth(mTvErji.getWidth());
                mSpinerPopWindow1.showAsDropDown(mTvErji);
                break;
            // A new empty row has no id, so deleting it makes no server call and submitting it
            // sends no id.
            case R.id.tv_tianjia://添加库存
                mData.add(new ItemBean());
                listViewAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_logo://上传logo
                tag=0;
                dialogFragmentLogo.setCancelable(true);
                dialogFragmentLogo.show(getSupportFragmentManager(), "dialog_to_take_photo");
                break;
            // The three delivery rows toggle their own flag and swap the icon between the two
            // mipmap images; only the flags are read on submit.
            case R.id.ll_daodian:
                if (ischoose1) {
                    mIv1.setBackgroundResource(R.mipmap.weixuanzhongh);
                    ischoose1 = false;
                } else {
                    mIv1.setBackgroundResource(R.mipmap.xuanzhonglv);
                    ischoose1 = true;
                }
                break;
            case R.id.ll_songhuo:
                if (ischoose2) {
                    mIv2.setBackgroundResource(R.mipmap.weixuanzhongh);
                    ischoose2 = false;
                } else {
                    mIv2.setBackgroundResource(R.mipmap.xuanzhonglv);
                    ischoose2 = true;
                }
                break;
            case R.id.ll_kuaidi:
                if (ischoose3) {
                    mIv3.setBackgroundResource(R.mipmap.weixuanzhongh);
                    ischoose3 = false;
                } else {
                    mIv3.setBackgroundResource(R.mipmap.xuanzhonglv);
                    ischoose3 = true;
                }
                break;
            // Reject and approve go through the same validation and uploads; only autState and the
            // text in ed_jujueliyou tell them apart on the server.
            case R.id.tv_jujue://拒绝
                autState=2;
                upGoods();
                break;
            case R.id.submit://通过
                autState=1;
                upGoods();
                break;
        }
    }

    /**
     * All delivery options start unselected; the loaded goods turn on the ones it has.
     */
    boolean ischoose1 = false;
    boolean ischoose2 = false;
    boolean ischoose3 = false;

    /**
     * The position indexes list and firstFeiLeiBeanData together. The new parent's children are
     * requested under what 6, which resets the second level.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            mTvYiji.setText(list.get(position));
            //一级分类
            parentId = String.valueOf(firstFeiLeiBeanData.get(position).getId());
            erjifeiLei1(parentId);
        }
    };
    private String goodsTypeStr;
    /**
     * The position indexes list1 and erjiData together, so categoryId follows the shown title.
     */
    private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
            mSpinerPopWindow1.dismiss();
            mTvErji.setText(list1.get(position));
            //二级分类
            categoryId = erjiData.get(position).getId();
        }
    };

    /**
     * 设置压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Uses the system gallery instead of the library's own and turns on image correction for every
     * pick.
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 图片裁剪参数
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(ScreenUtil.dip2px(this, 300)).setOutputY(ScreenUtil.dip2px(this, 400));
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * On each press the keyboard is hidden if a text field has focus and the touch falls outside
     * it. The event is still passed on, so the tap also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftop);
            int left = leftop[0];
            int top = leftop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;

            } else {

                return true;

            }
        }
        return false;
    }

    //获取InputMethodManager，隐藏软键盘
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
