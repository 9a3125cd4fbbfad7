/*
 * Lists BankListBean.DataBean cards as item_bank_cards rows with bank name and card number,
 * reusing the ViewHolder stored in each recycled view's tag. The card number is shown exactly as
 * getBankCard returns it. A listener can be set, but getView attaches no click handlers.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.BankListBean;

import java.util.List;

public class BankCardAdapter extends BaseAdapter{

    private final Context context;
    List<BankListBean.DataBean> list;

    public BankCardAdapter(Context context, List<BankListBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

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
        // Count and item lookups read the shared list directly, so changes to it appear only after
        // the adapter is notified.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (view==null){
            // inflate is a static method of View, so the call works even though the reference it
            // goes through is null.
            view=view.inflate(context, R.layout.item_bank_cards,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        BankListBean.DataBean bean = list.get(position);
        viewHolder.mTvBankname.setText(bean.getBankName());
        viewHolder.mTvBankcard.setText(bean.getBankCard());

        return view;
    }
    static class ViewHolder {
            View view;
         TextView mTvBankname;
         TextView mTvBankcard;

        /**
         * Finds both TextViews once per inflated row.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvBankname = view.findViewById(R.id.tv_bankname);
            mTvBankcard = view.findViewById(R.id.tv_bankcard);
        }

        }
    }
