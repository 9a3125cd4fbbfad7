/*
 * Lists the specification entries of a barter goods item in a ListView, one row per GoodsTypeBean,
 * inflated from item_goods_ed. Each row shows the type name, the barter price and the quantity.
 * Rows are recycled through a ViewHolder stored as the view's tag, so each inflated row resolves
 * its three text views only once.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.GoodsInfoBean;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {
    /**
     * Held by reference from the caller. Every adapter method reads it directly, so it must be
     * non-null.
     */
    List<GoodsInfoBean.BarterGoodsBean.GoodsTypeBean> list;
    private final Context context;
    GoodsTypeAdapter.OnPlayClickListener onItemPlayClick;

    public GoodsTypeAdapter(Context context, List<GoodsInfoBean.BarterGoodsBean.GoodsTypeBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnPlayClickListener(GoodsTypeAdapter.OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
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

    /**
     * On a fresh inflate a holder is built and tagged on the view. A recycled view hands back its
     * tagged holder, so every field must be rewritten here to clear the old row's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodsTypeAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_ed, null);
            holder = new GoodsTypeAdapter.ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (GoodsTypeAdapter.ViewHolder) convertView.getTag();
        }
        GoodsInfoBean.BarterGoodsBean.GoodsTypeBean bean = list.get(position);
        //规格名称
        holder.mEdName.setText(bean.getType());
        //单价
        holder.mEdPrice.setText(""+bean.getBarterPrice());
        //库存
        holder.mEdStock.setText(""+bean.getQuantity());
        return convertView;
    }

    /**
     * Holds the three fields of item_goods_ed, looked up once per inflated row.
     */
    static class ViewHolder {
        View view;
        //规格名称
        TextView mEdName;
        // 单价
        TextView mEdPrice;
        //库存
        TextView mEdStock;


        ViewHolder(View view) {
            this.view = view;
            mEdName = view.findViewById(R.id.ed_name);
            mEdPrice = view.findViewById(R.id.ed_price);
            mEdStock = view.findViewById(R.id.ed_stock);

        }
    }

    // 按钮点击接口
    public interface OnPlayClickListener {
        /**
         * Each callback receives the list index of the row the action came from.
         */
        void oneditClick(int position);

        void ondeleClick(int position);

    }
}
