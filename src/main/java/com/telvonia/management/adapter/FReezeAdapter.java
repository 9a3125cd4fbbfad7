/*
 * Lists frozen income entries in a ListView using the fee-detail row layout. getView inflates or
 * reuses a row, keeps its four TextViews in a tagged ViewHolder, and formats the bean at that
 * position into amount, shop, time and order text.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.FreezeBean;

import java.util.List;

/**
 * Frozen income rows, shown like FeeDetailAdapter: "+cash", shop, time and "订单号：orderId".
 */
public class FReezeAdapter extends BaseAdapter {
    private final Context context;
    List<FreezeBean.DataBean> list;

    public FReezeAdapter(Context context, List<FreezeBean.DataBean> list) {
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
        // Position is used as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Shares item_fee_detail, so the ids looked up in ViewHolder must exist in that
            // layout.
            convertView = View.inflate(context, R.layout.item_fee_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreezeBean.DataBean bean = list.get(position);
        // The plus sign is prefixed as text: if getCash returns 12.5 the row shows "+12.5".
        holder.mTvMoney.setText("+" + bean.getCash());
        holder.mTvName.setText(bean.getShopName());
        // createTime is shown exactly as the bean returns it, with no formatting here.
        holder.mTvTime.setText(bean.getCreateTime());
        // An order id 1001 shows as 订单号：1001.
        holder.mTvOlderid.setText("订单号：" + bean.getOrderId());
        return convertView;
    }

    static class ViewHolder {
        View view;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvOlderid;
        TextView mTvMoney;

        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvOlderid = view.findViewById(R.id.tv_olderid);
            mTvMoney = view.findViewById(R.id.tv_money);
        }
    }
}
