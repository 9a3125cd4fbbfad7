/*
 * Renders a ranking of salesmen in item_business rows: rank badge, seller name, transaction-coin
 * total and service-fee total. Ranks 1 to 3 use a medal image in place of the rank number, and the
 * name and both totals are coloured orange. Every other rank shows the number on a bordered
 * background with dark grey text. Rows are reused through a ViewHolder kept in the row tag, and
 * setOnPlayClickListener stores a listener that getView never calls.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.BussinessRankBean;

import java.util.List;

public class TransactionFirstSalesmanAdapter extends BaseAdapter {

    List<BussinessRankBean.DataBean> list;
    private final Context context;
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void onItemClick(int position);

    }
    public  void setOnPlayClickListener  (OnPlayClickListener listener){
        onItemPlayClick=listener;
    }
    public TransactionFirstSalesmanAdapter(Context context, List<BussinessRankBean.DataBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BussinessRankBean.DataBean dataBean = list.get(position);

        // Every branch sets the rank text, the background and all three colours, because a reused
        // row keeps the previous item's styling. For example, a view that showed rank 1 and is
        // reused for rank 7 must get the text "7", the plain background and #333333, or it would
        // still show the medal and orange text.
        int sellerRank = dataBean.getSellerRank();
        if (sellerRank==1){
            // The text is cleared so that only the medal image shows.
            viewHolder.mTvRanking.setText("");
            viewHolder.mTvRanking.setBackgroundResource(R.mipmap.one);
            viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
        }else if (sellerRank==2){
            viewHolder.mTvRanking.setText("");
            viewHolder.mTvRanking.setBackgroundResource(R.mipmap.two);
            viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
        }else if (sellerRank==3){
            viewHolder.mTvRanking.setText("");
            viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
            viewHolder.mTvRanking.setBackgroundResource(R.mipmap.third);
        }else{
            // String.valueOf passes the rank as text. An int passed to setText would be read as a
            // resource id.
            viewHolder.mTvRanking.setText(String.valueOf(sellerRank));
            viewHolder.mTvRanking.setBackgroundResource(R.drawable.black_white_bg_4dp);
            viewHolder.mTvStore.setTextColor(Color.parseColor("#333333"));
            viewHolder.mTvName.setTextColor(Color.parseColor("#333333"));
            viewHolder.mTvGoods.setTextColor(Color.parseColor("#333333"));
        }
        viewHolder.mTvName.setText(dataBean.getSellerName());
        // mTvGoods gets the service-fee total and mTvStore gets the transaction-coin total.
        viewHolder.mTvGoods.setText(dataBean.getTotalServiceFee()+"");

        viewHolder.mTvStore.setText(dataBean.getTotalTransCoins()+"");

        return convertView;
    }
    /**
     * Caches the rank, name and two total views of one row.
     */
    static class ViewHolder {
        TextView mTvRanking;
        TextView mTvName;
        TextView  mTvGoods;
        TextView mTvStore;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvRanking = view.findViewById(R.id.tv_ranking);
            mTvName = view.findViewById(R.id.tv_name);
            mTvGoods = view.findViewById(R.id.tv_goods);
            mTvStore = view.findViewById(R.id.tv_store);
        }
    }
}
