/*
 * Lists ByShopIdBean.DataBean goods records in item_byshopid rows with goods name, quantity, a
 * date and an amount computed at bind time. Rows are recycled through the ViewHolder stored in the
 * view tag. The listener can be set, but no click handler is attached.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.ByShopIdBean;
import com.telvonia.management.util.ScreenUtil;

import java.util.List;

public class ByShopIdAdapter extends BaseAdapter{

    private final Context context;
    List<ByShopIdBean.DataBean> list;

    public ByShopIdAdapter(Context context, List<ByShopIdBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void onItemClick(int position);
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
        // The row id is the position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (view==null){
            view=view.inflate(context, R.layout.item_byshopid,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        ByShopIdBean.DataBean bean = list.get(position);
        // The amount is the unit price times the quantity, turned into text by String.valueOf. A
        // price of 3 with a quantity of 4 gives twelve, written in whatever numeric form the
        // getters' types produce.
        viewHolder.mTvMoney.setText(String.valueOf(bean.getGoodsUnivalent() * bean.getGoodsNum()));
        viewHolder.mTvName.setText(bean.getGoodsName());
        // Appending "" turns the quantity into text, so setText shows the number instead of
        // looking it up as a resource id.
        viewHolder.mTvNumber.setText(bean.getGoodsNum()+"");
        // ScreenUtil.getDate2String receives the creation time and the pattern yyyy-MM-dd, so only
        // the day is shown.
        viewHolder.mTvTime.setText(ScreenUtil.getDate2String(bean.getCreateTime(),"yyyy-MM-dd"));
        return view;
    }

    static class ViewHolder {
        View view;
         TextView mTvName;
         TextView mTvTime;
         TextView mTvNumber;
         TextView mTvMoney;


        /**
         * The children are found once per inflated row and reused through the tag on later binds.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvNumber = view.findViewById(R.id.tv_number);
            mTvMoney = view.findViewById(R.id.tv_money);
        }

        }
    }
