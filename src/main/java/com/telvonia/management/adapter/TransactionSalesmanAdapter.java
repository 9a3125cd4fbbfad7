/*
 * Renders the same salesman ranking rows as item_business, and also highlights the signed-in
 * user's own entry. That entry is recognised when the first row's sellerId equals the userid given
 * to the constructor. A highlighted row gets an orange background with dark grey text and the
 * usual rank badge. Every other row gets a white background and the medal or number styling used
 * for ranks 1 to 3 and beyond. A listener is stored by setOnPlayClickListener, but getView
 * attaches no click handler.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.BussinessRankBean;

import java.util.List;

public class TransactionSalesmanAdapter extends BaseAdapter {

    List<BussinessRankBean.DataBean> list;
    private final Context context;
    OnPlayClickListener onItemPlayClick;
    public interface OnPlayClickListener{
        void onItemClick(int position);

    }
    public  void setOnPlayClickListener  (OnPlayClickListener listener){
        onItemPlayClick=listener;
    }
    /**
     * Compared only against the sellerId of the record at position 0.
     */
    String userid;//我的id
    public TransactionSalesmanAdapter(Context context, List<BussinessRankBean.DataBean> list, String userid) {
        this.context = context;
        this.list = list;
        this.userid=userid;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BussinessRankBean.DataBean dataBean = list.get(position);

        int sellerRank = dataBean.getSellerRank();
        // Read for every row but used only in the position-0 check below.
        String sellerId = dataBean.getSellerId();

      // position==0 is tested first, so equals runs only for the first row. With userid "42", a
      // record for seller "42" at position 3 is drawn like any other row.
      if (position==0&&sellerId.equals(userid)){
          // On the orange row background the texts are switched to #333333 so they stay readable.
          // The badge below still follows the rank.
          viewHolder.view.setBackgroundColor(Color.parseColor("#FF9D11"));
          viewHolder.mTvStore.setTextColor(Color.parseColor("#333333"));
          viewHolder.mTvName.setTextColor(Color.parseColor("#333333"));
          viewHolder.mTvGoods.setTextColor(Color.parseColor("#333333"));
          if (sellerRank==1){
              viewHolder.mTvRanking.setText("");
              viewHolder.mTvRanking.setBackgroundResource(R.mipmap.one);
          }else if (sellerRank==2){
              viewHolder.mTvRanking.setText("");
              viewHolder.mTvRanking.setBackgroundResource(R.mipmap.two);
          }else if (sellerRank==3){
              viewHolder.mTvRanking.setText("");
              viewHolder.mTvRanking.setBackgroundResource(R.mipmap.third);
          }else{
              viewHolder.mTvRanking.setText(String.valueOf(sellerRank));
              viewHolder.mTvRanking.setBackgroundResource(R.drawable.black_white_bg_4dp);
          }
      }else{
          // Reset to white because a reused view may last have shown the highlighted first row.
          viewHolder.view.setBackgroundColor(Color.parseColor("#ffffff"));
          // Ranks 1 to 3 get a medal and orange text, and other ranks get the number and dark
          // text. Each branch sets every property so reused rows lose their earlier styling.
          if (sellerRank==1){
              viewHolder.mTvRanking.setText("");
              viewHolder.mTvRanking.setBackgroundResource(R.mipmap.one);
              viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
          }else if (sellerRank==2){
              viewHolder.mTvRanking.setText("");
              viewHolder.mTvRanking.setBackgroundResource(R.mipmap.two);
              viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
          }else if (sellerRank==3){
              viewHolder.mTvRanking.setText("");
              viewHolder.mTvStore.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvName.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvGoods.setTextColor(Color.parseColor("#FF9D11"));
              viewHolder.mTvRanking.setBackgroundResource(R.mipmap.third);
          }else{
              viewHolder.mTvRanking.setText(String.valueOf(sellerRank));
              viewHolder.mTvRanking.setBackgroundResource(R.drawable.black_white_bg_4dp);
              viewHolder.mTvStore.setTextColor(Color.parseColor("#333333"));
              viewHolder.mTvName.setTextColor(Color.parseColor("#333333"));
              viewHolder.mTvGoods.setTextColor(Color.parseColor("#333333"));
          }
      }


        // The texts are set after the styling for both paths: mTvGoods gets the service fee and
        // mTvStore gets the transaction coins.
        viewHolder.mTvName.setText(dataBean.getSellerName());
        viewHolder.mTvGoods.setText(dataBean.getTotalServiceFee()+"");

        viewHolder.mTvStore.setText(dataBean.getTotalTransCoins()+"");

        return convertView;
    }
    /**
     * Caches the rank, name and total views. It also keeps the row root so its background can be
     * recoloured.
     */
    static class ViewHolder {
        TextView mTvRanking;
        TextView mTvName;
        TextView  mTvGoods;
        TextView mTvStore;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvRanking = view.findViewById(R.id.tv_ranking);
            mTvName = view.findViewById(R.id.tv_name);
            mTvGoods = view.findViewById(R.id.tv_goods);
            mTvStore = view.findViewById(R.id.tv_store);
        }
    }
}
