/*
 * Binds a list of company records to list-view rows, one row per element in list order. getView
 * inflates the row layout only when no recycled row is passed in. It keeps the row's child views
 * in a ViewHolder stored as the row's tag, and on reuse takes the holder back from the tag. It
 * then writes the record's name, address, join date, contact, counts and amounts, and loads its
 * logo. The adapter keeps the caller's list by reference, so the list must be non-null and changes
 * to it appear on the next redraw.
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
import com.telvonia.management.bean.CompanyListByConditionalBean;
import com.telvonia.management.util.ScreenUtil;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the list passed in, not a copy; getCount, getItem and getView all read from it.
     */
    List<CompanyListByConditionalBean.DataBean> list;

    public StoreAdapter(Context context, List<CompanyListByConditionalBean.DataBean> list) {
        this.context = context;
        this.list = list;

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
        // The position doubles as the id, so an id stays tied to a record only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row; any other view was built here earlier and
        // already carries a ViewHolder tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_total, null);
            //view holder 内部类（结构体）
            holder = new ViewHolder(view);

            //将viewholder 与view通过setTag关联
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //对条目中的控件数据赋值
        CompanyListByConditionalBean.DataBean bean = list.get(i);
        holder.mTvAdress.setText(bean.getCpAddr());
        // Creation time is formatted as year-month-day and followed by a fixed suffix.
        holder.mTvTime.setText(ScreenUtil.getDate2String(bean.getCreatTime(),"yyyy-MM-dd")+"入驻");
        holder.mTvName.setText("业务员："+bean.getContactName());
        holder.mTvTitle.setText(bean.getCpName());
        // Appending an empty string turns each number into text, so setText gets a string; setText
        // given a bare int would treat it as a string resource id.
        holder.mTvServiceCharge.setText(bean.getExchangeServiceFee()+"");
        holder.mTvGoods.setText(bean.getGoodsCount()+"");
        holder.mTvTransactionAmount.setText(bean.getExchangeCurrency()+"");
        holder.mTvTransactionNumber.setText(bean.getExchangeCount()+"");
        // The logo load runs on every bind, so a reused row shows this record's image instead of
        // keeping the one it showed before.
        Glide.with(context).load(bean.getCpLogo()).into(holder.mIvThumbnail);

        return view;
    }

    static class ViewHolder {
        View view;
        RoundedImageView mIvThumbnail;
        TextView mTvTransactionAmount;
        TextView mTvTransactionNumber;
        TextView mTvServiceCharge;
        TextView mTvGoods;
        TextView mTvAdress;
        TextView mTvTime;
        TextView mTvName;
        TextView mTvTitle;

        ViewHolder(View v) {
            view = v;
            mIvThumbnail = v.findViewById(R.id.iv_thumbnail);
            mTvTransactionAmount = v.findViewById(R.id.tv_transaction_amount);
            mTvTransactionNumber = v.findViewById(R.id.tv_transaction_number);
            mTvServiceCharge = v.findViewById(R.id.tv_service_charge);
            mTvGoods = v.findViewById(R.id.tv_goods);
            mTvAdress = v.findViewById(R.id.tv_adress);
            mTvTime = v.findViewById(R.id.tv_time);
            mTvName = v.findViewById(R.id.tv_name);
            mTvTitle = v.findViewById(R.id.tv_title);
        }
    }


    public interface OnPlayClickListener {
        public void onItemClick(int position);
    }

    OnPlayClickListener onItemPlayClick;

    //在adapter中定义监听
    public void setOnPlayClickListener(
            OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }
}
