/*
 * Shows the users attached to a created task as a list of avatars with names, one row per
 * UserListBean, inflated from item_head. The name is set directly, and the portrait is loaded by
 * Glide into a RoundedImageView. Recycled rows keep their ViewHolder in the view's tag, so lookups
 * happen only when a row is first inflated.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.R;
import com.telvonia.management.bean.MyCreateTaskInfoBean;

import java.util.List;

public class HeadAdapter extends BaseAdapter {
    /**
     * The caller's list, used without copying. It must not be null, because getCount calls size()
     * on it.
     */
    List<MyCreateTaskInfoBean.DataBean.UserListBean> list;
    private final Context context;
    HeadAdapter.OnPlayClickListener onItemPlayClick;

    public HeadAdapter(Context context, List<MyCreateTaskInfoBean.DataBean.UserListBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnPlayClickListener(HeadAdapter.OnPlayClickListener onPlayClickListener) {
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
     * Reuses the tagged holder when the ListView hands back a recycled row, and inflates and tags
     * a new one otherwise.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HeadAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_head, null);
            holder = new HeadAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadAdapter.ViewHolder) convertView.getTag();
        }


        // Glide loads the portrait asynchronously. Because the request targets the holder's image
        // view, a new load on a recycled row replaces the earlier request for that view.
        MyCreateTaskInfoBean.DataBean.UserListBean bean = list.get(position);

        //用户名称
        holder.mTvName.setText(bean.getUserName());
        //用户头像
        Glide.with(context)
                .load(bean.getPortrait())
                .into(holder.mIvHead);

        return convertView;
    }

    /**
     * Keeps the avatar and name views of item_head so getView can fill them without searching the
     * layout again.
     */
    static class ViewHolder {
        View view;

        //用户头像
        RoundedImageView mIvHead;
        //用户名称
        TextView mTvName;

        ViewHolder(View view) {
            this.view = view;
            mIvHead = view.findViewById(R.id.iv_head);
            mTvName = view.findViewById(R.id.tv_name);

        }
    }

    // 按钮点击接口
    public interface OnPlayClickListener {
        /**
         * Receives the list index of the tapped user row.
         */
        void onItemClick(int position);

    }
}
