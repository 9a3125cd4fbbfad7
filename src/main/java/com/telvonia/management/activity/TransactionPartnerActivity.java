/*
 * Shows one industry partner's figures and the industries they trade in. The caller supplies
 * "userId", "transaction", "order" and "money" as string extras. The three figures are displayed
 * as given, and "userId" drives a POST to `Constant.GETINDUSTRYBYUSER` with request id 0. The
 * response list is kept in `data` and used both to build the adapter and to resolve row taps. A
 * tap opens `ClassifyItemActivity` with the industry id, the same "userId", and the industry
 * title.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.ClassPartnerAdapter;
import com.telvonia.management.bean.IndustryByUser;
import com.telvonia.management.util.Constant;
import com.telvonia.management.util.HttpListener;
import com.telvonia.management.util.StatusBarCompat;
import com.telvonia.management.util.ToastUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPartnerActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRlBack;
	private TextView mTvTitle;
	private TextView mTvTransaction;
	private TextView mTvOrederNumber;
	private TextView mTvMoney;
	private RelativeLayout mRlGoodsNumber;
	private ListView mLvIndustry;
	private Request<JSONObject> request;
	/**
	 * Assigned only when the request succeeds. It backs both the adapter and the item-click
	 * lookup, so positions match.
	 */
	private List<IndustryByUser.DataBean> data;

	@Override
	protected void initView() {
		mRlBack = findViewById(R.id.rl_back);
		mTvTitle = findViewById(R.id.tv_title);
		mTvTransaction = findViewById(R.id.tv_transaction);
		mTvOrederNumber = findViewById(R.id.tv_order_number);
		mTvMoney = findViewById(R.id.tv_money);
		mRlGoodsNumber = findViewById(R.id.rl_goods_number);
		mLvIndustry = findViewById(R.id.lv_industry);
	}

	@Override
	protected void initTableBar() {
		StatusBarCompat.compat(this, Color.WHITE);
		StatusBarCompat.setStatusBar(Color.WHITE, this);
	}

	@Override
	protected void setListener() {
		mRlBack.setOnClickListener(this);
		mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// `getId()` is joined with "" to get the string form `ClassifyItemActivity` reads,
				// so id 12 becomes "12".
				String categoryId = data.get(position).getId() + "";
				Intent intent = new Intent(TransactionPartnerActivity.this, ClassifyItemActivity.class);
				intent.putExtra("categoryId", categoryId);
				// Passes on the "userId" this screen received, so the next screen narrows the
				// category to the same partner.
				intent.putExtra("userId", getIntent().getStringExtra("userId"));
				intent.putExtra("name", data.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		mTvTitle.setText("行业合伙人");
		// The three figures come straight from the intent and are not refreshed from the server. A
		// missing extra yields null, which shows empty text.
		mTvTransaction.setText(getIntent().getStringExtra("transaction"));
		mTvOrederNumber.setText(getIntent().getStringExtra("order"));
		mTvMoney.setText(getIntent().getStringExtra("money"));
		getIndustryByUser();
	}

	HttpListener httpListener = new HttpListener<JSONObject>() {

		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			Log.e("onSucceed", response.get().toString());
			Gson gson = new Gson();
			switch (what) {
				case 0:
					try {
						int code = response.get().getInt("code");
						String message = response.get().getString("message");
						if (1 == code) {
							IndustryByUser industryByUser = gson.fromJson(response.get().toString(), IndustryByUser.class);
							// Replaces the list and then builds a new adapter from it, keeping
							// taps and rows in step.
							data = industryByUser.getData();
							ClassPartnerAdapter adapter = new ClassPartnerAdapter(TransactionPartnerActivity.this, data);
							mLvIndustry.setAdapter(adapter);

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

	private void getIndustryByUser() {
		request = NoHttp.createJsonObjectRequest(Constant.GETINDUSTRYBYUSER, RequestMethod.POST);
		request.addHeader("JWTToken", token);
		// The same "userId" extra is read again here and at row taps. It is never stored in a
		// field.
		request.add("userId", getIntent().getStringExtra("userId"));
		mQueue.add(this, 0, request, httpListener, true, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_partner_transaction;
	}
}
