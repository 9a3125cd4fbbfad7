/*
 * Lists partners from IndustryPartner.DataBean entries, one row each with a user name, a company
 * count and a goods count. getView inflates item_partner only when no recycled view is passed,
 * keeps the row's views in a ViewHolder set as the tag, and fills them from the bean at that
 * position.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.IndustryPartner;

import java.util.List;

public class PartnerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, held without copying; getCount and getView read it on every call.
     */
    List<IndustryPartner.DataBean> list;

    public PartnerAdapter(Context context, List<IndustryPartner.DataBean> list) {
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
        // Returns the position itself, so ids follow slots rather than partners.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row means a fresh inflation; a recycled row already carries the holder built
        // for it here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_partner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndustryPartner.DataBean bean = list.get(position);
        // Appending "" turns the number into text; an int given to setText would be looked up as a
        // resource id.
        holder.mTvStoreNum.setText(bean.getCompanyCount()+"");
        holder.mTvGoodsNum.setText(bean.getGoodsCount()+"");
        holder.mTvName.setText(bean.getUsername());

        return convertView;
    }

    OnPlayClickListener onItemPlayClick;

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
    }

    public interface OnPlayClickListener {
        void onItemClick(int position);
    }

    /**
     * Built once per inflated row so later binds reuse the three lookups instead of searching the
     * layout again.
     */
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
