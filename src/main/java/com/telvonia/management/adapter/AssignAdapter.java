/*
 * Shows a list of PersonBean.DataBean records as item_my_assign rows, each with real name, mobile
 * number and category name. The list is held by reference, so after changing it a caller must
 * notify the adapter before the ListView asks for rows again. A tap on a row's delete view is
 * passed to the listener with that row's position.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.PersonBean;

import java.util.List;

public class AssignAdapter extends BaseAdapter{

    private final Context context;

    List<PersonBean.DataBean> list;

    public AssignAdapter(Context context, List<PersonBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    /**
     * Set this through setOnPlayClickListener before any delete tap, because the click handler
     * calls it without a null check.
     */
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void ondeleClick(int position);
        void oneditClick(int position);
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
        // The row id is the position itself, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (view==null){
            // inflate is a static method of View, so calling it through the null reference does
            // not dereference the reference.
            view=view.inflate(context, R.layout.item_my_assign,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        PersonBean.DataBean bean = list.get(position);
        viewHolder.mTvName.setText(bean.getRealName());
        viewHolder.mTvPhone.setText(bean.getMobile());
        viewHolder.mTvIndustry.setText(bean.getCategoryName());
        // A new listener is attached on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        viewHolder.mTvDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.ondeleClick(position);
            }
        });
        return view;
    }
    static class ViewHolder {
            View view;
         TextView mTvName;
         TextView mTvPhone;
         TextView mTvIndustry;
         TextView mTvDele;
        TextView mTvEdit;

        /**
         * Looks up the child views once per inflated row; later binds reuse this holder through
         * the view tag.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvIndustry = view.findViewById(R.id.tv_industry);
            mTvDele = view.findViewById(R.id.tv_dele);
        }

        }
    }
