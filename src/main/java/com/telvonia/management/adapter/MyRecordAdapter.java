/*
 * Shows a list of visit records, each with a portrait, a title built from the user name, the
 * creation time, shop name, contact name and category name. getView reuses rows through a
 * ViewHolder tag, then on every bind sets a click handler on the rl_more area that reports the
 * row's position to the OnPlayClickListener stored by setOnPlayClickListener. The handler calls
 * that listener without a null check, so it has to be set before a user can tap a row. The
 * portrait is loaded asynchronously with Glide into the row's rounded image view.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.R;
import com.telvonia.management.bean.AllVisitBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyRecordAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; the adapter reads it on every getCount and getView call and never copies
     * it.
     */
    List<AllVisitBean.PageBean.ListBean> list;

    public MyRecordAdapter(Context context, List<AllVisitBean.PageBean.ListBean> list) {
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
        // Ids are positions, so they do not stay attached to an item if the list changes order.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reattached on every bind so a recycled row reports its current position instead of the
        // one it was first built for; position is final so the anonymous class can capture it.
        holder.mRlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.onItemClick(position);
            }
        });
        final AllVisitBean.PageBean.ListBean bean = list.get(position);
        holder.mTvName.setText(list.get(position).getUserName()+"的拜访记录");

        // createTime is read as epoch milliseconds and formatted in the device's default time
        // zone; for example 0 prints as 1970-01-01 00:00:00 only on a device set to UTC.
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(list.get(position).getCreateTime()));
        holder.mTvTime.setText(dateString);
        holder.mTvShopName.setText(list.get(position).getShopName());
        holder.mTvCustomerName.setText(list.get(position).getContactName());
        holder.mTvClassification.setText(list.get(position).getCategoryName());
        // Glide.with(context) ties the request to that context's lifecycle, and into() on a
        // recycled image view replaces any load still pending for the row it showed before.
        Glide.with(context).load(list.get(position).getPortrait()).into(holder.mIvHead);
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
     * Caches every lookup from item_record once per inflated row so scrolling does not repeat
     * findViewById.
     */
    static class ViewHolder {
        RoundedImageView mIvHead;
        TextView mTvName;
        TextView mTvTime;
        RelativeLayout mRlTop;
        RelativeLayout mRlMore;
        TextView mTvShopName;
        TextView mTvCustomerName;
        TextView mTvClassification;
        ImageView mIvMore;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mIvHead = view.findViewById(R.id.iv_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mRlTop = view.findViewById(R.id.rl_top);
            mRlMore = view.findViewById(R.id.rl_more);
            mTvShopName = view.findViewById(R.id.tv_shop_name);
            mTvCustomerName = view.findViewById(R.id.tv_customer_name);
            mTvClassification = view.findViewById(R.id.tv_classification);
            mIvMore = view.findViewById(R.id.iv_more);
        }
    }
}
