/*
 * Lists tasks, one row per element, showing each task's name and end time. Each row also has three
 * progress pairs: visits, goods listed and sign-ins. Each pair appears both as done/target text
 * and as a percentage bar. Rows are recycled through a ViewHolder kept as the view tag, and each
 * bind overwrites every text and every bar so no value is left from a previous task. A target of
 * zero counts as complete and sets the bar to 100, which also keeps the percentage from dividing
 * by zero.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.MyTaskListBean;
import com.telvonia.management.util.Arith;
import com.telvonia.management.util.ScreenUtil;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    private final Context context;
    List<MyTaskListBean.PageBean.ListBean> list;

    public TaskAdapter(Context context, List<MyTaskListBean.PageBean.ListBean> list) {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated only when no recycled row is available; later binds reuse the holder from
            // the tag.
            view = View.inflate(context, R.layout.item_task, null);
            //view holder 内部类（结构体）
            holder = new ViewHolder(view);

            //将viewholder 与view通过setTag关联
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MyTaskListBean.PageBean.ListBean bean = list.get(i);
        holder.mTvName.setText(bean.getTaskName());
        // End time is formatted with year, month, day, hour and minute, then followed by a fixed
        // suffix.
        holder.mTvTime.setText(ScreenUtil.getDate2String(bean.getEndTime(), "yyyy年MM月dd日HH点mm分") + "  截止");
        int signCount = bean.getSignCount();
        int userSign = bean.getUserSign();
        int userVisit = bean.getUserVisit();
        int visitCount = bean.getVisitCount();
        int userUpper = bean.getUserUpper();
        int upperGoods = bean.getUpperGoods();
        // Each pair shows the achieved count before the target, so 3 visits out of 10 shows as
        // "3/10".
        holder.mTvStore.setText(userVisit + "/" + visitCount);
        holder.mTvGoods.setText(userUpper + "/" + upperGoods);
        holder.mTvSigning.setText(userSign + "/" + signCount);
        // The zero target is checked first so the division below always has a nonzero divisor; a
        // task with no goods target shows a full bar.
        if (upperGoods == 0) {
            holder.mProgressBarGoods.setProgress(100);
        } else {
            // The achieved count is multiplied by 100 before dividing, so the quotient is already
            // a percentage; 3 of 12 gives 25.
            double div = Arith.div(userUpper * 100, upperGoods, 0);
            // Progress is the whole percentage, rounded half up; 2/5 gives 40 and 2/3 gives 67.
            holder.mProgressBarGoods.setProgress((int) div);
        }
        if (signCount == 0) {
            holder.mProgressBarSigning.setProgress(100);
        } else {
            // Sign-in percentage, with the same zero guard and scaling; 1 of 4 gives 25.
            double div = Arith.div(userSign * 100, signCount, 0);
            // The cast is needed because setProgress takes an int; an achieved count above its
            // target gives more than 100, which ProgressBar clamps to its maximum.
            holder.mProgressBarSigning.setProgress((int) div);
        }
        if (visitCount == 0) {
            holder.mProgressBarStore.setProgress(100);
        } else {
            // Visit percentage, computed the same way; 5 of 10 gives 50.
            double div = Arith.div(userVisit * 100, visitCount, 0);
            holder.mProgressBarStore.setProgress((int) div);
        }
        return view;
    }

    static class ViewHolder {
        View view;
        TextView mTvName;
        ProgressBar mProgressBarStore;
        ProgressBar mProgressBarSigning;
        ProgressBar mProgressBarGoods;
        TextView mTvTime;
        TextView mTvGoods;
        TextView mTvStore;
        TextView mTvSigning;

        ViewHolder(View v) {
            view = v;
            mTvName = v.findViewById(R.id.tv_name);
            mProgressBarStore = v.findViewById(R.id.progressBar_store);
            mProgressBarSigning = v.findViewById(R.id.progressBar_signing);
            mProgressBarGoods = v.findViewById(R.id.progressBar_goods);
            mTvTime = v.findViewById(R.id.tv_time);
            mTvGoods = v.findViewById(R.id.tv_goods);
            mTvStore = v.findViewById(R.id.tv_stroe);
            mTvSigning = v.findViewById(R.id.tv_signing);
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
