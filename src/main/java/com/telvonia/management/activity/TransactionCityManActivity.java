/*
 * Shows the city partner ranking as a list. `initData` sets the title and queues one POST to
 * `Constant.CITYTRANSRANK` with request id 5. On a response with code 1, the listener parses the
 * body into `TransactionCityBean` and gives its data list to a `TransactionCityManAdapter` on the
 * `MyListView`. Any other code shows the server message. Rows have no click handler, and the back
 * control just finishes the screen.
 */
package com.telvonia.management.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.TransactionCityManAdapter;
import com.telvonia.management.bean.TransactionCityBean;
import com.telvonia.management.ui.MyListView;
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

public class TransactionCityManActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRlBack;
	private TextView mTvTitle;
	private MyListView mLvCity;
	/**
	 * Holds the single request built by `cityTransRank`, and is replaced if that method runs
	 * again.
	 */
	private Request<JSONObject> request;

	@Override
	protected void initView() {
		mRlBack = findViewById(R.id.rl_back);
		mTvTitle = findViewById(R.id.tv_title);
		mLvCity = findViewById(R.id.lv_city);
	}

	@Override
	protected void initTableBar() {
		StatusBarCompat.compat(this, Color.WHITE);
		StatusBarCompat.setStatusBar(Color.WHITE, this);
	}

	@Override
	protected void setListener() {
		mRlBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTvTitle.setText("城市合伙人");
		// The title is set before the request is queued, so it shows while the list is still
		// loading.
		cityTransRank();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}


	HttpListener httpListener = new HttpListener<JSONObject>() {

		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			Log.e("onSucceed", response.get().toString());
			Gson gson = new Gson();
			switch (what) {
				// Id 5 has to match the value passed to `mQueue.add` in `cityTransRank`. Any other
				// id reaches no case and is ignored.
				case 5:
					try {
						int code = response.get().getInt("code");
						String message = response.get().getString("message");
						if (1 == code) {
							// Gson maps the whole body, including "code" and "message", into the
							// bean. Only its data list is used.
							TransactionCityBean bean = gson.fromJson(response.get().toString(), TransactionCityBean.class);
							List<TransactionCityBean.DataBean> data = bean.getData();
							TransactionCityManAdapter adapter = new TransactionCityManAdapter(TransactionCityManActivity.this, data);
							mLvCity.setAdapter(adapter);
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
			// A failed request is only logged, so the list stays empty.
			Log.e("onFailed", "onFailed");
		}
	};

	private void cityTransRank() {
		request = NoHttp.createJsonObjectRequest(Constant.CITYTRANSRANK, RequestMethod.POST);
		request.addHeader("JWTToken", token);
		// The only request on this screen carries the `JWTToken` header from the inherited `token`
		// and no other parameters.
		mQueue.add(this, 5, request, httpListener, true, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city_man;
	}
}
