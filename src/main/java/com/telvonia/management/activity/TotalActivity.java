/*
 * Industry data screen that fetches two server summaries when it opens and lists the categories.
 * `initData` queues a totals request (id 0) and a per-category request (id 2), and both use the
 * same listener. Case 0 fills the coin, order and service-fee views, while case 2 stores the
 * category list and builds the `ListView` adapter from it. The two responses touch different
 * views, so they can arrive in either order. Tapping a row opens `ClassifyItemActivity` for the
 * category at that position.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.CategoryAdapter;
import com.telvonia.management.bean.CategoryTrans;
import com.telvonia.management.bean.TotalTransBean;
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

public class TotalActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRlBack;
	private TextView mTvTitle;
	private TextView mTvMiNumber;
	private TextView mTvOrderNumber;
	private TextView mTvServiceCharge;
	private LinearLayout mLlIndustry;
	private ListView mLvIndustry;
	/**
	 * Overwritten by `categorytrans` right after `totaltrans` queues its request, so it only
	 * refers to the last request built.
	 */
	private Request<JSONObject> request;
	/**
	 * Assigned only when the id 2 response succeeds. The adapter is built from this same list, so
	 * row positions index it directly.
	 */
	private List<CategoryTrans.DataBean> CategoryData;

	@Override
	protected void initView() {
		mRlBack = findViewById(R.id.rl_back);
		mTvTitle = findViewById(R.id.tv_title);
		mTvMiNumber = findViewById(R.id.tv_mi_number);
		mTvOrderNumber = findViewById(R.id.tv_order_number);
		mTvServiceCharge = findViewById(R.id.tv_service_charge);
		mLlIndustry = findViewById(R.id.ll_industry);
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
				// `position` is valid here because the rows come from `CategoryData` itself. Row 0
				// maps to `CategoryData.get(0)`.
				String categoryId = CategoryData.get(position).getCategoryId();
				Intent intent = new Intent(TotalActivity.this, ClassifyItemActivity.class);
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("name", CategoryData.get(position).getCategoryName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		mTvTitle.setText("行业数据");
		// The two requests use ids 0 and 2, and `onSucceed` switches on those ids to tell the
		// responses apart.
		totaltrans();
		categorytrans();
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
							// "code" and "message" are read first from the raw `JSONObject`. Only
							// on code 1 is the whole body parsed again by Gson into the typed
							// bean.
							TotalTransBean bean = gson.fromJson(response.get().toString(), TotalTransBean.class);
							TotalTransBean.DataBean data = bean.getData();
							String totalOrder = data.getTotalOrder();
							String totalServiceFee = data.getTotalServiceFee();
							String totalTransCoins = data.getTotalTransCoins();
							mTvOrderNumber.setText(totalOrder);
							// The transaction-coin total goes into `tv_mi_number`, the order count
							// into `tv_order_number`, and the service fee into
							// `tv_service_charge`.
							mTvMiNumber.setText(totalTransCoins);
							mTvServiceCharge.setText(totalServiceFee);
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
							CategoryTrans categoryTrans = gson.fromJson(response.get().toString(), CategoryTrans.class);
							// Replaces any earlier list, and a fresh adapter is set, so repeated
							// loads show only the latest data.
							CategoryData = categoryTrans.getData();
							CategoryAdapter adapter = new CategoryAdapter(TotalActivity.this, CategoryData);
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
			// Failures for either request are only logged, and the views keep whatever they showed
			// before.
			Log.e("onFailed", "onFailed");
		}
	};

	private void totaltrans() {
		request = NoHttp.createJsonObjectRequest(Constant.TOTALTRANS, RequestMethod.POST);
		request.addHeader("JWTToken", token);
		mQueue.add(this, 0, request, httpListener, true, true);
	}

	private void categorytrans() {
		request = NoHttp.createJsonObjectRequest(Constant.CATEGORYTRANS, RequestMethod.POST);
		request.addHeader("JWTToken", token);
		// Id 2 must match case 2 in `onSucceed`, or the category list would never be bound.
		mQueue.add(this, 2, request, httpListener, true, true);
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
		return R.layout.activity_total;
	}
}
