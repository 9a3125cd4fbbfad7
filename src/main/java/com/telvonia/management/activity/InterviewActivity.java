/*
 * Records a customer visit through a form with these fields: shop name, shop address, contact
 * name, contact position, phone, an industry category, one of five visit intentions and a result
 * text. The screen also hosts a map view, and each activity lifecycle callback is passed on to it.
 * Tapping the category row posts a request with what 1; its reply fills firstFeiLeiBeanData and
 * opens a bottom wheel dialog, whose confirm button sets categoryId and the category label. Submit
 * checks the fields in a fixed order and posts the visit with what 0. A reply code of 1 closes the
 * screen. visitIntent, categoryId and request are state shared between the click handlers, the
 * dialog and the network callbacks.
 */
package com.telvonia.management.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.FirstFeiLeiBean;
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

public class InterviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The category list from the latest reply to what 1. It is replaced on each tap of the
     * category row and read by index in showBottomDialog.
     */
    private List<FirstFeiLeiBean.DataBean> firstFeiLeiBeanData;
    private EditText mEdResults;
    private TextView mTvClassification;
    private TextView mTvSubmission;
    /**
     * 客户名称
     */
    private EditText mTvCustomerName;
    /**
     * 电话
     */
    private EditText mTvPhone;
    /**
     * 地址
     */
    private EditText mEdAddress;
    /**
     * 店铺名
     */
    private EditText mEdShopName;
    /**
     * 拜访意向
     */
    private TextView mTvIntention1;
    private TextView mTvIntention2;
    private TextView mTvIntention3;
    private TextView mTvIntention4;
    private TextView mTvIntention5;
    /**
     * 客户职位
     */
    private EditText mEdCustomerPosition;
    private RelativeLayout mRlBack;
    private MapView mMap;
    private LinearLayout mllClassification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs the activity's lifecycle forwarded to it; mMap is set by initView,
        // which runs inside super.onCreate.
        mMap.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(this);
        mEdShopName = findViewById(R.id.ed_shop_name);
        mEdAddress = findViewById(R.id.ed_address);
        mTvCustomerName = findViewById(R.id.tv_customer_name);
        mEdCustomerPosition = findViewById(R.id.ed_customer_position);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvClassification = findViewById(R.id.tv_classification);
        mTvIntention4 = findViewById(R.id.tv_intention4);
        mTvIntention3 = findViewById(R.id.tv_intention3);
        mTvIntention2 = findViewById(R.id.tv_intention2);
        mTvIntention1 = findViewById(R.id.tv_intention1);
        mTvIntention5 = findViewById(R.id.tv_intention5);
        mEdResults = findViewById(R.id.ed_results);
        mllClassification = findViewById(R.id.ll_classification);
        mMap = findViewById(R.id.map);
        mTvSubmission = findViewById(R.id.tv_submission);
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, InterviewActivity.this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mllClassification.setOnClickListener(this);
        mTvSubmission.setOnClickListener(this);
        mTvIntention1.setOnClickListener(this);
        mTvIntention2.setOnClickListener(this);
        mTvIntention3.setOnClickListener(this);
        mTvIntention4.setOnClickListener(this);
        mTvIntention5.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interview;
    }

    @Override
    public void onClick(View view) {
        // Every clickable view registered in setListener and initView routes here, and the case is
        // chosen by view id.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submission:
                // The checks run top to bottom and stop at the first failing field, so the user
                // sees one toast at a time. For example, an empty address and an empty phone only
                // report the address. Values are trimmed first, so a field of spaces counts as
                // empty.
                if (mEdShopName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入店铺名");
                } else if (mEdAddress.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入店铺地址");
                } else if (mTvCustomerName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入客户名称");
                } else if (mEdCustomerPosition.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请填写客户职位");
                } else if (mTvPhone.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入电话");
                } else if (mTvClassification.getText().toString().trim().equals("选择行业")) {
                    ToastUtil.showShortToast("请选择行业分类");
                } else if (mEdResults.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入拜访结果");
                } else {
                    // This is reached only when every check above passed.
                    userVisitAdd();
                }
                break;
            // Each intention case stores its 0-based position in visitIntent, then gives only the
            // tapped view the highlighted background and white text and resets the other four. The
            // first view gives 0 and the fifth gives 4.
            case R.id.tv_intention1:
                visitIntent = 0;
                mTvIntention1.setBackgroundResource(R.drawable.share_ffac2_bg_2dp);
                mTvIntention2.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention3.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention4.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention5.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention1.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvIntention2.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention3.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention4.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention5.setTextColor(getResources().getColor(R.color.color333333));
                break;
            case R.id.tv_intention2:
                visitIntent = 1;
                mTvIntention1.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention2.setBackgroundResource(R.drawable.share_ffac2_bg_2dp);
                mTvIntention3.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention4.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention5.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention1.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention2.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvIntention3.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention4.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention5.setTextColor(getResources().getColor(R.color.color333333));
                break;
            case R.id.tv_intention3:
                visitIntent = 2;
                mTvIntention1.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention2.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention3.setBackgroundResource(R.drawable.share_ffac2_bg_2dp);
                mTvIntention4.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention5.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention1.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention2.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention3.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvIntention4.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention5.setTextColor(getResources().getColor(R.color.color333333));
                break;
            case R.id.tv_intention4:
                visitIntent = 3;
                mTvIntention1.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention2.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention3.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention4.setBackgroundResource(R.drawable.share_ffac2_bg_2dp);
                mTvIntention5.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention1.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention2.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention3.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention4.setTextColor(getResources().getColor(R.color.colorwhite));
                mTvIntention5.setTextColor(getResources().getColor(R.color.color333333));
                break;
            case R.id.tv_intention5:
                visitIntent = 4;
                mTvIntention1.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention2.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention3.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention4.setBackgroundResource(R.drawable.shape_f0f0f0_bg_2dp);
                mTvIntention5.setBackgroundResource(R.drawable.share_ffac2_bg_2dp);
                mTvIntention1.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention2.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention3.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention4.setTextColor(getResources().getColor(R.color.color333333));
                mTvIntention5.setTextColor(getResources().getColor(R.color.colorwhite));
                break;
            // This fetches the category list first; the picker only opens once that reply arrives.
            case R.id.ll_classification:
                getallcategory();
                break;
        }
    }


    /**
     * One field is shared by both requests and overwritten by each new call, so it holds only the
     * most recent request.
     */
    private Request<JSONObject> request;
    /**
     * Handles replies for both requests of this screen. The what value passed to mQueue.add picks
     * the branch: 0 for the visit submission and 1 for the category list.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            switch (what) {
                // In the submission reply, code 1 means the visit was stored and the form closes.
                // Any other code shows the server's message and leaves the form open for another
                // try.
                case 0:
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
                // The full reply is mapped with Gson onto FirstFeiLeiBean, and its data list
                // becomes the picker's source. A non-1 code shows the message and no dialog opens.
                case 1:
                    try {
                        int code = response.get().getInt("code");
                        String message = response.get().getString("message");
                        if (1 == code) {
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
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Failures are only logged with the request's what value. No toast is shown, and the
            // form keeps its contents.
            Log.e("onFailed", "onFailed" + what);
        }
    };

    /**
     * 拜访意向
     */
    private int visitIntent = 0;
    /**
     * The value -1 means no category was confirmed yet. Only the dialog's confirm button changes
     * it, to the id of the chosen entry.
     */
    private int categoryId = -1;

    /**
     * 用户拜访新增
     */
    private void userVisitAdd() {
        // Trimmed form values are posted together with the stored visitIntent and categoryId. The
        // photo address, longitude and latitude go as empty strings, and visitType is always 1.
        // The what value of 0 sends the reply to the submission branch of httpListener.
        request = NoHttp.createJsonObjectRequest(Constant.USERVISITADD, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("shopPhotoAddress", "");
        request.add("shopName", mEdShopName.getText().toString().trim());
        request.add("shopAddress", mEdAddress.getText().toString().trim());
        request.add("longitude1", "");
        request.add("latitude1", "");
        request.add("visitType", 1);
        request.add("contactName", mTvCustomerName.getText().toString().trim());
        request.add("contactPosition", mEdCustomerPosition.getText().toString().trim());
        request.add("contactMobile", mTvPhone.getText().toString().trim());
        request.add("categoryId", categoryId);
        request.add("visitIntent", visitIntent);
        request.add("visitResult", mEdResults.getText().toString().trim());
        mQueue.add(InterviewActivity.this, 0, request, httpListener, true, true);
    }

    /**
     * 获取所有行业
     */
    private void getallcategory() {
        // This posts with no body fields, only the inherited token header. The what value of 1
        // routes the reply to the branch that builds the picker.
        request = NoHttp.createJsonObjectRequest(Constant.GETALLCATEGORY, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        mQueue.add(InterviewActivity.this, 1, request, httpListener, true, true);
    }

    /**
     * 分类
     */
    private void showBottomDialog() {
        // This is a one-element array, so the anonymous listeners below can update the selection
        // from inside. It starts at 0, so confirming without scrolling picks the first category.
        final int[] canshu = {0};
        // A new dialog is built on every category reply, so its selection always starts again at
        // the first entry.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        dialog.setContentView(view);

        final WheelView wheelView = view.findViewById(R.id.wheelview);
        TextView tv_quxiao = view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = view.findViewById(R.id.tv_queding);

        // Cancel closes the dialog without touching the label or categoryId, so an earlier choice
        // stays in place.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and id are read at the same index, so the shown label and categoryId always
                // describe the same industry.
                mTvClassification.setText(firstFeiLeiBeanData.get(canshu[0]).getTitle());
                categoryId = firstFeiLeiBeanData.get(canshu[0]).getId();
                dialog.dismiss();
            }
        });
        // With cycling off, the wheel stops at the first and last titles instead of wrapping
        // around. Each wheel position then matches exactly one list index.
        wheelView.setCyclic(false);
        List<String> list = new ArrayList<>();
        // Titles are added in list order, so wheel position i is firstFeiLeiBeanData.get(i). For
        // example, scrolling to the third title calls onItemSelected(2), canshu[0] becomes 2, and
        // confirm reads the title and id of entry 2. Confirm assumes the list holds at least one
        // entry.
        for (int i = 0; i < firstFeiLeiBeanData.size(); i++) {
            list.add(firstFeiLeiBeanData.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(list));
        wheelView.setSelected(true);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                canshu[0] = i;
            }
        });
        // Setting bottom gravity and full width before show makes the dialog a sheet across the
        // bottom edge of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
