/*
 * Lists industry partners in item_partner rows, one per record, showing the username, the company
 * count and the goods count. Row views are reused, and their children are cached in a ViewHolder
 * stored as the tag. A listener can be set, but no click handler is attached in getView.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.IndustryPartner;

import java.util.List;

public class TransactionPartnerAdapter extends BaseAdapter {

    /**
     * Held by reference, so the row count follows the caller's list size.
     */
    List<IndustryPartner.DataBean> list;
    private final Context context;
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void onItemClick(int position);

    }
    public  void setOnPlayClickListener  (OnPlayClickListener listener){
        onItemPlayClick=listener;
    }
    public TransactionPartnerAdapter(Context context, List<IndustryPartner.DataBean> list) {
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
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A layout is inflated only for a new row. Reused rows give back their holder through
        // getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_partner, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IndustryPartner.DataBean dataBean = list.get(position);

        // Joining an empty string turns each count into a String before it reaches setText.
        viewHolder.mTvStoreNum.setText(dataBean.getCompanyCount()+"");
        viewHolder.mTvGoodsNum.setText(dataBean.getGoodsCount()+"");

        viewHolder.mTvName.setText(dataBean.getUsername());

        return convertView;
    }
    /**
     * Holds the name and the two count views found once per inflated row.
     */
    static class ViewHolder {
        TextView mTvName;
        TextView mTvStoreNum;
        TextView mTvGoodsNum;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvStoreNum = view.findViewById(R.id.tv_store_num);
            mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
        }
    }
}
