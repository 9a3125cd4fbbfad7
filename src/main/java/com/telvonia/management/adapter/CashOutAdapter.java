/*
 * Lists CashOutBean.DataBean withdrawal records in item_fee_detail rows: a status label, a signed
 * amount, a formatted time, and the bank name with the card's last four digits. Status 1
 * (succeeded) and status 0 (pending) show the amount with a minus sign. Status 2 (failed) shows it
 * with a plus sign. Rows are recycled through the ViewHolder held in the view tag, and getView
 * attaches no click handler for the listener.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.CashOutBean;
import com.telvonia.management.util.ScreenUtil;

import java.util.List;

public class CashOutAdapter extends BaseAdapter{

    private final Context context;
    List<CashOutBean.DataBean> list;

    public CashOutAdapter(Context context, List<CashOutBean.DataBean> list) {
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
            view=view.inflate(context, R.layout.item_fee_detail,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        CashOutBean.DataBean bean = list.get(position);
        // Read up front for the last-four display. It must be non-null and at least four
        // characters long, or the substring call throws; "12345678" gives "(5678)".
        String bankCardNo = bean.getBankCardNo();
        int status = bean.getStatus();
        // A status other than 0, 1 or 2 sets neither the label nor the amount, so a recycled row
        // keeps the previous item's values there.
        if (status == 1){
            viewHolder.mTvName.setText("提现成功");
            viewHolder.mTvMoney.setText("- "+bean.getBillMoney());
        }else if (status == 0){
            viewHolder.mTvName.setText("提现申请中");
            viewHolder.mTvMoney.setText("- "+bean.getBillMoney());
        }else if (status == 2){
            viewHolder.mTvName.setText("提现失败");
            viewHolder.mTvMoney.setText("+ "+bean.getBillMoney());
        }
        // The pattern carries Chinese year, month, day, hour and minute markers and is passed with
        // the creation time to ScreenUtil.getDate2String.
        viewHolder.mTvTime.setText(ScreenUtil.getDate2String(bean.getCreateTime(),"yyyy年MM月dd日HH点mm分"));
        // bank name followed by the last four digits of the card
        viewHolder.mTvOlderid.setText(bean.getBankName()+" (" +bankCardNo.substring(bankCardNo.length()-4,bankCardNo.length() )+ ")");
        return view;
    }
    static class ViewHolder {
        View view;
         TextView mTvName;
         TextView mTvTime;
         TextView mTvOlderid;
         TextView mTvMoney;


        /**
         * Each TextView is located once when the row is inflated.
         */
        ViewHolder(View view) {
            this.view = view;
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvOlderid = view.findViewById(R.id.tv_olderid);
            mTvMoney = view.findViewById(R.id.tv_money);
        }

        }
    }
