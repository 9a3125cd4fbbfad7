/*
 * Shows each user's completion of one task, one row per user in the list. A row has the user's
 * portrait and name and three done/target pairs, for visits, goods listed and sign-ins. Rows are
 * inflated once and recycled through a ViewHolder kept as the view tag. Each bind rewrites every
 * text, every bar and the portrait, so a reused row shows only the current user. Each bar is the
 * achieved count as a percentage of its target, and a zero target shows a full bar instead of
 * dividing.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvonia.management.R;
import com.telvonia.management.bean.TaskInfoCreateBean;
import com.telvonia.management.util.Arith;

import java.util.List;

public class TaskInfoAdapter extends BaseAdapter {

    private final Context context;
    List<TaskInfoCreateBean.DataBean.UserListBean> list;

    public TaskInfoAdapter(Context context, List<TaskInfoCreateBean.DataBean.UserListBean> list) {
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
            // Inflation happens only for a new row; recycled rows give back their holder through
            // getTag.
            view = View.inflate(context, R.layout.item_task_info, null);
            //view holder 内部类（结构体）
            holder = new ViewHolder(view);

            //将viewholder 与view通过setTag关联
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TaskInfoCreateBean.DataBean.UserListBean bean = list.get(i);
        // The user name is followed by a fixed label.
        holder.mTvName.setText(bean.getUserName()+"的完成情况：");
        int signCount = bean.getSignCount();
        int userSign = bean.getUserSign();
        int userVisit = bean.getUserVisit();
        int visitCount = bean.getVisitCount();
        int userUpper = bean.getUserUpper();
        int upperGoods = bean.getUpperGoods();
        // Texts read achieved/target; 2 visits out of 8 shows as "2/8".
        holder.mTvStroe.setText(userVisit+"/"+visitCount);
        holder.mTvGoods.setText(userUpper+"/"+upperGoods);
        holder.mTvSigning.setText(userSign+"/"+signCount);
        // The portrait is loaded on every bind, so a recycled row does not keep the previous
        // user's image.
        Glide.with(context).load(bean.getPortrait()).into(holder.mIvHead);
        // Checking zero first means the divisions below never get a zero divisor; a user with no
        // goods target counts as complete.
        if(upperGoods==0){
            holder.mProgressBarGoods.setProgress(100);
        }else{
            // Scaling by 100 before dividing gives the percentage directly; 6 of 8 gives 75.
            double div = Arith.div(userUpper * 100, upperGoods, 0);
            // The whole percentage, rounded half up; 2/5 gives 40 and 2/3 gives 67.
            holder.mProgressBarGoods.setProgress((int) div);
        }
        if(signCount==0){
            holder.mProgressBarSigning.setProgress(100);
        }else{
            // Sign-in percentage, with the same guard and scaling; 1 of 2 gives 50.
            double div = Arith.div(userSign * 100, signCount, 0);
            // setProgress takes an int, hence the cast; an achieved count above its target is
            // clamped by ProgressBar to its maximum.
            holder.mProgressBarSigning.setProgress((int) div);
        }
        if(visitCount==0){
            holder.mProgressBarStore.setProgress(100);
        }else{
            // Visit percentage, computed the same way; 4 of 16 gives 25.
            double div = Arith.div(userVisit * 100, visitCount, 0);
            holder.mProgressBarStore.setProgress((int) div);
        }
        return view;
    }

    static class ViewHolder {
        View view;
        RoundedImageView mIvHead;
        TextView mTvName;
        ProgressBar mProgressBarStore;
        TextView mTvStroe;
        ProgressBar mProgressBarSigning;
        TextView mTvSigning;
        ProgressBar mProgressBarGoods;
        TextView mTvGoods;

        ViewHolder(View v) {
            view = v;
            mIvHead = v.findViewById(R.id.iv_head);
            mTvName = v.findViewById(R.id.tv_name);
            mProgressBarStore = v.findViewById(R.id.progressBar_store);
            mTvStroe = v.findViewById(R.id.tv_stroe);
            mProgressBarSigning = v.findViewById(R.id.progressBar_signing);
            mTvSigning = v.findViewById(R.id.tv_signing);
            mProgressBarGoods = v.findViewById(R.id.progressBar_goods);
            mTvGoods = v.findViewById(R.id.tv_goods);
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
