/*
 * Lists the goods newly added in one day, week or month, grouped by shop. initData reads a period
 * flag and a serialized TotalIncrementBean from the launching Intent, joins the goods ids for that
 * period into one string, and posts it with the token header. The listener parses the reply into
 * NewGoodsBean and flattens it into a single list of rows for NewGoodsAdapter. Each shop becomes a
 * type 0 header row and a type 1 caption row, followed by its goods as type 2 rows.
 */
package com.telvonia.management.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvonia.management.R;
import com.telvonia.management.adapter.NewGoodsAdapter;
import com.telvonia.management.bean.IncrementByTimeBean;
import com.telvonia.management.bean.NewGoodsBean;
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

public class NewGoodsInfoActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private Request<JSONObject> request;
    /**
     * Increment bean passed in through the "goods" extra; initData copies its six id lists into
     * the fields below.
     */
    private IncrementByTimeBean.DataBean.TotalIncrementBean totalIncrement;
    private List<Integer> weeklyIncrementGoodsIds;
    private List<Integer> dailyIncrementGoodsIds;
    private List<Integer> monthlyIncrementGoodsIds;
    private List<Integer> weeklyIncrementAutIds;
    private List<Integer> dailyIncrementAutIds;
    private List<Integer> monthlyIncrementAutIds;
    /**
     * Starts empty, and each id is appended with a leading comma, so ids [5, 9] give ",5,9".
     * initData appends without resetting, so a second run on the same instance would add to the
     * earlier ids.
     */
    private String goodsIds="";
    private ListView mLvNewGoods;

    @Override
    protected void initView() {
        mRlBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        mLvNewGoods = findViewById(R.id.lv_new_goods);

        View emptyView = findViewById(R.id.layout_empty);
        // With an empty adapter, including one built from a reply with no shops, the list shows
        // this empty layout instead.
        mLvNewGoods.setEmptyView(emptyView);

    }

    @Override
    protected void initTableBar() {
        StatusBarCompat.setStatusBar(Color.WHITE,this);
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Period selector: 0 is today, 1 is this week, 2 is this month. A missing extra defaults
        // to 0. Any other value sets no title and leaves goodsIds as "", which is still posted.
        int flag = intent.getIntExtra("id", 0);
        // Requires the "goods" extra. Without it totalIncrement is null and the next line throws.
        totalIncrement = (IncrementByTimeBean.DataBean.TotalIncrementBean) intent.getSerializableExtra("goods");
        dailyIncrementAutIds = totalIncrement.getDailyIncrementAutIds();//日增加商品所属的商家id
        monthlyIncrementAutIds = totalIncrement.getMonthlyIncrementAutIds();
        dailyIncrementGoodsIds = totalIncrement.getDailyIncrementGoodsIds();//获取日新增商品
        monthlyIncrementGoodsIds = totalIncrement.getMonthlyIncrementGoodsIds();//获取月新增商品
        weeklyIncrementAutIds = totalIncrement.getWeeklyIncrementAutIds();
        weeklyIncrementGoodsIds = totalIncrement.getWeeklyIncrementGoodsIds();
        if (flag==0){
            mTvTitle.setText("今日新增商品");
            // An empty id list leaves goodsIds as "".
            for (int i = 0; i < dailyIncrementGoodsIds.size(); i++) {
                Integer integer = dailyIncrementGoodsIds.get(i);
                goodsIds+=","+integer;
            }

        }else if (flag==1){
            mTvTitle.setText("本周新增商品");
            for (int i = 0; i < weeklyIncrementGoodsIds.size(); i++) {
                Integer integer = weeklyIncrementGoodsIds.get(i);
                goodsIds+=","+integer;
            }

        }else if (flag==2){
            mTvTitle.setText("本月新增商品");
            for (int i = 0; i < monthlyIncrementGoodsIds.size(); i++) {
                Integer integer = monthlyIncrementGoodsIds.get(i);
                goodsIds+=","+integer;
            }

        }
        // Must come after the branch above, because the request reads goodsIds as it stands at
        // this point.
        getincrementdatabytimedata();

    }

    private void getincrementdatabytimedata() {

        request = NoHttp.createJsonObjectRequest(Constant.GETINCREMENTGOODSLISTBYTIME, RequestMethod.POST);

        // token and mQueue come from BaseActivity. Tag 0 routes the reply to the what == 0 branch
        // of httpListener.
        request.addHeader("JWTToken",token);
        request.add("goodsIds",goodsIds);
        mQueue.add(this, 0, request, httpListener, true, true);


    }

    HttpListener<JSONObject> httpListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.e("onSucceed",response.get().toString());
            Gson gson = new Gson();
            if (what == 0) {
                try {
                    int code = response.get().getInt("code");
                    String message = response.get().getString("message");
                    // Code 1 means success. Any other code shows the server's message. A reply
                    // without "code" or "message" throws JSONException, which is only printed, so
                    // the list keeps its old adapter.
                    if (1 == code) {
                        List<NewGoodsBean.DataBean> data = gson.fromJson(response.get().toString(), NewGoodsBean.class).getData();

                        List<NewGoodsBean.DataBean.GoodsListBean> goodsListBeans = new ArrayList<>();

                        // Example: two shops with 3 and 1 goods give 8 rows: header, caption, 3
                        // goods, header, caption, 1 good.
                        for (int i = 0; i < data.size(); i++) {
                            NewGoodsBean.DataBean dataBean = data.get(i);
                            // Two fresh beans per shop: the first carries the shop name in
                            // companyName, and the second carries the fixed column captions for
                            // goods name and salesperson.
                            NewGoodsBean.DataBean.GoodsListBean goodsListBean = new NewGoodsBean.DataBean.GoodsListBean();
                            NewGoodsBean.DataBean.GoodsListBean goodsListBean1 = new NewGoodsBean.DataBean.GoodsListBean();
                            goodsListBean.setCompanyName(dataBean.getShopName());
                            goodsListBean.setType(0);
                            goodsListBean1.setName("商品名称");
                            goodsListBean1.setContactName("业务员");
                            goodsListBean1.setType(1);
                            goodsListBeans.add(goodsListBean);
                            goodsListBeans.add(goodsListBean1);
                            List<NewGoodsBean.DataBean.GoodsListBean> goodsList = dataBean.getGoodsList();

                            for (int j = 0; j < goodsList.size(); j++) {
                                NewGoodsBean.DataBean.GoodsListBean goodsListBean2 = goodsList.get(j);
                                // The parsed goods objects are retagged as type 2 in place and
                                // added as they are, not copied.
                                goodsListBean2.setType(2);
                                goodsListBeans.add(goodsListBean2);
                            }


                        }

                        // A new adapter replaces any earlier one each time a successful reply
                        // arrives.
                        NewGoodsAdapter newGoodsAdapter = new NewGoodsAdapter(NewGoodsInfoActivity.this,goodsListBeans);
                        mLvNewGoods.setAdapter(newGoodsAdapter);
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
    public void onClick(View v) {
        switch (v.getId()){
            // The back area just closes the screen.
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_goods_info;
    }


}
