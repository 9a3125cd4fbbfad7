/*
 * Shows team members for picking, one row per element of the given list. Each row has a portrait,
 * a name and a selected or unselected marker read from the member's choose flag. Rows are recycled
 * through a ViewHolder kept as the view tag. Nothing here changes the flag, so a new choice
 * appears only after the list data changes and the view redraws.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.R;
import com.telvonia.management.bean.TeamMemberBean;

import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list, kept by reference; it must be non-null because getCount reads its size
     * directly.
     */
    List<TeamMemberBean.DataBean> list;

    public TeamMemberAdapter(Context context, List<TeamMemberBean.DataBean> list) {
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
        // Position stands in as the id, so it follows the list order.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated only when no recycled view is passed in; otherwise the holder comes back
            // from the tag.
            view = View.inflate(context, R.layout.item_choose, null);
            //view holder 内部类（结构体）
            holder = new ViewHolder(view);

            //将viewholder 与view通过setTag关联
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TeamMemberBean.DataBean bean = list.get(i);
        holder.mTvName.setText(bean.getUsername());
        // Both branches set the marker, because a recycled row would otherwise keep the marker of
        // the member it showed before.
        if(bean.isChoose()){
            holder.mIvChoose.setBackgroundResource(R.mipmap.selected);
        }else{
            holder.mIvChoose.setBackgroundResource(R.mipmap.noselected);
        }
        // The portrait is reloaded on each bind for the same reason, replacing whatever image the
        // reused row held.
        Glide.with(context).load(bean.getPortrait()).into(holder.mIvHead);
        return view;
    }

    static class ViewHolder {
        View view;
        RoundedImageView mIvHead;
        TextView mTvName;
        ImageView mIvChoose;

        ViewHolder(View v) {
            view = v;
            mIvHead = v.findViewById(R.id.iv_head);
            mTvName = v.findViewById(R.id.tv_name);
            mIvChoose = v.findViewById(R.id.iv_choose);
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
