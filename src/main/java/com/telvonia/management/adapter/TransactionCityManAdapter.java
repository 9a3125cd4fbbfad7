/*
 * Shows per-city transaction figures in item_cityman rows: partner name, city name, total
 * transaction coins and total service fee. It uses the same reuse pattern as the other adapters,
 * with a ViewHolder kept as the row tag. A listener can be stored through setOnPlayClickListener,
 * but getView attaches no click handler, so the listener is never called from here.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.TransactionCityBean;

import java.util.List;

public class TransactionCityManAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, and its size sets the row count.
     */
    List<TransactionCityBean.DataBean> list;
    private final Context context;
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void onItemClick(int position);

    }
    public  void setOnPlayClickListener  (OnPlayClickListener listener){
        onItemPlayClick=listener;
    }
    public TransactionCityManAdapter(Context context, List<TransactionCityBean.DataBean> list) {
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
        // A row is inflated only when no recycled view is passed in. Otherwise the cached holder
        // is read back from the tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cityman, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TransactionCityBean.DataBean dataBean = list.get(position);
        // Joining an empty string turns each total into text, so setText gets a String whatever
        // numeric type the getter returns.
        viewHolder.mTvStoreNum.setText(dataBean.getTotalTransCoins()+"");
        viewHolder.mTvGoodsNum.setText(dataBean.getTotalServiceFee()+"");

        viewHolder.mTvName.setText(dataBean.getCityPartName());
        viewHolder.mTvCity.setText(dataBean.getCityName());

        return convertView;
    }
    /**
     * Holds the four text views found once when the row is inflated.
     */
    static class ViewHolder {
        TextView mTvName;
        TextView mTvStoreNum;
        TextView mTvGoodsNum;
        TextView mTvCity;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvStoreNum = view.findViewById(R.id.tv_store_num);
            mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
            mTvCity = view.findViewById(R.id.tv_city);
        }
    }
}
