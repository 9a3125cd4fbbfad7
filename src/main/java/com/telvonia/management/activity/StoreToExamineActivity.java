/*
 * Shows one company certification record with its review status and lets the user go on to edit
 * it. onCreate creates a NoHttp queue and reads the stored token, then initView binds the views
 * and calls getData with the id from the info extra. The GET reply, tagged 0, goes to
 * responseListener: onStart shows a loading dialog, onSucceed fills the screen from
 * CompanyautBean, and onFinish hides the dialog. The record's state picks the status badge, the
 * rejection reason and the submit button, and its company type picks between the store and contact
 * layouts. Submit opens EditStoreActivity with the record's autId and closes this screen.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.CompanyautBean;
import com.telvonia.management.ui.ProgressDialog;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.SPUtils;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreToExamineActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLLianXiRen;
    private EditText mLEdLianxiren;
    private View mView1;
    private TextView mCompanyName;
    private TextView tv_yewuyuan;
    private TextView mLegalPersonName;
    private LinearLayout mLlFaren, mLlShangjia;
    private TextView mCompanyLocation;
    private TextView mCompanyAddressDetail;
    private TextView mContactPhone;
    private View mView3;
    private TextView mBlNum;
    private LinearLayout mLlZhizhao;
    private TextView mTvZhizhao;
    private ImageView mBlImg;
    private RelativeLayout mRlBlImg;
    private ImageView mIdJust;
    private ImageView mIdBack;
    private TextView mTvShibai;
    private ImageView mIvShenhe;
    private ImageView mIvChenggong;
    private LinearLayout mLlShenhe;
    private RelativeLayout mRlJust;
    private RelativeLayout mRlBack;
    private LinearLayout mBusinessPhoto;
    private View mView4;
    private TextView mSubmit;
    private LinearLayout ll_shenhe;
    private TextView tv_yuanyin;
    private ImageView iv_chenggong;
    private TextView tv_shibai;
    private ImageView iv_shenhe;

    /**
     * Starts as the info extra used in the request URL; a successful reply replaces it with the
     * record's own autId, which submit then passes on.
     */
    private String autId;
    private int categoryId;
    private String blImg;
    private String cityCode;
    private String countyCode;
    private String idJust;
    private String idBack;
    private String provinceCode;

    private RequestQueue mQueue;
    private Request<JSONObject> request;
    private ProgressDialog progressDialog;
    private String token;


    /**
     * Record from the last successful reply; null until one arrives.
     */
    private CompanyautBean.BarterCompanyAutBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_to_examine);


        // This queue belongs to the activity alone and is separate from the BaseActivity queue
        // used by the other screens; onDestroy stops it.
        mQueue = NoHttp.newRequestQueue();
        // Prefixing with an empty string turns whatever SPUtils.get returns into a String without
        // a cast.
        token = "" + SPUtils.get(StoreToExamineActivity.this, "ManagementMyToken", "");

        initView();

    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mCompanyName = findViewById(R.id.company_name);
        tv_yewuyuan = findViewById(R.id.tv_yewuyuan);
        mLlShangjia = findViewById(R.id.ll_shangjia);
        mCompanyLocation = findViewById(R.id.company_location);
        mCompanyAddressDetail = findViewById(R.id.company_address_detail);
        mContactPhone = findViewById(R.id.contact_phone);
        mView4 = findViewById(R.id.view_4);
        mBlNum = findViewById(R.id.bl_num);
        mLlZhizhao = findViewById(R.id.ll_zhizhao);
        mTvZhizhao = findViewById(R.id.tv_zhizhao);
        mBlImg = findViewById(R.id.bl_img);
        mRlBlImg = findViewById(R.id.rl_bl_img);
        mBusinessPhoto = findViewById(R.id.business_photo);
        mView1 = findViewById(R.id.view_1);
        mLLianXiRen = findViewById(R.id.ll_lianxiren);
        mLEdLianxiren = findViewById(R.id.ed_lianxiren);
        mLegalPersonName = findViewById(R.id.legal_person_name);
        mLlFaren = findViewById(R.id.ll_faren);
        mView3 = findViewById(R.id.view_3);
        mIdJust = findViewById(R.id.id_just);
        ll_shenhe = findViewById(R.id.ll_shenhe);
        iv_shenhe = findViewById(R.id.iv_shenhe);
        tv_shibai = findViewById(R.id.tv_shibai);
        tv_yuanyin = findViewById(R.id.tv_yuanyin);
        iv_chenggong = findViewById(R.id.iv_chenggong);
        mTvShibai = findViewById(R.id.tv_shibai);
        mRlJust = findViewById(R.id.rl_just);
        mIdBack = findViewById(R.id.id_back);
        mRlBack = findViewById(R.id.rl_back);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);


        // If the extra is missing, autId is null and string concatenation puts the text null at
        // the end of the URL.
        autId = getIntent().getStringExtra("info");

        getData();
    }

    private void getData() {

        // The id goes straight onto the end of COMPANYAUT; no separator is added here.
        request = NoHttp.createJsonObjectRequest(Constant.COMPANYAUT + autId, RequestMethod.GET);
        request.addHeader("JWTToken", token);

        // Tag 0 matches the only case handled in onSucceed.
        mQueue.add(0, request, responseListener);
    }


    OnResponseListener<JSONObject> responseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            // The dialog is created once and shown again for later requests, so onFinish always
            // dismisses the same instance.
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(StoreToExamineActivity.this, "正在加载...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The screen was left before the reply came: nothing is shown any more.
            if (isDestroyed()) return;

            Gson gson = new Gson();
            Log.e("onStart", response.get().toString() + "--");

            switch (what) {

                case 0:

                    try {
                        int code = response.get().getInt("code");
                        // Only code 1 counts as success; any other code shows the server's message
                        // as a toast and leaves the fields unfilled.
                        if (1 == code) {

                            CompanyautBean companyautBean = gson.fromJson(response.get().toString(), CompanyautBean.class);

                            mData = companyautBean.getBarterCompanyAut();
                            // State is compared as text: 0 shows the pending badge plus submit, 1
                            // the success badge, and 2 the rejection block with its reason plus
                            // submit. For any other value, including null, none of these views
                            // change, and for 1 the submit button keeps whatever visibility it
                            // already had.
                            String state = mData.getState();
                            if ("0".equals(state)) {
                                ll_shenhe.setVisibility(View.GONE);
                                iv_shenhe.setVisibility(View.GONE);
                                iv_chenggong.setVisibility(View.VISIBLE);
                                iv_chenggong.setBackgroundResource(R.mipmap.daishenhe);
                                mSubmit.setVisibility(View.VISIBLE);
                            } else if ("1".equals(state)) {
                                ll_shenhe.setVisibility(View.GONE);
                                iv_shenhe.setVisibility(View.GONE);
                                iv_chenggong.setVisibility(View.VISIBLE);
                                iv_chenggong.setBackgroundResource(R.mipmap.shenhechenggong);

                            } else if ("2".equals(state)) {
                                ll_shenhe.setVisibility(View.VISIBLE);
                                iv_shenhe.setVisibility(View.VISIBLE);
                                iv_chenggong.setVisibility(View.GONE);
                                // Concatenation passes a String to setText even when the reason is
                                // absent, in which case it reads null.
                                tv_yuanyin.setText("" + mData.getMessage());
                                mSubmit.setVisibility(View.VISIBLE);

                            }


                            // Type 0 shows the store section. Any other value, including null,
                            // shows the contact field and hides the store section, licence rows
                            // and business photo.
                            if ("0".equals(mData.getCompanyType())) {
                                //商家
                                mLlShangjia.setVisibility(View.VISIBLE);
                                mLLianXiRen.setVisibility(View.GONE);
                            } else {
                                //业务联系人
                                mLLianXiRen.setVisibility(View.VISIBLE);

                                mLlShangjia.setVisibility(View.GONE);
                                mLlZhizhao.setVisibility(View.GONE);
                                mTvZhizhao.setVisibility(View.GONE);
                                mBusinessPhoto.setVisibility(View.GONE);
                            }

                            // The reply's autId replaces the one from the intent and is converted
                            // to a String so it can be put in the submit intent.
                            autId = "" + mData.getAutId();
                            blImg = mData.getBlAddress();
                            String blNum = mData.getBlNum();
                            cityCode = "" + mData.getCityCode();
                            countyCode = "" + mData.getCountyCode();
                            String cpAddr = mData.getCpAddr();
                            String cpName = mData.getCpName();
                            String cpTel = mData.getCpTel();
                            idJust = mData.getIdCard1();
                            idBack = mData.getIdCard2();

                            String name = mData.getName();
                            provinceCode = "" + mData.getProvinceCode();
                            categoryId = mData.getCategoryId();


                            mCompanyName.setText(cpName);
                            // The same name fills both the contact field and the legal person
                            // field.
                            mLEdLianxiren.setText(name);
                            mLegalPersonName.setText(name);
                            mCompanyAddressDetail.setText(cpAddr);
                            mContactPhone.setText(cpTel);
                            mBlNum.setText(blNum);

                            // The three image views are made visible before Glide loads blAddress,
                            // idCard1 and idCard2 into them; Glide.with on this activity ties the
                            // loads to its lifecycle.
                            mBlImg.setVisibility(View.VISIBLE);
                            mIdJust.setVisibility(View.VISIBLE);
                            mIdBack.setVisibility(View.VISIBLE);
                            Glide.with(StoreToExamineActivity.this).load(blImg).into(mBlImg);
                            Glide.with(StoreToExamineActivity.this).load(idJust).into(mIdJust);
                            Glide.with(StoreToExamineActivity.this).load(idBack).into(mIdBack);


                        } else {
                            ToastUtil.showShortToast(response.get().getString("message"));

                        }

                    } catch (JSONException e) {
                        // A missing or mistyped code or message ends handling here with only a
                        // stack trace, so the screen is not filled.
                        e.printStackTrace();
                    }


                    break;


            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {


        }

        @Override
        public void onFinish(int what) {
            // Depends on onStart having created progressDialog for this request.
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 每次打开都新建了请求队列，关闭时停止它的线程
        mQueue.stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.iv_back:
                finish();
                break;
            case R.id.submit:
                Intent intent = new Intent(StoreToExamineActivity.this, EditStoreActivity.class);
                // EditStoreActivity loads the record again by its autId.
                intent.putExtra("autId", autId);
                startActivity(intent);
                // Finishing here means leaving EditStoreActivity does not return to this screen and
                // its old data.
                finish();
                break;
        }
    }
}
