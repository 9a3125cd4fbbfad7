/*
 * Shows one goods record for audit and lets the user approve or reject it. initData calls
 * bartergoodsinfo, which fetches the record by the "id" intent extra, and the shared httpListener
 * fills the views from the reply. Both audit buttons go through autgoodsflow, which posts the same
 * id with a state value. Once the server reports success, the listener's second branch closes the
 * screen with result code 1. Both requests reuse the request field and are told apart only by the
 * "what" number passed to mQueue.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.GoodsTypeAdapter;
import com.telvonia.management.adapter.ImageAdapter;
import com.telvonia.management.bean.GoodsInfoBean;
import com.telvonia.management.ui.MScrollerGridView;
import com.telvonia.management.ui.MyListView;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token and mQueue are inherited rather than declared in this class, and every request here sends
 * token in the JWTToken header.
 */
public class AuditCommodityActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mIvBack;
    private TextView mTvTitle;
    private TextView mGoodsName;
    private TextView mTvYiji;
    private TextView mTvErji;
    private MyListView mLvKucun;
    private TextView mTvDaohuo;
    private TextView mTvSonghuo;
    private TextView mTvKuaidi;
    private ImageView mIvLogo;
    private MScrollerGridView mGvLunbo;
    private MScrollerGridView mGvXiangqing;
    private TextView mEdJianjie;
    private TextView mSubmit;
    private TextView mTvJujue;
    /**
     * Holds only the most recently built request; bartergoodsinfo and autgoodsflow each replace it
     * before queuing.
     */
    private Request<JSONObject> request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_commodity;
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mGoodsName = findViewById(R.id.goods_name);
        mTvYiji = findViewById(R.id.tv_yiji);
        mTvErji = findViewById(R.id.tv_erji);
        mLvKucun = findViewById(R.id.lv_kucun);
        mTvDaohuo = findViewById(R.id.tv_daohuo);
        mTvSonghuo = findViewById(R.id.tv_songhuo);
        mTvKuaidi = findViewById(R.id.tv_kuaidi);
        mIvLogo = findViewById(R.id.iv_logo);
        mGvLunbo = findViewById(R.id.gv_lunbo);
        mGvXiangqing = findViewById(R.id.gv_xiangqing);
        mEdJianjie = findViewById(R.id.ed_jianjie);
        mSubmit = findViewById(R.id.submit);
        mTvJujue = findViewById(R.id.tv_jujue);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    @Override
    protected void setListener() {
        mTvJujue.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bartergoodsinfo();
    }

    /**
     * Handles replies for both requests: what 0 is the goods lookup from bartergoodsinfo and what
     * 1 is the audit post from autgoodsflow, matching the numbers they pass to mQueue.add.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                case 0:
                    try {
                        // getInt and getString throw JSONException when the key is absent or of
                        // the wrong kind. The catch below only prints the stack trace, so such a
                        // reply leaves the screen unfilled.
                        int code = response.get().getInt("code");

                        String message = response.get().getString("message");

                        // A code of 1 is treated as success; any other code shows the server's
                        // message as a toast and changes nothing on screen.
                        if (1 == code) {
                            // The whole reply is parsed again with Gson into GoodsInfoBean, whose
                            // barterGoods part supplies every field shown below.
                            GoodsInfoBean goodsInfoBean = gson.fromJson(response.get().toString(), GoodsInfoBean.class);
                            GoodsInfoBean.BarterGoodsBean barterGoods = goodsInfoBean.getBarterGoods();
                            List<GoodsInfoBean.BarterGoodsBean.GoodsTypeBean> data = barterGoods.getGoodsType();

                            GoodsTypeAdapter goodsTypeAdapter = new GoodsTypeAdapter(AuditCommodityActivity.this, data);
                            mLvKucun.setAdapter(goodsTypeAdapter);
                            mGoodsName.setText(barterGoods.getName());
                            mTvYiji.setText(barterGoods.getParentCategoryName());
                            mTvErji.setText(barterGoods.getCategoryName());

                            // Each check is a substring test, so one string can switch on several
                            // labels: "1,3" shows mTvDaohuo and mTvKuaidi and leaves mTvSonghuo as
                            // it was. These views are only ever made visible here, never hidden.
                            String deliveType = barterGoods.getDeliveType();
                            if (deliveType.contains("1")) {
                                mTvDaohuo.setVisibility(View.VISIBLE);
                            }
                            if (deliveType.contains("2")) {
                                mTvSonghuo.setVisibility(View.VISIBLE);
                            }
                            if (deliveType.contains("3")) {
                                mTvKuaidi.setVisibility(View.VISIBLE);
                            }
                            Glide.with(AuditCommodityActivity.this)
                                    .load(barterGoods.getMainPhoto())
                                    .into(mIvLogo);
                            mEdJianjie.setText(barterGoods.getDetails());

                            // Comma-separated URLs become one list entry each, so "a.jpg,b.jpg"
                            // gives two grid images. String.split drops trailing empty pieces, so
                            // "a.jpg,b.jpg," also gives two.
                            String[] goodsPhoto = barterGoods.getGoodsPhoto().split(",");
                            List<String> goodsPhotoList = new ArrayList<>();
                            for (int i = 0; i < goodsPhoto.length; i++) {
                                goodsPhotoList.add(goodsPhoto[i]);
                            }
                            ImageAdapter lunboImageAdapter = new ImageAdapter(AuditCommodityActivity.this, goodsPhotoList);
                            mGvLunbo.setAdapter(lunboImageAdapter);

                            // Same comma split as for goodsPhoto, feeding the mGvXiangqing grid
                            // instead of mGvLunbo.
                            String[] pictures = barterGoods.getPictures().split(",");
                            List<String> picturesList = new ArrayList<>();
                            for (int i = 0; i < pictures.length; i++) {
                                picturesList.add(pictures[i]);
                            }
                            ImageAdapter pictureImageAdapter = new ImageAdapter(AuditCommodityActivity.this, picturesList);
                            mGvXiangqing.setAdapter(pictureImageAdapter);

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

                        // Success sends result code 1 with a "data" extra of "1" back to the
                        // caller and closes the screen. On any other code the screen stays open,
                        // so the user can press a button again.
                        if (1 == code) {
                            ToastUtil.showShortToast("审核成功");
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            setResult(1, intent);
                            finish();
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

    /**
     * The id extra is both appended to the BARTERGOODSINFO URL and added as an "id" parameter of
     * the GET request; replies arrive in httpListener as what 0.
     */
    private void bartergoodsinfo() {
        request = NoHttp.createJsonObjectRequest(Constant.BARTERGOODSINFO + getIntent().getStringExtra("id"), RequestMethod.GET);
        request.addHeader("JWTToken", token);
        request.add("id", getIntent().getStringExtra("id"));
        mQueue.add(this, 0, request, httpListener, true, true);
    }

    /**
     * type is sent as autState, with "1" from the submit button and "2" from mTvJujue; autMsg is
     * always sent as an empty string.
     */
    private void autgoodsflow(String type) {
        request = NoHttp.createJsonObjectRequest(Constant.AUTGOODSFLOW, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("goodsId", getIntent().getStringExtra("id"));
        request.add("autState", type);
        request.add("autMsg", "");
        mQueue.add(this, 1, request, httpListener, true, true);
    }


    @Override
    public void onClick(View v) {
        // iv_back closes without setting a result. The other two ids only start a request, and the
        // screen closes after a successful reply.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_jujue:
                autgoodsflow("2");
                break;
            case R.id.submit:
                autgoodsflow("1");
                break;
        }
    }
}
