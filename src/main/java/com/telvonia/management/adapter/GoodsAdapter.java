/*
 * Shows one shop's goods with their trade totals in ListView rows from item_store_goods. getView
 * reuses a row when possible, holds the photo and three TextViews in a tagged ViewHolder, writes
 * the name and both totals as text, and has Glide fetch the main photo into the row image.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.management.R;
import com.telvonia.management.bean.GoodsExChangeListByShopIdBean;

import java.util.List;

/**
 * Goods of one shop with their trade totals: main photo, name, number of trades and coins traded.
 */
public class GoodsAdapter extends BaseAdapter {
    private final Context context;
    List<GoodsExChangeListByShopIdBean.DataBean> list;

    public GoodsAdapter(Context context, List<GoodsExChangeListByShopIdBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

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
        // No stable id: the row id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no row is offered for reuse.
            convertView = View.inflate(context, R.layout.item_store_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsExChangeListByShopIdBean.DataBean bean = list.get(position);
        holder.mTvName.setText(bean.getGoodsName());
        // Concatenation turns the numbers into text; an exchange count of 7 shows as "7".
        holder.mTvExchangeCount.setText(bean.getExchangeCount() + "");
        holder.mTvExchangeCurrency.setText(bean.getExchangeCurrency() + "");
        // Calling into on a reused ImageView drops the earlier pending load for it, so a fast
        // scroll does not leave another item's photo in this row.
        Glide.with(context).load(bean.getMainPhoto()).into(holder.mIvGoods);
        return convertView;
    }

    static class ViewHolder {
        View view;
        ImageView mIvGoods;
        TextView mTvName;
        TextView mTvExchangeCount;
        TextView mTvExchangeCurrency;

        ViewHolder(View view) {
            this.view = view;
            mIvGoods = view.findViewById(R.id.iv_goods);
            mTvName = view.findViewById(R.id.tv_name);
            mTvExchangeCount = view.findViewById(R.id.tv_exchange_count);
            mTvExchangeCurrency = view.findViewById(R.id.tv_exchange_currency);
        }
    }
}
