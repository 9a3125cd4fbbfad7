/*
 * Shows one pending shop application and lets the user approve or reject it. The caller passes a
 * `FlowtobeautshopBean.DataBean` under the extra key "data"; `initData` copies its fields into the
 * text views, loads four images with Glide, and keeps its `autId`. The submit button sends
 * `autState` "1" and `tv_jujue` sends "2", both through `flowautshopflow` to
 * `Constant.FLOWAUTSHOPFLOW` with request id 0. If the response has code 1, the screen shows a
 * toast, returns result code 1 with extra "data" = "1" to the caller, and finishes. Any other code
 * shows the server's message and leaves the screen open.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.bean.FlowtobeautshopBean;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ToExamineActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mIvBack;
	private TextView mTvTitle;
	private TextView mCompanyName;
	private LinearLayout mLlShangjia;
	private TextView mTvFeilei;
	private LinearLayout mLlHangye;
	private TextView mTvStarttime;
	private TextView mTvEndtime;
	private TextView mCompanyLocation;
	private TextView mCompanyAddressDetail;
	private TextView mContactPhone;
	private View mView4;
	private TextView mBlNum;
	private LinearLayout mLlZhizhao;
	private TextView mTvZhizhao;
	private ImageView mBlImg;
	private RelativeLayout mRlBlImg;
	private LinearLayout mBusinessPhoto;
	private View mView1;
	private TextView mTvLogo;
	private ImageView mCompanyLogo;
	private RelativeLayout mRlCompanylogo;
	private LinearLayout mLlLogo;
	private View mView2;
	private TextView mLegalPersonName;
	private LinearLayout mLlFaren;
	private View mView3;
	private ImageView mIdJust;
	private RelativeLayout mRlJust;
	private ImageView mIdBack;
	private RelativeLayout mRlBack;
	private TextView mCompanyDescribe;
	private TextView mSubmit;
	/**
	 * Filled from the bean in `initData` and sent with every approve or reject request, so a click
	 * before `initData` has run would send 0.
	 */
	private int autId;
	/**
	 * Rebuilt on each `flowautshopflow` call, so it holds only the most recently sent request.
	 */
	private Request<JSONObject> request;
	private TextView mTvJujue;

	@Override
	protected void initView() {
		mIvBack = findViewById(R.id.iv_back);
		mTvTitle = findViewById(R.id.tv_title);
		mCompanyName = findViewById(R.id.company_name);
		mLlShangjia = findViewById(R.id.ll_shangjia);
		mTvFeilei = findViewById(R.id.tv_feilei);
		mLlHangye = findViewById(R.id.ll_hangye);
		mTvStarttime = findViewById(R.id.tv_starttime);
		mTvEndtime = findViewById(R.id.tv_endtime);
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
		mTvLogo = findViewById(R.id.tv_logo);
		mCompanyLogo = findViewById(R.id.company_logo);
		mRlCompanylogo = findViewById(R.id.rl_companylogo);
		mLlLogo = findViewById(R.id.ll_logo);
		mView2 = findViewById(R.id.view_2);
		mLegalPersonName = findViewById(R.id.legal_person_name);
		mLlFaren = findViewById(R.id.ll_faren);
		mView3 = findViewById(R.id.view_3);
		mIdJust = findViewById(R.id.id_just);
		mRlJust = findViewById(R.id.rl_just);
		mIdBack = findViewById(R.id.id_back);
		mRlBack = findViewById(R.id.rl_back);
		mCompanyDescribe = findViewById(R.id.company_describe);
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
		mIvBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mTvJujue.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The caller must put a `FlowtobeautshopBean.DataBean` under "data". Any other
		// `Serializable` makes this cast throw `ClassCastException`.
		FlowtobeautshopBean.DataBean data = (FlowtobeautshopBean.DataBean) getIntent().getSerializableExtra("data");
		mCompanyName.setText(data.getCpName());
		mTvFeilei.setText(data.getCategoryName());
		mTvStarttime.setText(data.getBusinessStartTime());
		mTvEndtime.setText(data.getBusinessEndTime());
		mCompanyAddressDetail.setText(data.getCpAddr());
		mContactPhone.setText(data.getCpTel());
		mBlNum.setText(data.getBlNum());
		mLegalPersonName.setText(data.getName());
		mCompanyDescribe.setText(data.getDetal());
		autId = data.getAutId();
		// Glide loads each image asynchronously and binds the load to this activity, so the image
		// views may stay empty until the loads finish.
		Glide.with(this).load(data.getBlAddress()).into(mBlImg);
		Glide.with(this).load(data.getCpLogo()).into(mCompanyLogo);
		Glide.with(this).load(data.getIdCard1()).into(mIdJust);
		Glide.with(this).load(data.getIdCard2()).into(mIdBack);
	}
	/**
	 * Handles every response queued by this screen. The `what` argument is the id passed to
	 * `mQueue.add`, and only id 0 is used here.
	 */
	HttpListener httpListener = new HttpListener<JSONObject>() {

		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			Log.e("onSucceed", response.get().toString());
			Gson gson = new Gson();
			switch (what) {
				case 0:
					try {
						// `getInt` and `getString` throw `JSONException` if "code" or "message" is
						// missing. That exception is caught below and only printed, so the user
						// sees no toast in that case.
						int code = response.get().getInt("code");
						String message = response.get().getString("message");
						if (1 == code) {
							ToastUtil.showShortToast("审核成功");
							Intent intent = new Intent();
							intent.putExtra("data", "1");
							// The result code is the literal 1, not `RESULT_OK` (-1), so the
							// calling screen must compare against 1 to detect a completed review.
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
	 * Builds a POST with the inherited `token` as the `JWTToken` header plus `autId` and
	 * `autState`. For example, tapping reject on an application whose `autId` is 37 sends
	 * `autId`=37 and `autState`="2" under request id 0, which `onSucceed` handles in case 0.
	 */
	private void flowautshopflow(String autState) {
		request = NoHttp.createJsonObjectRequest(Constant.FLOWAUTSHOPFLOW, RequestMethod.POST);
		request.addHeader("JWTToken", token);
		request.add("autId", autId);
		request.add("autState", autState);
		mQueue.add(this, 0, request, httpListener, true, true);
	}

	@Override
	public void onClick(View v) {
		// Only back, approve and reject are wired to this listener in `setListener`, so other ids
		// fall through and do nothing.
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.submit:
				flowautshopflow("1");
				break;
			case R.id.tv_jujue:
				flowautshopflow("2");
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_to_examine;
	}
}
