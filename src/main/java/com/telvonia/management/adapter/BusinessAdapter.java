/*
 * Renders a ranking table of CompanyAndgoodsBean.DataBean entries in item_business rows: a rank
 * cell, a user name, a goods count and a company count. The top three entries get a medal image in
 * the rank cell and #FF9D11 text; they are picked by the item's sort field, not by list position.
 * All other entries show their position as a number on a plain background with #333333 text. Rows
 * are recycled through the view tag, so every branch sets the rank text, the background and all
 * three colors to avoid carrying styles over from a previous item.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.CompanyAndgoodsBean;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

    private final Context context;

    List<CompanyAndgoodsBean.DataBean> list;

    public BusinessAdapter(Context context, List<CompanyAndgoodsBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    OnPlayClickListener onItemPlayClick;

    public interface OnPlayClickListener {
        void onItemClick(int position);
    }

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the list position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = view.inflate(context, R.layout.item_business, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CompanyAndgoodsBean.DataBean bean = list.get(position);
        // The badge follows sort, while the number in the final branch follows position: an item
        // with sort 7 at position 4 shows "5".
        int sort = bean.getSort();
        if (sort == 1) {
            // The text is cleared so that only the mipmap image shows; otherwise a recycled row
            // would keep an earlier item's number on top of the medal.
            viewHolder.mTvRanking.setText("");
            viewHolder.mTvRanking.setBackgroundResource(R.mipmap.one);
            viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
        } else if (sort == 2) {
            viewHolder.mTvRanking.setText("");
            viewHolder.mTvRanking.setBackgroundResource(R.mipmap.two);
            viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
        } else if (sort == 3) {
            viewHolder.mTvRanking.setText("");
            viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvRanking.setBackgroundResource(R.mipmap.third);
        } else {
            // Adding one gives one-based ranks, so position 3 shows "4".
            viewHolder.mTvRanking.setText(String.valueOf(position + 1));
            viewHolder.mTvRanking.setBackgroundResource(R.drawable.black_white_bg_4dp);
            viewHolder.mTvStore.setTextColor(Color.parseColor("#333333"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#333333"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#333333"));
        }
        viewHolder.mTvName.setText(bean.getUsername());
        // Appending "" passes the count to setText as a string; if the getter returns an int,
        // passing it directly would select the overload that treats the number as a resource id.
        viewHolder.mTvGoods.setText(bean.getGoodsCount()+"");
        viewHolder.mTvStore.setText(bean.getCompanyCount()+"");
        return view;
    }

    static class ViewHolder {
        View view;
        TextView mTvRanking;
        TextView mTvName;
        TextView mTvGoods;
        TextView mTvStore;


        /**
         * Looks up the four cells once per inflated row; the holder then travels with the view
         * through its tag.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvRanking = view.findViewById(R.id.tv_ranking);
            mTvName = view.findViewById(R.id.tv_name);
            mTvGoods = view.findViewById(R.id.tv_goods);
            mTvStore = view.findViewById(R.id.tv_store);
        }

    }
}
