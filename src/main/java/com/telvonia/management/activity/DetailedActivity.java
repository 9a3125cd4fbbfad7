/*
 * Shows one shop's goods-trade detail list, fetched from the server for the shopId passed in the
 * launching intent. initData posts a request carrying that shopId and the two date strings, and
 * httpListener turns a code-1 reply into a ByShopIdBean whose data list feeds a new
 * ByShopIdAdapter. Tapping either date text opens a date-only picker whose callback stores the
 * chosen day in startTime or endTime, depending on timeInt. The search icon checks the two dates
 * with ScreenUtil.timeCompare and, unless it returns 1, sends the query again.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.ByShopIdAdapter;
import com.telvonia.management.bean.ByShopIdBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.ScreenUtil;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private EditText mEdSeach;
    private RelativeLayout mRlSeach;
    private TextView mTvStarttime;
    private TextView mTvEndtime;
    private ImageView mIvSeach;
    private ListView mLvGoods;
    /**
     * Holds only the most recent request; each query builds a new one and overwrites this field.
     */
    private Request<JSONObject> request;
    private ImageView mErrorRefresh;
    private TextView mEmptyText;
    private LinearLayout mIvBg;
    /**
     * Tells the shared picker callback which date to store: 1 writes startTime, 2 writes endTime,
     * and the initial 0 writes neither. onClick sets it just before opening the picker, so it
     * matches the text view handed to setTime.
     */
    private int timeInt=0;
    /**
     * Both dates start empty and change only in the picker callback, so the request from initData
     * posts empty strings for them. They keep unpadded parts (month 3 is stored as "3") while the
     * text view shows the padded "03".
     */
    private String startTime="";
    private String endTime="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailed;
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mEdSeach = findViewById(R.id.ed_seach);
        mRlSeach = findViewById(R.id.rl_seach);
        mTvStarttime = findViewById(R.id.tv_starttime);
        mTvEndtime = findViewById(R.id.tv_endtime);
        mIvSeach = findViewById(R.id.iv_seach);
        mLvGoods = findViewById(R.id.lv_goods);
        mErrorRefresh = findViewById(R.id.error_refresh);
        mEmptyText = findViewById(R.id.empty_text);
        mIvBg = findViewById(R.id.iv_bg);
        View view = findViewById(R.id.layout_empty);
        // With the empty layout attached, the list shows that layout while no adapter is set or
        // the adapter has no rows, so it is what the user sees until a code-1 reply arrives.
        mLvGoods.setEmptyView(view);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(DetailedActivity.this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, DetailedActivity.this);
    }

    @Override
    protected void setListener() {
        mIvSeach.setOnClickListener(this);
        mTvEndtime.setOnClickListener(this);
        mTvStarttime.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
      Intent intent=getIntent();
      String shopId=intent.getStringExtra("shopId");
      // The search branch of onClick reads the same extra again instead of keeping it in a field,
      // so both requests target the same shop.
      getGoodsTradeDetailByShopId(shopId);

    }

    /**
     * Builds a fresh POST with the JWT header and the current date strings, then queues it with
     * what 0, which is the only value onSucceed handles; the reply arrives in httpListener.
     */
    private void getGoodsTradeDetailByShopId(String shopId) {
        request = NoHttp.createJsonObjectRequest(Constant.GETGOODSTRADEDETAILBYSHOPID, RequestMethod.POST);
        request.addHeader("JWTToken",token);
        request.add("shopId",shopId);
        request.add("endCreationTime",startTime);
        request.add("strCreationTime", endTime);
        mQueue.add(DetailedActivity.this, 0, request, httpListener, true, true);
    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 0) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    // Code 1 replaces the adapter with one built from the parsed data list,
                    // dropping the old rows. Any other code keeps the current rows and toasts the
                    // server's message. A missing code or message key throws JSONException, which
                    // is only printed.
                    if (1 == code){
                        ByShopIdBean byShopIdBean = gson.fromJson(response.get().toString(), ByShopIdBean.class);
                        List<ByShopIdBean.DataBean> data = byShopIdBean.getData();
                        ByShopIdAdapter byShopAdapter = new ByShopIdAdapter(DetailedActivity.this, data);
                        mLvGoods.setAdapter(byShopAdapter);
                    }else {
                        ToastUtil.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_seach:
                // A result of 1 stops the search with a toast and leaves the list as it is; any
                // other result re-sends the request for the intent's shop with whatever dates are
                // stored now.
                int num = ScreenUtil.timeCompare(startTime, endTime);
                if (num==1){
                    ToastUtil.showShortToast("开始时间大于结束时间");
                }else {
                    String shopId=getIntent().getStringExtra("shopId");
                    getGoodsTradeDetailByShopId(shopId);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_endtime:
                timeInt=2;
                setTime(mTvEndtime);
                break;
            case R.id.tv_starttime:
                timeInt=1;
                setTime(mTvStarttime);
                break;
        }
    }
    /**
     * Each call builds and shows a new dialog. The tapped TextView is captured, so the callback
     * writes the padded date into the view that opened the picker, while timeInt selects which
     * field gets the unpadded copy.
     */
    private void setTime(final TextView tvTime) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(DetailedActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so January comes back as 0 and adding 1 gives the
                // month number that is shown and stored.
                int month = (calendar.get(Calendar.MONTH) + 1);
                tvTime.setText(year + "-" + format(month) + "-" +
                        format(day));
                if (timeInt==1){
                    startTime=year + "-" + month + "-" +day;
                }else if (timeInt==2){
                    endTime=year + "-" + month + "-" +day;
                }
            }
        }) .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .isCenterLabel(false)
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }
    //不足两位时前面补零
    private String format(int date){
        String result;
        // Values below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
        if(date>=10){
            result=String.valueOf(date);
        }else{
            result="0"+String.valueOf(date);
        }
        return result;
    }
}
