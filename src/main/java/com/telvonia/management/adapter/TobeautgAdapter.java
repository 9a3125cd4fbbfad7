/*
 * Feeds an AdapterView with goods rows in the item_tobeaut_g layout. Each row shows photo, goods
 * name, shop name, the getMarketingCurrency value and a one-based index, with no review badges.
 * getView recycles rows through the cached ViewHolder and rebinds everything on each call. The
 * only interaction is the phone icon, which reports its row position to the OnPlayClickListener.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.management.R;
import com.telvonia.management.bean.ToBeAutGoodsBean;

import java.util.List;

public class TobeautgAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored without copying, so the adapter always shows the caller's current list.
     */
    List<ToBeAutGoodsBean.DataBean> list;
    String roleName;


    public TobeautgAdapter(Context context, List<ToBeAutGoodsBean.DataBean> list) {
        this.context = context;
        this.list = list;
        this.roleName= roleName;
    }
    /**
     * Must be set before the phone icon is tapped, since the handler calls it without a null
     * check.
     */
    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.onItemPlayClick = listener;
    }

    public interface OnPlayClickListener {
        void oneditClick(int position);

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
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder;
        // The holder is created once per inflated row and kept as its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_tobeaut_g, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ToBeAutGoodsBean.DataBean dataBean = list.get(position);
        holder.mTvName.setText("米额：" + dataBean.getMarketingCurrency());
        holder.mTvStoreName.setText(dataBean.getGoodsName());
        holder.mTvAdress.setText(dataBean.getShopName());
        // position + 1 is computed first and then turned into text, so the first row shows "1".
        holder.mTvSign.setText(position + 1 + "");
        Glide.with(context)
                .load(dataBean.getMainPhoto())
                .into(holder.mIvThumbnail);

        // Replaced on every bind so the reported position follows the row being displayed, not an
        // earlier one that reused this view.
        holder.mIvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.oneditClick(position);
            }
        });


        return view;
    }

    /**
     * Holds the six child views of the row and the row root, found once in the constructor.
     */
    static
    class ViewHolder {
        TextView mTvSign;
        ImageView mIvThumbnail;
        TextView mTvStoreName;
        TextView mTvName;
        TextView mTvAdress;
        ImageView mIvPhone;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvSign = view.findViewById(R.id.tv_sign);
            mIvThumbnail = view.findViewById(R.id.iv_thumbnail);
            mTvStoreName = view.findViewById(R.id.tv_store_name);
            mTvName = view.findViewById(R.id.tv_name);
            mTvAdress = view.findViewById(R.id.tv_adress);
            mIvPhone = view.findViewById(R.id.iv_phone);

        }
    }
}
