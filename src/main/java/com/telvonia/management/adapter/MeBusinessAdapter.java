/*
 * Renders a user ranking list from item_business, one row per DataBean. Each row shows the
 * username, goods count and company count. The rank badge comes from the bean's sort value: image
 * badges for 1 to 3, and a number on a plain background otherwise. Row 0 gets a filled highlight
 * only when its id equals the userid passed to the constructor. Otherwise, text color marks the
 * top three. Every branch sets the background and all text colors so that recycled rows carry no
 * state from earlier binds.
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

import java.util.List;

public class MeBusinessAdapter extends BaseAdapter {
    List<CompanyAndgoodsBean.DataBean> list;
    private final Context context;
    MeBusinessAdapter.OnPlayClickListener onItemPlayClick;
    /**
     * Compared against the first row's id. It must not be null, because equals is called on it
     * whenever position 0 is bound.
     */
    String userid;

    public MeBusinessAdapter(Context context, List<CompanyAndgoodsBean.DataBean> list, String userid) {
        this.context = context;
        this.list = list;
        this.userid = userid;
    }


    public void setOnPlayClickListener(MeBusinessAdapter.OnPlayClickListener onPlayClickListener) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MeBusinessAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business, null);
            holder = new MeBusinessAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MeBusinessAdapter.ViewHolder) convertView.getTag();
        }
        CompanyAndgoodsBean.DataBean bean = list.get(position);
        // The rank comes from sort, not from the position; for example, sort 2 shows the
        // second-place image wherever the row sits.
        int ranking = bean.getSort();
        String rowUserid = bean.getId();

        //判断用户
        if (position == 0 && userid.equals(rowUserid)) {

            // Only row 0 can get this highlight: the background is filled with #FF9D11, all three
            // texts turn #333333, and the rank badge uses the same 1, 2, 3 or number rule as the
            // other rows.
            holder.view.setBackgroundColor(Color.parseColor("#FF9D11"));
            holder.mTvStore.setTextColor(Color.parseColor("#333333"));
            holder.mTvName.setTextColor(Color.parseColor("#333333"));
            holder.mTvGoods.setTextColor(Color.parseColor("#333333"));

            if (ranking == 1) {
                holder.mTvRanking.setText("");
                holder.mTvRanking.setBackgroundResource(R.mipmap.one);

            } else if (ranking == 2) {
                holder.mTvRanking.setText("");
                holder.mTvRanking.setBackgroundResource(R.mipmap.two);

            } else if (ranking == 3) {
                holder.mTvRanking.setText("");
                holder.mTvRanking.setBackgroundResource(R.mipmap.third);

            } else {
                holder.mTvRanking.setText(String.valueOf(ranking));
                holder.mTvRanking.setBackgroundResource(R.drawable.black_white_bg_4dp);

            }



        } else {
            // Resetting to white is needed because a recycled view may previously have been the
            // highlighted row 0.
            holder.view.setBackgroundColor(Color.parseColor("#ffffff"));

            // Ranks 1 to 3 color all three texts #FF9D11. The last branch restores #333333, so a
            // recycled top-three row does not keep the accent color.
            if (ranking == 1) {
                holder.mTvRanking.setText("");
                holder.mTvRanking.setBackgroundResource(R.mipmap.one);
                holder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
            } else if (ranking == 2) {
                holder.mTvRanking.setText("");
                holder.mTvRanking.setBackgroundResource(R.mipmap.two);
                holder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
            } else if (ranking == 3) {
                holder.mTvRanking.setText("");
                holder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
                holder.mTvRanking.setBackgroundResource(R.mipmap.third);

            } else {
                // For example, sort 7 shows "7" on the plain background.
                holder.mTvRanking.setText(String.valueOf(ranking));
                holder.mTvRanking.setBackgroundResource(R.drawable.black_white_bg_4dp);
                holder.mTvStore.setTextColor(Color.parseColor("#333333"));
                holder.mTvName.setTextColor(Color.parseColor("#333333"));
                holder.mTvGoods.setTextColor(Color.parseColor("#333333"));

            }




        }


        //昵称
        holder.mTvName.setText(bean.getUsername());
        //商品数量
        holder.mTvGoods.setText(""+bean.getGoodsCount());
        //企业数量
        holder.mTvStore.setText(""+bean.getCompanyCount());

        return convertView;
    }

    /**
     * Caches the ranking, name, goods and store views of item_business for reuse.
     */
    static class ViewHolder {
        View view;
        //排名
        TextView mTvRanking;
        //昵称
        TextView mTvName;
        // 商品数量
        TextView mTvGoods;
        // 企业数量
        TextView mTvStore;

        ViewHolder(View view) {
            this.view = view;
            mTvRanking = view.findViewById(R.id.tv_ranking);
            mTvName = view.findViewById(R.id.tv_name);
            mTvGoods = view.findViewById(R.id.tv_goods);
            mTvStore = view.findViewById(R.id.tv_store);

        }
    }

    // 按钮点击接口
    public interface OnPlayClickListener {
        /**
         * Receives the list index of the tapped ranking row.
         */
        void onItemClick(int position);

    }
}
