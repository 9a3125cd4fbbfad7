/*
 * Lists salesmen in item_my_transfer rows with real name, mobile number and parent name. Each row
 * also has a delete control that reports its position to ondeleClick on the listener set through
 * setOnPlayClickListener. Of the two callbacks, only ondeleClick is invoked from this adapter.
 * Rows are reused, and their views are cached in a ViewHolder held as the tag.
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

public class TransferAdapter extends BaseAdapter {

    /**
     * Held by reference, so its size sets the number of rows shown.
     */
    List<SalesmanBean.DataBean> list;
    private final Context context;
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void oneditClick(int position);
        void ondeleClick(int position);
    }
    public  void setOnPlayClickListener  (OnPlayClickListener listener){
        onItemPlayClick=listener;
    }
    public TransferAdapter(Context context, List<SalesmanBean.DataBean> list) {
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when nothing is recycled. Otherwise the tag gives back the holder
        // filled on first inflation.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_transfer, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SalesmanBean.DataBean dataBean = list.get(position);

        viewHolder.mTvName.setText(dataBean.getRealName());
        viewHolder.mTvPhone.setText(dataBean.getMobile());
        viewHolder.mTvIndustry.setText(dataBean.getParentName());

         // Joining an empty string makes the log message a non-null String, so a missing parent
         // name is logged as "null".
         Log.e("mTvIndustry",dataBean.getParentName()+"");
        // The listener is replaced on each bind, so a reused delete control reports the position
        // of the row it now shows.
        viewHolder.mTvDele.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
                onItemPlayClick.ondeleClick(position);
         }
     });
        return convertView;
    }
    /**
     * Holds the name, phone, parent name and delete views looked up once per inflated row.
     */
    static class ViewHolder {
        TextView mTvName;
        TextView mTvPhone;
        TextView mTvIndustry;
        TextView mTvDele;
        View view;

        ViewHolder(View view) {
            this.view = view;
           mTvName= view.findViewById(R.id.tv_name);
           mTvPhone= view.findViewById(R.id.tv_phone);
           mTvIndustry= view.findViewById(R.id.tv_industry);
           mTvDele= view.findViewById(R.id.tv_dele);
        }
    }
}
