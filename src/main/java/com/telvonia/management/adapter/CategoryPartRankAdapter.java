/*
 * Shows per-category-part totals from CategoryPartRankBean.DataBean using the same item_business
 * layout as the business ranking list. Here the rank cell holds the part name instead of a number
 * or a medal. mTvName receives the transaction coin total, mTvStore the order total and mTvGoods
 * the service fee total. No background or color is set, so rows show the layout's own styling.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.CategoryPartRankBean;

import java.util.List;

public class CategoryPartRankAdapter extends BaseAdapter{

    private final Context context;
    List<CategoryPartRankBean.DataBean> list;

    public CategoryPartRankAdapter(Context context, List<CategoryPartRankBean.DataBean> list) {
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
            // The static View.inflate call works even though it goes through the null reference.
            view=view.inflate(context, R.layout.item_business,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        CategoryPartRankBean.DataBean bean = list.get(position);
            // The part name replaces the rank number in tv_ranking.
            viewHolder.mTvRanking.setText(bean.getCategoryPartName());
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
         * The cells are looked up once per inflated row and reused through the view tag.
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
