/*
 * Binds a list of per-person rows into a list view, each row showing a rank, a name, a goods count
 * and a company count. getView inflates item_business only when no recycled row is handed in,
 * caches the row's text views in a ViewHolder kept as the view's tag, and then fills them from the
 * bean at that position. Each row's background is set to one of two parsed colors, chosen by
 * whether the bean's id equals the string SPUtils returns for "ManagementMyuserId".
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.CompanyAndgoodsBean;
import com.telvonia.management.util.SPUtils;

import java.util.List;

public class MyBusinessAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, not copied; getCount, getItem and getView all read it directly, so it
     * must be non-null before the list asks for rows.
     */
    List<CompanyAndgoodsBean.DataBean> list;

    public MyBusinessAdapter(Context context, List<CompanyAndgoodsBean.DataBean> list) {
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
        // Row ids are plain positions, so an id follows the slot rather than the item when the
        // list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the view was built by
        // an earlier call and already carries its holder as a tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CompanyAndgoodsBean.DataBean bean = list.get(position);
        // Highlight the row of the logged-in user
        if (((String) SPUtils.get(context, "ManagementMyuserId", "")).equals(bean.getId())) {
            // Both branches set a color because a recycled row may still carry the background of
            // the position it showed before.
            holder.view.setBackgroundColor(Color.parseColor("#FDDF05"));
        } else {
            holder.view.setBackgroundColor(Color.parseColor("#ffffff"));

        }
        // The rank is the server's 1-based sort, so the first row shows 1.
        holder.mTvRanking.setText(String.valueOf(bean.getSort()));
        holder.mTvName.setText(bean.getUsername());
        // The count is turned into a String first; passing an int to setText would be read as a
        // string resource id.
        holder.mTvGoods.setText(bean.getGoodsCount()+"");
        holder.mTvStore.setText(bean.getCompanyCount()+"");
        return convertView;
    }

    OnPlayClickListener onItemPlayClick;

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        onItemPlayClick = onPlayClickListener;
    }

    public interface OnPlayClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the row's views, looked up once at inflation so later binds of the same recycled row
     * skip findViewById.
     */
    static class ViewHolder {
        TextView mTvRanking;
        TextView mTvName;
        TextView mTvGoods;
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
