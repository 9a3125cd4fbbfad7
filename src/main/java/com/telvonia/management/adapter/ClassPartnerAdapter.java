/*
 * Fills ListView rows from item_partner with the categories one partner covers. getView inflates a
 * row only when none is offered for reuse, stores the found TextViews in a ViewHolder tagged on
 * the row, and then writes the title and both counts of the bean at the given position.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.IndustryByUser;

import java.util.List;

/**
 * Categories of one partner: category title, shop count and goods count. The list is kept by reference.
 */
public class ClassPartnerAdapter extends BaseAdapter {
    private final Context context;
    List<IndustryByUser.DataBean> list;

    public ClassPartnerAdapter(Context context, List<IndustryByUser.DataBean> list) {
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
        // Position doubles as row id because the beans carry no id used here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Creating the holder only here means findViewById runs once per inflated row, not on
        // every scroll.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_partner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up by position on each call, so reused rows never keep the text of the bean they
        // showed before.
        final IndustryByUser.DataBean bean = list.get(position);
        holder.mTvName.setText(bean.getTitle());
        // 数量拼接 "" 后再 setText，int 会被当成资源 id
        holder.mTvStoreNum.setText(bean.getCompanyCount() + "");
        holder.mTvGoodsNum.setText(bean.getGoodsCount() + "");
        return convertView;
    }

    static class ViewHolder {
        TextView mTvName;
        TextView mTvStoreNum;
        TextView mTvGoodsNum;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvStoreNum = view.findViewById(R.id.tv_store_num);
            mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
        }
    }
}
