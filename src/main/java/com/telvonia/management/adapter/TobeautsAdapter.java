/*
 * Binds a list of shop records to rows of an Android list widget and reuses row views, so
 * item_tobeaut_s is inflated only when no recycled row is offered. Child views are looked up once
 * per row, kept in a ViewHolder and stored as the row's tag. Each row shows its 1-based position,
 * the logo loaded through Glide, shop name, address, contact name and phone, salesman and the
 * creation date as yyyy-MM-dd. A tap on the phone icon is passed, with the row position, to the
 * listener most recently given to setOnPlayClickListener.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.management.R;
import com.telvonia.management.bean.FlowtobeautshopBean;
import com.telvonia.management.util.ScreenUtil;

import java.util.List;

public class TobeautsAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes the caller makes to this list show up in later getCount and
     * getView calls.
     */
    List<FlowtobeautshopBean.DataBean> list;
    private final Context context;
    OnPlayClickListener onItemPlayClick;
    /**
     * The callback gets only the row position, so the receiver looks up the record in its own copy
     * of the list.
     */
    public interface OnPlayClickListener{
        void oneditClick(int position);

    }
    public  void setOnPlayClickListener  (OnPlayClickListener listener){
        onItemPlayClick=listener;
    }
    public TobeautsAdapter(Context context, List<FlowtobeautshopBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    String roleName;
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
        // The position doubles as the id, so an id follows the row slot rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row still holds the previous item's texts, image and listener, so every view
        // below is overwritten on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tobeaut_s, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FlowtobeautshopBean.DataBean dataBean = list.get(position);
        viewHolder.mTvName.setText("联系人："+dataBean.getName()+"     "+dataBean.getCpTel());
        viewHolder.mTvStoreName.setText(dataBean.getShopName());
        viewHolder.mTvAdress.setText(dataBean.getCpAddr());
        viewHolder.mTvTime.setText("入驻："+ScreenUtil.getDate2String(dataBean.getCreatTime(),"yyyy-MM-dd"));
        // The sum is computed before joining the empty string, so position 0 shows "1" and
        // position 4 shows "5".
        viewHolder.mTvSign.setText(position+1+"");
        viewHolder.mtvSalesmanName.setText("业务员："+dataBean.getContactName());
        Glide.with(context).load(dataBean.getCpLogo()).into(viewHolder.mIvThumbnail);
        // A new listener replaces the old one on every bind, so a recycled icon reports the
        // position of the row it now shows.
        viewHolder.mIvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.oneditClick(position);
            }
        });
        return convertView;
    }
    static class ViewHolder {
        TextView mTvSign;
        ImageView mIvThumbnail;
        TextView mTvStoreName;
        TextView mTvName;
        TextView mTvAdress;
        ImageView mIvPhone;
        TextView mtvSalesmanName;
        TextView mTvTime;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvSign = view.findViewById(R.id.tv_sign);
            mIvThumbnail = view.findViewById(R.id.iv_thumbnail);
            mTvStoreName = view.findViewById(R.id.tv_store_name);
            mTvName = view.findViewById(R.id.tv_name);
            mTvAdress = view.findViewById(R.id.tv_adress);
            mIvPhone = view.findViewById(R.id.iv_phone);
            mTvTime= view.findViewById(R.id.tv_time);
            mtvSalesmanName= view.findViewById(R.id.tv_salesman_name);
        }
    }
}
