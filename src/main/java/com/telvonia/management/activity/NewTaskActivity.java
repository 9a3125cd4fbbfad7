/*
 * A form screen for creating a task from a name, three optional counts (visit, signing, goods),
 * one or more executors and a start and an end time, which it POSTs to the server. Executors come
 * back from ChooseActivity through onActivityResult as an id string plus parallel portrait and
 * name lists, and the names and portraits are shown in a grid. Both times share one wheel picker,
 * and the stime field tells its callback which label and which millisecond field to fill. Saving
 * runs the checks in onClick, then assigntask sends the request. On a server code of 1,
 * httpListener hands result 103 back to the caller and closes the screen.
 */
package com.telvonia.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.HeadAdapter;
import com.telvonia.management.bean.MyCreateTaskInfoBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTaskActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRlBack;
    private EditText mEdVisit;
    private EditText mEdTaskName;
    private EditText mEdGoods;
    private EditText mEdSigning;
    private ImageView mIvRight;
    private RelativeLayout mRlImplementer;
    private ImageView mIvTimeright;
    private TextView mTvYear;
    private TextView mTvTime;
    private TextView mTvStartTime;
    private RelativeLayout mRlTime;
    private RelativeLayout mRlStartTime;
    private TextView mTvPreservation;
    private GridView mGvHead;
    private Request<JSONObject> request;
    /**
     * Epoch milliseconds of the chosen end (time) and start (startTime). They are written only by
     * the picker callback in setTime and stay 0 until a time is picked.
     */
    private long time,startTime;
    /**
     * Executor id string exactly as ChooseActivity returned it in the "result" extra. It is sent
     * unchanged as "userIds", and an empty value blocks saving.
     */
    private String userIds;
    /**
     * Tells the shared picker callback where to write: 0 fills startTime and tv_starttime, 1 fills
     * time and tv_time. It must be set before setTime is called, because the callback reads it
     * only when the user confirms.
     */
    private int stime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_task;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mEdVisit = findViewById(R.id.ed_Visit);
        mEdTaskName = findViewById(R.id.ed_task_name);
        mEdGoods = findViewById(R.id.ed_goods);
        mEdSigning = findViewById(R.id.ed_signing);
        mIvRight = findViewById(R.id.iv_right);
        mRlImplementer = findViewById(R.id.rl_implementer);
        mIvTimeright = findViewById(R.id.iv_timeright);
        mTvYear = findViewById(R.id.tv_year);
        mTvTime = findViewById(R.id.tv_time);
        mTvStartTime = findViewById(R.id.tv_starttime);
        mRlTime = findViewById(R.id.rl_time);
        mRlStartTime = findViewById(R.id.rl_starttime);
        mTvPreservation = findViewById(R.id.tv_preservation);
        mGvHead = findViewById(R.id.gv_head);
    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.compat(this, Color.WHITE);
        StatusBarCompat.setStatusBar(Color.WHITE, this);
    }

    /**
     * Hides the soft keyboard when a touch goes down on a part of the screen that no child view
     * consumed, and still passes the event to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The back, executor, end-time, save and start-time views all share the single onClick below.
     */
    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
        mRlImplementer.setOnClickListener(this);
        mRlTime.setOnClickListener(this);
        mTvPreservation.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before any action, so the picker or the next screen is not covered by
        // it.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (this.getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_starttime:
                // Selects the start-time target for the picker callback before the picker opens.
                stime = 0;
                setTime(mTvStartTime);
                break;
            case R.id.rl_implementer:
                Intent intent = new Intent(NewTaskActivity.this, ChooseActivity.class);
                // Request code 101 is the one onActivityResult checks, together with result code
                // 102, before it reads the chosen executors.
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_time:
                // Selects the end-time target, so the confirmed date goes into time and tv_time.
                stime = 1;
                setTime(mTvTime);
                break;
            case R.id.tv_preservation:
                // At least one of the three counts must be filled. Only the goods text is trimmed
                // in this check, so a visit or signing field holding only spaces counts as filled
                // here, and assigntask then trims it to empty and sends "0".
                if (mEdGoods.getText().toString().trim().isEmpty() && mEdSigning.getText().toString().isEmpty()
                        && mEdVisit.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("请添加一个任务");
                    return;
                }
                if (mEdTaskName.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请输入任务名称");
                    return;
                }
                if (TextUtils.isEmpty(userIds)) {
                    ToastUtil.showShortToast("请选择执行人");
                    return;
                }
                // The time labels are filled only in the picker callback, which also sets the
                // matching millisecond field, so a non-empty label means startTime or time holds a
                // picked value.
                if (mTvStartTime.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请选择开始时间");
                    return;
                }
                if (mTvTime.getText().toString().trim().isEmpty()) {
                    ToastUtil.showShortToast("请选择截止时间");
                    return;
                }
                assigntask();
                break;
        }
    }

    /**
     * Builds and queues the create-task POST with the JWT header and the form values. Each blank
     * count is sent as "0". For example, visit "", signing "5" and goods "" give visitCount "0",
     * signCount "5" and upperGoods "0". The times go out as the epoch milliseconds stored by the
     * picker.
     */
    private void assigntask() {
        String ed_visit = mEdVisit.getText().toString().trim();
        if (TextUtils.isEmpty(ed_visit)) {
            ed_visit = "0";
        }
        String ed_sign = mEdSigning.getText().toString().trim();
        if (TextUtils.isEmpty(ed_sign)) {
            ed_sign = "0";
        }
        String ed_goods = mEdGoods.getText().toString().trim();
        if (TextUtils.isEmpty(ed_goods)) {
            ed_goods = "0";
        }
        request = NoHttp.createJsonObjectRequest(Constant.ASSIGNTASK, RequestMethod.POST);
        request.addHeader("JWTToken", token);
        request.add("taskName", mEdTaskName.getText().toString().trim());
        // endTime comes from the time field, which is written when stime is 1.
        request.add("endTime", time);
        request.add("userIds", userIds);
        request.add("startTime", startTime);
        request.add("visitCount", ed_visit);
        request.add("signCount", ed_sign);
        request.add("upperGoods", ed_goods);
        // What code 0 is the value httpListener checks before it handles a response.
        mQueue.add(NewTaskActivity.this, 0, request, httpListener, true, true);
    }

    /**
     * Handles replies to requests queued with what code 0. It reads "code" and "message" from the
     * JSON. A code of 1 sets result 103 with extra "result" = "1" for the calling screen, then
     * finishes and shows a toast. Any other code shows the server message. If either key is
     * missing, the JSONException is only printed, and the user sees nothing.
     */
    HttpListener httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed", response.get().toString());
            Gson gson = new Gson();
            if (what == 0) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    if (1 == code) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "1");
                        // Result code 103 with the "result" extra is what the screen that opened
                        // this one receives after a task is created.
                        setResult(103, intent);
                        finish();
                        ToastUtil.showShortToast("新建成功");
                    } else {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the executor picker's reply with result code 102 is handled, and any other result
        // leaves the current selection in place. A new selection replaces userIds and the whole
        // grid.
        if (requestCode == 101 && resultCode == 102) {
            String result = data.getStringExtra("result");
            userIds = result;
            ArrayList<String> portrait = data.getStringArrayListExtra("portrait");
            ArrayList<String> names = data.getStringArrayListExtra("names");
            Log.e("result", result);
            List<MyCreateTaskInfoBean.DataBean.UserListBean> list = new ArrayList<>();
            String imgUrl;
            String userName;
            // The portrait and names lists are paired by index, with the loop bounded by the
            // portrait count. For example, portraits [p1, p2] and names [n1, n2] give two beans:
            // (p1, n1) and (p2, n2).
            for (int i = 0; i < portrait.size(); i++) {
                imgUrl = portrait.get(i);
                userName = names.get(i);
                MyCreateTaskInfoBean.DataBean.UserListBean userList = new MyCreateTaskInfoBean.DataBean.UserListBean();
                userList.setPortrait(imgUrl);
                userList.setUserName(userName);
                list.add(userList);
            }
            // A fresh HeadAdapter is set each time, so the grid shows only the latest selection.
            HeadAdapter nAdapter = new HeadAdapter(NewTaskActivity.this, list);
            mGvHead.setAdapter(nAdapter);
        }
    }

    //选择时间
    private void setTime(final TextView tvTime) {
        // Today's date is formatted as year,month,day text and then split into numbers for the
        // picker's lower bound.
        String string = new SimpleDateFormat("yyyy,MM,dd").format(System.currentTimeMillis());

        //开始时间
        Calendar startDate = Calendar.getInstance();
        //这里直接设置当前时间
        String[] split = string.split(",");
        // One is taken from the month because Calendar months start at 0, so a month field of 03
        // becomes Calendar month 2. Hour and minute keep the current time from getInstance.
        startDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        //结束时间
        Calendar endDate = Calendar.getInstance();
        // Upper bound of the picker range. Calendar month 11 is December.
        endDate.set(2029, 11, 28);
        //时间选择器
        TimePickerView pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (stime == 0) {
                    startTime = date.getTime();
                } else {
                    time = date.getTime();
                }

                int H = calendar.get(Calendar.HOUR_OF_DAY);
                int M = calendar.get(Calendar.MINUTE);
                int d = calendar.get(Calendar.DATE);
                int y = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added for display.
                int m = calendar.get(Calendar.MONTH) + 1;
                // The label is built from year, month, day, hour and minute, each padded to two
                // digits by format. For example, the 9th of month 3 at 14:05 gives "…年03月09日  14 :
                // 05".
                tvTime.setText(y + "年" + format(m) + "月" + format(d) + "日" + "  " + format(H) + " : " + format(M));

            }
        }).setType(new boolean[]{true, true, true, true, true, false})//年月日时分秒
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvCustomLunar.show();

    }


    /**
     * Pads to two digits for the time labels: 7 becomes "07", and 12 stays "12". Inputs here are
     * calendar fields, so they are never negative.
     */
    private String format(int i) {
        if (i >= 10) {
            return i + "";
        } else {
            return "0" + i;
        }
    }
}
