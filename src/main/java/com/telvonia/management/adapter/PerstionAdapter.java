/*
 * Lists team members with real name, mobile number and category name, plus edit and delete actions
 * on each row. getView reuses rows through a ViewHolder tag and, on every bind, attaches click
 * handlers that pass the row's position to oneditClick or ondeleClick of the listener set through
 * setOnPlayClickListener. The handlers call that listener directly, so it must be set before any
 * row can be tapped. Only a position is reported, so a caller that removes an item has to refresh
 * the adapter for later positions to match the list again.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.PersonBean;

import java.util.List;

public class PerstionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as the same list the caller passed; positions reported to the listener index into it.
     */
    List<PersonBean.DataBean> list;

    public PerstionAdapter(Context context, List<PersonBean.DataBean> list) {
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
            // The row layout item_my_steam is inflated only when the list has no view to recycle.
            convertView = View.inflate(context, R.layout.item_my_steam, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PersonBean.DataBean bean = list.get(position);
        holder.mTvName.setText(bean.getRealName());
        holder.mTvPhone.setText(bean.getMobile());
        holder.mTvIndustry.setText(bean.getCategoryName());
        // Reattached on each bind so a recycled row's edit action reports the row it now shows,
        // not the one it was built for.
        holder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.oneditClick(position);
            }
        });
        // Same reasoning as the edit handler: the captured final position must be the current one
        // for a recycled row.
        holder.mTvDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.ondeleClick(position);
            }
        });
        return convertView;
    }

    OnPlayClickListener onItemPlayClick;

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
    }

    /**
     * Both callbacks get the row's position in the list; the caller can fetch the item with
     * getItem.
     */
    public interface OnPlayClickListener {
        void oneditClick(int position);
        void ondeleClick(int position);
    }

    /**
     * Holds the five views of item_my_steam, found once when the row is inflated.
     */
    static class ViewHolder {
        TextView mTvName;
        TextView mTvPhone;
        TextView mTvIndustry;
        TextView mTvEdit;
        TextView mTvDele;

        View view;
        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvIndustry = view.findViewById(R.id.tv_industry);
            mTvEdit = view.findViewById(R.id.tv_edit);
            mTvDele = view.findViewById(R.id.tv_dele);
        }
    }
}
