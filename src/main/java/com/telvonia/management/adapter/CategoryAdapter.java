/*
 * Shows per-category totals from CategoryTrans.DataBean in item_business1 rows and stripes the
 * background white and #FFEBCF by position parity. Whatever the holder fields are named, the first
 * cell shows the category name, mTvName the transaction coin total, mTvStore the order total and
 * mTvGoods the service fee total. Rows are reused from the recycled view's tag when one is
 * offered.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.CategoryTrans;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private final Context context;

    List<CategoryTrans.DataBean> list;

    public CategoryAdapter(Context context, List<CategoryTrans.DataBean> list) {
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
        // The row id equals the position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (view==null){
            view=view.inflate(context, R.layout.item_business1,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // alternating row background
        if (position % 2 == 0){
            // Even positions (0, 2, 4) get white and odd ones get the tint. Both branches set a
            // color, so a recycled row never keeps the stripe of its old position.
            viewHolder.view.setBackgroundColor(Color. parseColor("#ffffff"));
        }else {
            viewHolder.view.setBackgroundColor(Color.parseColor("#FFEBCF"));
        }
        CategoryTrans.DataBean bean = list.get(position);
            // The category name fills the cell that the layout ids call ranking.
            viewHolder.mTvRanking.setText(bean.getCategoryName());
        viewHolder.mTvName.setText(bean.getTotalTransCoins());
        viewHolder.mTvStore.setText(bean.getTotalOrder());
        viewHolder.mTvGoods.setText(bean.getTotalServiceFee());
        return view;
    }
    static class ViewHolder {
            View view;
         TextView mTvRanking;
         TextView mTvName;
         TextView mTvGoods;
         TextView mTvStore;


        /**
         * Finds the four cells once per inflated row; the root view is kept too so the stripe
         * color can be applied to the whole row.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvRanking = view.findViewById(R.id.tv_ranking);
            mTvName = view.findViewById(R.id.tv_name);
            mTvGoods = view.findViewById(R.id.tv_goods);
            mTvStore = view.findViewById(R.id.tv_store);
        }

        }
    }
