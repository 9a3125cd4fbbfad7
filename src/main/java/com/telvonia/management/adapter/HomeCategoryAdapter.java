/*
 * Renders an industry ranking list, one row per category from item_home_category. The rank comes
 * from the row position. The first three rows show image badges, and later rows show their number
 * on a plain background. Each row also shows the category name, the cumulative transaction amount,
 * coins and order count. Rows are recycled through a tagged ViewHolder, so every badge field is
 * rewritten on each bind.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.HomeCategoryRank;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {
    /**
     * The caller's list, read directly by every adapter method; its order defines the ranking.
     */
    List<HomeCategoryRank.DataBean> list;
    private final Context context;
    HomeCategoryAdapter.OnPlayClickListener onItemPlayClick;

    public HomeCategoryAdapter(Context context, List<HomeCategoryRank.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnPlayClickListener(HomeCategoryAdapter.OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
    }

    /**
     * The row count equals the number of categories, with no extra rows.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeCategoryAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_category, null);
            holder = new HomeCategoryAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeCategoryAdapter.ViewHolder) convertView.getTag();
        }
        HomeCategoryRank.DataBean bean=list.get(position);
        // The rank is 1-based; position 4 displays "5".
        int ranking=position+1;
        // The top three positions clear the text so only the badge image shows. Clearing is needed
        // because a recycled row may still carry a number from a lower row.
        if (position==0){
            holder.mTvPoition.setText("");
            holder.mTvPoition.setBackgroundResource(R.mipmap.one);

        }else if (position==1){
            holder.mTvPoition.setText("");
            holder.mTvPoition.setBackgroundResource(R.mipmap.two);

        }else if (position==2){
            holder.mTvPoition.setText("");
            holder.mTvPoition.setBackgroundResource(R.mipmap.third);

        }else {
            // Setting the plain background here replaces any top-three image left on a recycled
            // row.
            holder.mTvPoition.setText(String.valueOf(ranking));
            holder.mTvPoition.setBackgroundResource(R.drawable.black_white_bg_4dp);

        }
        //累计交易金额
        holder.mTvMoney.setText(bean.getCompanyAutSum());
        //累计交易米币
        holder.mTvMiNumber.setText(bean.getTotalTransCoins());
        //累计订单量
        holder.mTvOrderNumber.setText(bean.getTotalOrder());
        // 行业名称
        holder.mTvIndustry.setText(bean.getCategoryName());


        return convertView;
    }

    /**
     * Caches the ranking, name and total views of item_home_category, looked up once per inflated
     * row.
     */
    static class ViewHolder {
        View view;
        //排名
        TextView mTvPoition;
        //行业名称
        TextView mTvIndustry;
        //累计交易金额
        TextView mTvMoney;
        //累计交易米币
        TextView mTvMiNumber;
        //累计订单量
        TextView mTvOrderNumber;

        LinearLayout mLlIndustry;


        ViewHolder(View view) {
            this.view = view;
            mTvPoition = view.findViewById(R.id.tv_poition);
            mTvIndustry = view.findViewById(R.id.tv_industry);
            mTvMoney = view.findViewById(R.id.tv_money);
            mTvMiNumber = view.findViewById(R.id.tv_mi_number);
            mTvOrderNumber = view.findViewById(R.id.tv_order_number);

            mLlIndustry = view.findViewById(R.id.ll_industry);


        }
    }

    // 按钮点击接口
    public interface OnPlayClickListener {
        /**
         * Receives the list index of the tapped category row.
         */
        void onItemClick(int position);

    }
}
