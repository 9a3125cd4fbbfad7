/*
 * Feeds an AdapterView with goods awaiting review. Each row shows the goods' photo, goods name,
 * shop name, the getMarketingCurrency value and three review badges, for the city, industry and
 * salesman checks. getView inflates item_tobeaut_shop only when no recycled row is offered and
 * caches its children in ViewHolder. On every call it rebinds the texts, image, click listeners
 * and badge styling. Taps go to the OnPlayClickListener by row position, so setOnPlayClickListener
 * must be called before the user can tap. The roleName given at construction greys out and
 * disables the badges that role does not act on.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvonia.management.R;
import com.telvonia.management.bean.ToBeAutGoodsBean;

import java.util.List;

public class TobeautGoodsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is stored by reference with no copy, so getCount and getView always read
     * its current contents.
     */
    List<ToBeAutGoodsBean.DataBean> list;
    /**
     * Compared only against three literal codes in getView. Any other value, including null
     * (equals is called on the literal), leaves the badges styled by review status alone.
     */
    String roleName;


    public TobeautGoodsAdapter(Context context, List<ToBeAutGoodsBean.DataBean> list, String roleName) {
        this.context = context;
        this.list = list;
        this.roleName= roleName;
    }
    /**
     * Stays null until setOnPlayClickListener runs. The click handlers call it with no null check.
     */
    OnPlayClickListener onItemPlayClick;
    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.onItemPlayClick = listener;
    }

    /**
     * Each callback receives the adapter position of the row whose icon or badge was tapped.
     */
    public interface OnPlayClickListener {
        void oneditClick(int position);
        void oncityClick(int position);
        void onIndustryClick(int position);
        void onSalesmanClick(int position);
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
        // The id is the position itself, so an item's id changes whenever rows before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder holder;
        // A fresh row is built only when nothing can be recycled. The holder is stored as the
        // view's tag so later reuse of this row skips the findViewById lookups.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_tobeaut_shop, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ToBeAutGoodsBean.DataBean dataBean = list.get(position);
        holder.mTvName.setText("米额：" + dataBean.getMarketingCurrency());
        holder.mTvStoreName.setText(dataBean.getGoodsName());
        holder.mTvAdress.setText(dataBean.getShopName());
        // Addition runs left to right, so position + 1 is computed before the empty string turns
        // it into text. Position 4 shows "5", and the first row shows "1".
        holder.mTvSign.setText(position + 1 + "");
        // Glide binds the load to this ImageView, so a recycled row shows this item's photo rather
        // than the one it held before.
        Glide.with(context)
                .load(dataBean.getMainPhoto())
                .into(holder.mIvThumbnail);

        // Listeners are replaced on every bind because rows are recycled: a listener kept from an
        // earlier bind would report the row's old position.
        holder.mIvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.oneditClick(position);
            }
        });

        // setOnClickListener makes a view clickable again, so the status and role code below must
        // run after these listeners for setClickable(false) to take effect.
        holder.mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.oncityClick(position);
            }
        });
        holder.mTvIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.onIndustryClick(position);
            }
        });
        holder.mTvSalesman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemPlayClick.onSalesmanClick(position);
            }
        });
        // Status 0 means not yet reviewed: dark text on black_huang_tobeau_2_5dp, and the badge
        // stays clickable so the review can be done. Status 1 means reviewed: white text on
        // black_qing_tobeau_2_5dp, not clickable.
        int cityPartAut = dataBean.getCityPartAut();
        if (cityPartAut == 0) {
            holder.mTvCity.setClickable(true);
            holder.mTvCity.setBackgroundResource(R.drawable.black_huang_tobeau_2_5dp);
            holder.mTvCity.setText("未审核");
            holder.mTvCity.setTextColor(Color.parseColor("#1b1b1b"));
        } else if (cityPartAut == 1) {
            holder.mTvCity.setClickable(false);
            holder.mTvCity.setBackgroundResource(R.drawable.black_qing_tobeau_2_5dp);
            holder.mTvCity.setText("已审核");
            holder.mTvCity.setTextColor(Color.parseColor("#ffffff"));
        }
        // Status 2 means rejected. It is styled like the unreviewed badge but cannot be clicked.
        // This is a separate if, not an else-if, but the three values exclude each other, so at
        // most one branch runs.
        if (cityPartAut == 2) {
            holder.mTvCity.setClickable(false);
            holder.mTvCity.setBackgroundResource(R.drawable.black_huang_tobeau_2_5dp);
            holder.mTvCity.setText("拒绝");
            holder.mTvCity.setTextColor(Color.parseColor("#1b1b1b"));
        }

        // The industry badge follows the same 0/1/2 mapping as the city badge.
        int categoryPartAut = dataBean.getCategoryPartAut();
        if (categoryPartAut == 0) {
            holder.mTvIndustry.setClickable(true);
            holder.mTvIndustry.setBackgroundResource(R.drawable.black_huang_tobeau_2_5dp);
            holder.mTvIndustry.setText("未审核");
            holder.mTvIndustry.setTextColor(Color.parseColor("#1b1b1b"));
        } else if (categoryPartAut == 1) {
            holder.mTvIndustry.setClickable(false);
            holder.mTvIndustry.setBackgroundResource(R.drawable.black_qing_tobeau_2_5dp);
            holder.mTvIndustry.setText("已审核");
            holder.mTvIndustry.setTextColor(Color.parseColor("#ffffff"));
        }
        if (categoryPartAut == 2) {
            holder.mTvIndustry.setClickable(false);
            holder.mTvIndustry.setBackgroundResource(R.drawable.black_huang_tobeau_2_5dp);
            holder.mTvIndustry.setText("拒绝");
            holder.mTvIndustry.setTextColor(Color.parseColor("#1b1b1b"));
        }
        // The salesman badge uses the same mapping again.
        int sellerAut = dataBean.getSellerAut();
        if (sellerAut == 0) {
            holder.mTvSalesman.setClickable(true);
            holder.mTvSalesman.setBackgroundResource(R.drawable.black_huang_tobeau_2_5dp);
            holder.mTvSalesman.setText("未审核");
            holder.mTvSalesman.setTextColor(Color.parseColor("#1b1b1b"));
        } else if (sellerAut == 1) {
            holder.mTvSalesman.setClickable(false);
            holder.mTvSalesman.setBackgroundResource(R.drawable.black_qing_tobeau_2_5dp);
            holder.mTvSalesman.setText("已审核");
            holder.mTvSalesman.setTextColor(Color.parseColor("#ffffff"));
        }
        if (sellerAut == 2) {
            holder.mTvSalesman.setClickable(false);
            holder.mTvSalesman.setBackgroundResource(R.drawable.black_huang_tobeau_2_5dp);
            holder.mTvSalesman.setText("拒绝");
            holder.mTvSalesman.setTextColor(Color.parseColor("#1b1b1b"));
        }

        // Runs after all status styling, so the role wins. Each of the three roles gets the two
        // badges it does not handle in light grey #cccccc on black_text_tobeau_2_5dp, with clicks
        // disabled. Its own badge keeps the state set by status, for example NYH001 with
        // cityPartAut 0 leaves only the city badge tappable.
        if ("NYH001".equals(roleName)) {
            holder.mTvIndustry.setBackgroundResource(R.drawable.black_text_tobeau_2_5dp);
            holder.mTvIndustry.setTextColor(Color.parseColor("#cccccc"));
            holder.mTvIndustry.setClickable(false);
            holder.mTvSalesman.setBackgroundResource(R.drawable.black_text_tobeau_2_5dp);
            holder.mTvSalesman.setTextColor(Color.parseColor("#cccccc"));
            holder.mTvSalesman.setClickable(false);
        } else if ("NYH002".equals(roleName)) {
            holder.mTvCity.setBackgroundResource(R.drawable.black_text_tobeau_2_5dp);
            holder.mTvCity.setTextColor(Color.parseColor("#cccccc"));
            holder.mTvCity.setClickable(false);
            holder.mTvSalesman.setBackgroundResource(R.drawable.black_text_tobeau_2_5dp);
            holder.mTvSalesman.setTextColor(Color.parseColor("#cccccc"));
            holder.mTvSalesman.setClickable(false);
        } else if ("NYH003".equals(roleName)) {
            holder.mTvCity.setBackgroundResource(R.drawable.black_text_tobeau_2_5dp);
            holder.mTvCity.setTextColor(Color.parseColor("#cccccc"));
            holder.mTvCity.setClickable(false);
            holder.mTvIndustry.setBackgroundResource(R.drawable.black_text_tobeau_2_5dp);
            holder.mTvIndustry.setTextColor(Color.parseColor("#cccccc"));
            holder.mTvIndustry.setClickable(false);
        }

        return view;
    }

    /**
     * Holds the row's child views so that binding a recycled row costs no further lookups. The
     * view field keeps the row root that was passed in.
     */
    static
    class ViewHolder {
        TextView mTvSign;
        ImageView mIvThumbnail;
        TextView mTvStoreName;
        TextView mTvName;
        TextView mTvAdress;
        ImageView mIvPhone;
        TextView mTvCity;
        TextView mTvIndustry;
        TextView mTvSalesman;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvSign = view.findViewById(R.id.tv_sign);
            mIvThumbnail = view.findViewById(R.id.iv_thumbnail);
            mTvStoreName = view.findViewById(R.id.tv_store_name);
            mTvName = view.findViewById(R.id.tv_name);
            mTvAdress = view.findViewById(R.id.tv_adress);
            mIvPhone = view.findViewById(R.id.iv_phone);
            mTvCity = view.findViewById(R.id.tv_city);
            mTvIndustry = view.findViewById(R.id.tv_industry);
            mTvSalesman = view.findViewById(R.id.tv_salesman);
        }
    }
}
