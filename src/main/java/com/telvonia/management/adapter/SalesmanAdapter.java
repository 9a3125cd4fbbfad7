/*
 * Lists salespeople with real name, mobile number and parent name, each row with edit and delete
 * actions. getView inflates item_my_steam_pron only when no row is recycled, reuses the ViewHolder
 * stored as the tag, and on every bind wires the two action views to oneditClick and ondeleClick
 * of the listener from setOnPlayClickListener, passing the row's position. That listener is
 * invoked without a null check, so it must be set before rows are tapped. Every bind also writes
 * the parent name to the error log.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.SalesmanBean;

import java.util.List;

public class SalesmanAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; getCount, getItem and the click positions all refer to this same list.
     */
    List<SalesmanBean.DataBean> list;

    public SalesmanAdapter(Context context, List<SalesmanBean.DataBean> list) {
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
        // Ids are positions, so they change whenever items before a row are added or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_steam_pron, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SalesmanBean.DataBean bean = list.get(position);
        holder.mTvName.setText(bean.getRealName());
        holder.mTvPhone.setText(bean.getMobile());
        // The third text view shows the parent name here, although its holder field is named for
        // an industry.
        holder.mTvIndustry.setText(bean.getParentName());
        // Logs at error level under the tag "mTvIndustry" for each bound row; appending "" turns a
        // null parent name into the text "null".
        Log.e("mTvIndustry", bean.getParentName() + "");
        // Bound every time so the captured final position is the one this recycled row currently
        // shows.
        holder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.oneditClick(position);
            }
        });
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
     * Callers receive only the list position and look up the salesperson themselves, for example
     * through getItem.
     */
    public interface OnPlayClickListener {
        void oneditClick(int position);
        void ondeleClick(int position);
    }

    /**
     * Caches the five views of item_my_steam_pron so repeated binds of a recycled row skip
     * findViewById.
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
