/*
 * Lists QuerMyCustombean.PageBean merchants in item_authentication rows with name, telephone and a
 * certification state. The state string picks a label and text color: "0" shows unverified in
 * #333333, "1" shows verified in #FF9D11, and "-1" shows invalid merchant in #333333. Rows are
 * recycled through the ViewHolder stored in the view tag. A listener can be registered, but
 * getView attaches no click handler that would call it.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.QuerMyCustombean;

import java.util.List;

public class AuthenticationAdapter extends BaseAdapter{

    private final Context context;
    List<QuerMyCustombean.PageBean> list;

    public AuthenticationAdapter(Context context, List<QuerMyCustombean.PageBean> list) {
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
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (view==null){
            view=view.inflate(context, R.layout.item_authentication,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        QuerMyCustombean.PageBean bean = list.get(position);
        viewHolder.mTvName.setText(bean.getName());
        viewHolder.mTvPhone.setText(bean.getCpTel());
        // Each state is compared as "0".equals(state), so a null state falls through every branch
        // without throwing. Any value outside "0", "1" and "-1" leaves tv_state's text and color
        // unchanged, which on a recycled row are those of the earlier item.
        String state = bean.getState();
        if ("0".equals(state)){
            viewHolder.mTvState.setText("未认证");
            viewHolder.mTvState.setTextColor(Color.parseColor("#333333"));
        }else if ("1".equals(state)){
            viewHolder.mTvState.setText("已认证");
            viewHolder.mTvState.setTextColor(Color.parseColor("#FF9D11"));
        }else if ("-1".equals(state)){
            viewHolder.mTvState.setText("无效商家");
            viewHolder.mTvState.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }
    static class ViewHolder {
        View view;
         TextView mTvName;
        TextView mTvPhone;
         TextView mTvTime;
         TextView mTvState;

        /**
         * The children are looked up once per inflated row and are reused through the view tag on
         * later binds.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvState = view.findViewById(R.id.tv_state);
            mTvTime = view.findViewById(R.id.tv_time);
        }

        }
    }
