/*
 * Shows one company's details from a serializable "data" extra: address, join date, contact name,
 * fee and exchange figures, and a logo loaded with Glide. It then posts the company's autId to
 * fetch its goods list. The response arrives in httpListener; a code of 1 fills the ListView, and
 * any other code shows the server's message. The phone icon opens a confirm-call dialog, asking
 * for CALL_PHONE first if it is not yet granted. The details button passes the same autId on as
 * shopId.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.R;
import com.telvonia.management.adapter.GoodsAdapter;
import com.telvonia.management.bean.CompanyListByConditionalBean;
import com.telvonia.management.bean.GoodsExChangeListByShopIdBean;
import com.telvonia.management.fragment.BarterCallPhoneDialogFragment;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.telvonia.management.util.ToolUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ImageView mIvPhone;
    private TextView mTvDetailed;
    private RoundedImageView mIvThumbnail;
    private TextView mTvTransactionAmount;
    private TextView mTvTransactionNumber;
    private TextView mTvServiceCharge;
    private TextView mTvGoods;
    private TextView mTvAdress;
    private TextView mTvTime;
    private TextView mTvName;
    private ListView mLvGoods;
    private TextView mTvReturnVisit;
    /**
     * Holds the most recent goods-list request; each call to getgoodsexchangelistbyshopid replaces
     * it.
     */
    private Request<JSONObject> request;
    /**
     * Holds the same autId string used for the goods request; the details button sends it to
     * DetailedActivity.
     */
    private String shopId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvPhone = findViewById(R.id.iv_phone);
        mTvDetailed = findViewById(R.id.tv_detailed);
        mIvThumbnail = findViewById(R.id.iv_thumbnail);
        mTvTransactionAmount = findViewById(R.id.tv_transaction_amount);
        mTvTransactionNumber = findViewById(R.id.tv_transaction_number);
        mTvServiceCharge = findViewById(R.id.tv_service_charge);
        mTvGoods = findViewById(R.id.tv_goods);
        mTvAdress = findViewById(R.id.tv_adress);
        mTvTime = findViewById(R.id.tv_time);
        mTvName = findViewById(R.id.tv_name);
        mLvGoods = findViewById(R.id.lv_goods);
        mTvReturnVisit = findViewById(R.id.tv_return_visit);

        View empty = findViewById(R.id.layout_empty);
        // The ListView shows this empty layout while it has no adapter or an empty one, which
        // covers the time before the response arrives and any non-success reply.
        mLvGoods.setEmptyView(empty);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
    }

    @Override
    protected void setListener() {
        mTvReturnVisit.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mTvDetailed.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
    }

    /**
     * Set in initData and read only by the call dialog; when it is empty, the confirm button does
     * nothing.
     */
    private String cpTel;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Requires the launching intent to carry a "data" extra of this type. If it is missing,
        // dataBean is null and the next call throws a NullPointerException.
        CompanyListByConditionalBean.DataBean dataBean = (CompanyListByConditionalBean.DataBean) intent.getSerializableExtra("data");
        mTvAdress.setText(dataBean.getCpAddr());
        // The creation time is formatted as a yyyy-MM-dd date, followed by a fixed suffix.
        mTvTime.setText(ScreenUtil.getDate2String(dataBean.getCreatTime(), "yyyy-MM-dd") + "入驻");
        mTvName.setText("业务员：" + dataBean.getContactName());
        mTvTitle.setText(dataBean.getCpName());

        // Concatenating with an empty string turns each number into text; a bare int passed to
        // setText would instead be read as a string resource id.
        mTvServiceCharge.setText(dataBean.getExchangeServiceFee() + "");
        mTvGoods.setText(dataBean.getGoodsCount() + "");
        mTvTransactionAmount.setText(dataBean.getExchangeCurrency() + "");
        mTvTransactionNumber.setText(dataBean.getExchangeCount() + "");
        cpTel = dataBean.getCpTel();
        Glide.with(this).load(dataBean.getCpLogo()).into(mIvThumbnail);

        // Only starts the request; the goods list arrives later in httpListener.
        getgoodsexchangelistbyshopid(dataBean.getAutId() + "");

        shopId = dataBean.getAutId() + "";
    }


    //获取商品列表
    private void getgoodsexchangelistbyshopid(String shopId) {
        request = NoHttp.createJsonObjectRequest(Constant.GETGOODSEXCHANGELISTBYSHOPID, RequestMethod.POST);
        // token is an inherited field sent as the JWTToken header, and shopId goes as a POST form
        // field.
        request.addHeader("JWTToken", token);
        request.add("shopId", shopId);
        // The what value 0 is the one httpListener's switch handles; responses carrying any other
        // what value are ignored.
        mQueue.add(StoreDetailsActivity.this, 0, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());

            Gson gson = new Gson();

            switch (what) {
                case 0:
                    try {
                        // The code and message fields are read first. If either is missing, a
                        // JSONException is printed and the list keeps whatever it had. On code 1,
                        // the whole body is parsed into the bean and its data list gets a new
                        // adapter.
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");

                        if (1 == code) {
                            GoodsExChangeListByShopIdBean goodsExChangeListByShopIdBean = gson.fromJson(response.get().toString(), GoodsExChangeListByShopIdBean.class);
                            data = goodsExChangeListByShopIdBean.getData();

                            mLvGoods.setAdapter(new GoodsAdapter(StoreDetailsActivity.this, data));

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
     * Goods from the last successful response; it stays null until one arrives.
     */
    private List<GoodsExChangeListByShopIdBean.DataBean> data;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_visit:
                break;
            case R.id.iv_phone:

                // Both branches end in the same dialog. If CALL_PHONE is already held, the dialog
                // appears at once; otherwise the permission is requested first.
                if (XXPermissions.isHasPermission(this, "android.permission.CALL_PHONE")) {
                    final BarterCallPhoneDialogFragment barterCallPhoneDialogFragment = new BarterCallPhoneDialogFragment(StoreDetailsActivity.this, cpTel);
                    barterCallPhoneDialogFragment.show(getSupportFragmentManager(), "call");
                    // The dialog cannot be cancelled, so only its two buttons close it; with an
                    // empty cpTel the confirm button leaves it open.
                    barterCallPhoneDialogFragment.setCancelable(false);

                    barterCallPhoneDialogFragment.setOnDialogClickListener(new BarterCallPhoneDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onSureClickListener() {
                            if (!TextUtils.isEmpty(cpTel)) {
                                ToolUtils.call(StoreDetailsActivity.this, cpTel);
                                barterCallPhoneDialogFragment.dismiss();
                            }
                        }

                        @Override
                        public void onCancelClickListener() {
                            barterCallPhoneDialogFragment.dismiss();
                        }
                    });
                } else {
                    XXPermissions.with(this)
                            // 申请单个权限
                            .permission("android.permission.CALL_PHONE")
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    // isAll is false when only part of the request was granted,
                                    // and in that case no dialog appears.
                                    if (isAll) {
                                        final BarterCallPhoneDialogFragment barterCallPhoneDialogFragment = new BarterCallPhoneDialogFragment(StoreDetailsActivity.this, cpTel);
                                        barterCallPhoneDialogFragment.show(getSupportFragmentManager(), "call");
                                        barterCallPhoneDialogFragment.setCancelable(false);

                                        barterCallPhoneDialogFragment.setOnDialogClickListener(new BarterCallPhoneDialogFragment.OnDialogClickListener() {
                                            @Override
                                            public void onSureClickListener() {
                                                if (!TextUtils.isEmpty(cpTel)) {
                                                    ToolUtils.call(StoreDetailsActivity.this, cpTel);
                                                    barterCallPhoneDialogFragment.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onCancelClickListener() {
                                                barterCallPhoneDialogFragment.dismiss();
                                            }
                                        });

                                    } else {
                                        ToastUtil.showShortToast("部分权限未正常授权，请重新授权权限");
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // Reached when the permission is denied; only a toast is
                                    // shown.
                                    ToastUtil.showShortToast("权限未获得，请允许应用使用权限");
                                }
                            });
                }
                break;
            case R.id.tv_detailed:

                Intent intent = new Intent(this, DetailedActivity.class);
                // Sends the autId string saved in initData so that DetailedActivity can look up
                // the same shop.
                intent.putExtra("shopId", shopId);
                startActivity(intent);

                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
