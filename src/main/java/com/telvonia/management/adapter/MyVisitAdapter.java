/*
 * Fills a list with one row per visit of the current list, showing the user's portrait, a title
 * made from the user name, the creation time, shop, contact and category. Rows are inflated from
 * item_my_visit only when none is recycled, and the ViewHolder stored as the tag is reused
 * afterwards. Each bind installs a click handler on rl_more that forwards the row position to the
 * listener given through setOnPlayClickListener; that listener is called directly, so it must be
 * set before the rows can be tapped.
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
import com.telvonia.management.bean.MyVisitBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyVisitAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not copied; the caller's list is read directly on each call, so edits to it show up the next
     * time the list view redraws.
     */
    List<MyVisitBean.PageBean.ListBean> list;

    public MyVisitAdapter(Context context, List<MyVisitBean.PageBean.ListBean> list) {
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
        // Uses the position as the id, which makes ids unstable across insertions or removals.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_visit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not just at inflation, because a recycled row would otherwise still
        // report the position it was created for.
        holder.mRlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.onItemClick(position);
            }
        });
        final MyVisitBean.PageBean.ListBean bean = list.get(position);
        holder.mTvName.setText(list.get(position).getUserName()+"的拜访记录");
        // The long creation time is treated as milliseconds since the epoch; a new formatter is
        // made per bind and uses the device's default time zone and locale.
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(list.get(position).getCreateTime()));
        holder.mTvTime.setText(dateString);
        holder.mTvShopName.setText(list.get(position).getShopName());
        holder.mTvCustomerName.setText(list.get(position).getContactName());
        holder.mTvClassification.setText(list.get(position).getCategoryName());
        // Loading through Glide is asynchronous; targeting the holder's image view cancels any
        // earlier request for that recycled view, so a stale portrait does not land on a new row.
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
     * One instance per inflated row, built once and fetched from the tag on reuse; every field is
     * looked up from item_my_visit in the constructor.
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
