/*
 * Feeds a ListView with service-fee rows, one row per DataBean in the caller's list, each inflated
 * from item_fee_detail. A row shows the cash amount with a leading plus sign, the shop name, the
 * creation time and the order id. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag, so the views are looked up only once per inflated row.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.ServiceFeeBean;

import java.util.List;

public class FeeDetailAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as is, not copied. getCount, getItem and getView all read it
     * directly, so it must not be null.
     */
    List<ServiceFeeBean.DataBean> list;
    private final Context context;
    FeeDetailAdapter.OnPlayClickListener onItemPlayClick;

    public FeeDetailAdapter(Context context, List<ServiceFeeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnPlayClickListener(FeeDetailAdapter.OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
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
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * A null convertView means there is no recycled row, so a new row is inflated and its holder
     * is attached as the tag. Otherwise the holder saved on the recycled row is reused.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeeDetailAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fee_detail, null);
            holder = new FeeDetailAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeeDetailAdapter.ViewHolder) convertView.getTag();
        }
        ServiceFeeBean.DataBean bean = list.get(position);
        bean.getState();
        // The cash gets a "+" prefix; for example, a cash of 12.5 displays as "+12.5".
        holder.mTvMoney.setText("+" + bean.getCash());
        holder.mTvName.setText(bean.getShopName());
        holder.mTvTime.setText(bean.getCreateTime());
        holder.mTvOlderid.setText("订单号：" + bean.getOrderId());

        return convertView;
    }

    /**
     * Caches the four TextViews of item_fee_detail so recycled rows skip findViewById.
     */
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

    // 按钮点击接口
    public interface OnPlayClickListener {
        /**
         * Both callbacks take the row's list index, the same value getItemId returns.
         */
        void oneditClick(int position);

        void ondeleClick(int position);

    }
}
