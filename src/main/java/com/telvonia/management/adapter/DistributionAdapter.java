/*
 * Shows team members as selectable ListView rows from item_distribution and forwards taps to a
 * listener. getView fills name, phone and category, draws the selected or unselected mark from
 * each bean's isChoose flag, and installs a click listener that passes the row position to the
 * OnPlayClickListener. The adapter never changes the flags itself, so the mark only moves once the
 * caller updates the beans and refreshes.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.PersonBean;

import java.util.List;

/**
 * Team members to assign a shop to: name, phone, category and the chosen mark. A tap on a row is reported by position; the caller keeps the single choice in the beans and
 * calls notifyDataSetChanged.
 */
public class DistributionAdapter extends BaseAdapter {
    private final Context context;
    List<PersonBean.DataBean> list;

    public DistributionAdapter(Context context, List<PersonBean.DataBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_distribution, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PersonBean.DataBean bean = list.get(position);
        holder.mTvName.setText(bean.getRealName());
        holder.mTvPhone.setText(bean.getMobile());
        holder.mTvIndustry.setText(bean.getCategoryName());
        //选中状态
        if (bean.isChoose()) {
            holder.mIvChoose.setBackgroundResource(R.mipmap.selected);
        } else {
            holder.mIvChoose.setBackgroundResource(R.mipmap.noselected);
        }
        // Set again on every bind so the captured position matches the row now shown;
        // setOnPlayClickListener has to be called before any tap, because the listener is invoked
        // directly.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.oneditClick(position);
            }
        });
        return convertView;
    }

    /**
     * Package-visible and assigned only through setOnPlayClickListener; the last listener set
     * wins.
     */
    OnPlayClickListener onItemPlayClick;

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
    }

    /**
     * Receives the tapped position, from 0 to getCount() - 1.
     */
    public interface OnPlayClickListener {
        void oneditClick(int position);
    }

    static class ViewHolder {
        TextView mTvName;
        TextView mTvPhone;
        TextView mTvIndustry;
        ImageView mIvChoose;

        View view;
        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvIndustry = view.findViewById(R.id.tv_industry);
            mIvChoose = view.findViewById(R.id.iv_choose);
        }
    }
}
