/*
 * Shows a ranked list of shops, one row per element of the given list, with each rank taken from
 * the row's position. Rows are inflated only when no recycled view is passed in, and their child
 * views are kept in a ViewHolder set as the tag for reuse. Each bind writes the rank, the shop
 * name, an order count and a currency amount.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.BusinessRankBean;

import java.util.List;

public class StoreRankingAdapter extends BaseAdapter {

    private final Context context;
    List<BusinessRankBean.DataBean> list;
    String userid;

    public StoreRankingAdapter(Context context, List<BusinessRankBean.DataBean> list, String userid) {
        this.context = context;
        this.list = list;
        this.userid = userid;

    }

    @Override
    public int getCount() {
        // The list must be non-null, as every method here reads it directly.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position serves as the id, matching the rank shown in the row.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a null view needs inflating; a recycled one already holds its ViewHolder in the
        // tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_business, null);
            //view holder 内部类（结构体）
            holder = new ViewHolder(view);

            //将viewholder 与view通过setTag关联
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //对条目中的控件数据赋值
        BusinessRankBean.DataBean bean = list.get(i);
        // Rank is the 1-based position, so the list must already be in rank order; index 0 shows 1
        // and index 4 shows 5.
        holder.mTvRanking.setText(String.valueOf(i + 1));
        holder.mTvName.setText(bean.getShopName());
        // Numbers are converted to text before setText, because setText given a bare int would
        // read it as a resource id.
        holder.mTvGoods.setText(bean.getOrderCount() + "");
        holder.mTvStore.setText(bean.getCurrency() + "");

        return view;
    }

    static class ViewHolder {
        View view;
        TextView mTvRanking;
        TextView mTvName;
        TextView mTvGoods;
        TextView mTvStore;

        ViewHolder(View v) {
            view = v;
            mTvRanking = v.findViewById(R.id.tv_ranking);
            mTvName = v.findViewById(R.id.tv_name);
            mTvGoods = v.findViewById(R.id.tv_goods);
            mTvStore = v.findViewById(R.id.tv_store);
        }
    }


    public interface OnPlayClickListener {
        public void onItemClick(int position);
    }

    OnPlayClickListener onItemPlayClick;

    //在adapter中定义监听
    public void setOnPlayClickListener(
            OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }
}
