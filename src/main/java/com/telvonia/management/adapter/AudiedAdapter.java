/*
 * Lists ToBeAllocatedBean.DataBean shops in item_audited rows showing a running number, shop name,
 * address and a contact line with name and telephone. Rows are recycled through a ViewHolder kept
 * in the view tag. Each row has two controls that report its position to one listener: the phone
 * icon calls oneditClick and the tv_fenpei text calls ondeleClick.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.ToBeAllocatedBean;

import java.util.List;

public class AudiedAdapter extends BaseAdapter{

    private final Context context;
    List<ToBeAllocatedBean.DataBean> list;

    public AudiedAdapter(Context context, List<ToBeAllocatedBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    /**
     * Must be set before any row is tapped, because both click handlers call it without a null
     * check.
     */
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void ondeleClick(int position);
        void oneditClick(int position);
    }
    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (view==null){
            view=view.inflate(context, R.layout.item_audited,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        ToBeAllocatedBean.DataBean bean = list.get(position);

        // A contact label, the name, five spaces and then the telephone all go into one TextView.
        viewHolder.mTvName.setText("联系人：" + bean.getName()+"     "+bean.getCpTel());
        viewHolder.mTvStoreName.setText(bean.getShopName());
        viewHolder.mTvAdress.setText(bean.getCpAddr());
        // The addition runs before the string concatenation, so position 0 shows "1" and position
        // 9 shows "10".
        viewHolder.mTvSort.setText(position+1+"");
        // Handlers are rebound on every getView call, so a recycled row passes its current
        // position rather than the one it had before.
        viewHolder.mIvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.oneditClick(position);
            }
        });
        viewHolder.mTvFenpei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.ondeleClick(position);
            }
        });
        return view;
    }
    static class ViewHolder {
            View view;
         TextView mTvSort;
         TextView mTvStoreName;
         TextView mTvName;
         TextView mTvAdress;
         ImageView mIvPhone;
         TextView mTvFenpei;

        /**
         * Each child view is found once when the row is inflated; recycled rows get the holder
         * back from the tag instead of searching again.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvSort = view.findViewById(R.id.tv_sort);
            mTvStoreName = view.findViewById(R.id.tv_store_name);
            mTvName = view.findViewById(R.id.tv_name);
            mTvAdress = view.findViewById(R.id.tv_adress);
            mIvPhone = view.findViewById(R.id.iv_phone);
            mTvFenpei = view.findViewById(R.id.tv_fenpei);
        }

        }
    }
