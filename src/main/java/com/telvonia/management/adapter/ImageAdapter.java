/*
 * Shows a list of images, each loaded by Glide from the string at its position, with a delete icon
 * on every real image. An entry equal to "111" instead shows the addmsg image and hides the delete
 * icon. When a callback is set, tapping a delete icon reports that row's position to it.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvonia.management.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    /**
     * Image sources, one per row, held by reference from the caller.
     */
    List<String> list;
    private final Context context;
    /**
     * Callback for delete-icon taps, installed through setOnClickMyTextView.
     */
    onClickMyTextView onClickMyTextView;

    public ImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnClickMyTextView(ImageAdapter.onClickMyTextView onClickMyTextView1) {
        onClickMyTextView= onClickMyTextView1;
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
        final ImageAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_logo1, null);
            holder = new ImageAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageAdapter.ViewHolder) convertView.getTag();
        }
        // Entries equal to "111" get the built-in addmsg image and no delete icon. Any other
        // string is passed to Glide as the image source.
        if ("111".equals(list.get(position))) {

            holder.mIvShanchu.setVisibility(View.GONE);
            Glide.with(context)
                    .load(R.mipmap.addmsg)
                    .into(holder.mIvXingxiang);

        } else {
            Glide.with(context)
                    .load(list.get(position))
                    .into(holder.mIvXingxiang);
            // Visibility is set in both branches because a recycled row may have hidden the icon
            // for a "111" entry.
            holder.mIvShanchu.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every bind, capturing this row's position, so a recycled row
        // reports its current index rather than an old one.
        if (onClickMyTextView!=null){
            holder.mIvShanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMyTextView.myTextViewClick(position);
                }
            });
        }




        return convertView;
    }

    /**
     * Holds the image and delete-icon views of item_logo1.
     */
    static class ViewHolder {
        View view;
        ImageView mIvXingxiang;

        ImageView mIvShanchu;


        ViewHolder(View view) {
            this.view = view;
            mIvShanchu = view.findViewById(R.id.iv_shanchu);
            mIvXingxiang = view.findViewById(R.id.iv_xingxiang);


        }
    }

    // 按钮点击接口
    public interface onClickMyTextView {
        /**
         * Receives the list index of the row whose delete icon was tapped.
         */
        void myTextViewClick(int position);

    }
}
