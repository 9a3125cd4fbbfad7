/*
 * Lists each team member's visit totals in a ListView using item_customer_visit. getView reuses a
 * row when one is offered, keeps its four views in a tagged ViewHolder, sets the name and both
 * counts as text and asks Glide to load the portrait into the round avatar.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.R;
import com.telvonia.management.bean.VisitAndInterestBean;

import java.util.List;

/**
 * Visits per team member (拜访情况): avatar, name, visit count and count of interested customers.
 */
public class CustomerAdapter extends BaseAdapter {
    private final Context context;
    List<VisitAndInterestBean.DataBean> list;

    public CustomerAdapter(Context context, List<VisitAndInterestBean.DataBean> list) {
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
        // The position is the row id; nothing in the bean is used as one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_customer_visit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitAndInterestBean.DataBean bean = list.get(position);
        holder.mTvName.setText(bean.getUserName());
        // Concatenation turns the numbers into text: a visit count of 3 shows as "3".
        holder.mTvVisitCount.setText(bean.getVisitCount() + "");
        holder.mTvIntentCount.setText(bean.getIntentCount() + "");
        // Glide loads asynchronously, tied to context; calling into on a reused ImageView replaces
        // any load still pending for that view, so an avatar does not land in the wrong row.
        Glide.with(context).load(bean.getPortrait()).into(holder.mIvHead);
        return convertView;
    }

    static class ViewHolder {
        View view;
        RoundedImageView mIvHead;
        TextView mTvName;
        TextView mTvVisitCount;
        TextView mTvIntentCount;

        ViewHolder(View view) {
            this.view = view;
            mIvHead = view.findViewById(R.id.iv_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvVisitCount = view.findViewById(R.id.tv_visit_count);
            mTvIntentCount = view.findViewById(R.id.tv_intent_count);
        }
    }
}
