/*
 * Renders a mixed list from one list of goods beans in three row kinds: a company name row, a
 * header row of fixed column titles, and a goods row with name, contact name and date.
 * getItemViewType maps each bean's type field onto a view type and getViewTypeCount reports three,
 * so the list recycles a view only into a row of the same kind. getView first picks the kind, then
 * either inflates that kind's layout and stores its holder as the tag or reads the holder back
 * from a recycled view, and finally fills only that holder. The list is kept by reference, so its
 * order decides where headers and company rows appear.
 */
package com.telvonia.management.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.NewGoodsBean;
import com.telvonia.management.util.ScreenUtil;

import java.util.List;

public class NewGoodsAdapter extends BaseAdapter {
    /**
     * Must match the number of values getItemViewType can return, here 0 to 2; the list sizes its
     * recycle pools from it, so a returned type of 3 or more would fall outside them.
     */
    final int VIEW_TYPE = 3;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    Context mContext;
    private List<NewGoodsBean.DataBean.GoodsListBean> list;

    public NewGoodsAdapter(Context context, List<NewGoodsBean.DataBean.GoodsListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 gives TYPE_1, 1 gives TYPE_2 and 2 gives TYPE_3; any other value, such as 5 or
        // -1, falls through to TYPE_1 and is drawn as a company name row.
        int type = list.get(position).getType();
        if (type == 0) {
            return TYPE_1;
        } else if (type == 1) {
            return TYPE_2;
        } else if (type == 2) {
            return TYPE_3;
        }
        return TYPE_1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable if the list is rebuilt in another order.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewGoodsBean.DataBean.GoodsListBean bean = list.get(position);
        int type = getItemViewType(position);
        // Only the holder for this row's kind is assigned below; the other two stay null and are
        // not touched by the binding switch.
        viewHolder1 viewholder1 = null;
        viewHolder2 viewholder2 = null;
        viewHolder3 viewholder3 = null;
        if (convertView == null) {
            // Each kind has its own layout and holder class, so the holder set as the tag always
            // matches the layout it was built from.
            switch (type) {
                case TYPE_1:
                    convertView = View.inflate(mContext, R.layout.item_new_goods, null);
                    viewholder1 = new viewHolder1();
                    viewholder1.mTvStoreName = convertView.findViewById(R.id.tv_store_name);
                    convertView.setTag(viewholder1);
                    break;
                case TYPE_2:
                    convertView = View.inflate(mContext, R.layout.item_new_goods1, null);
                    viewholder2 = new viewHolder2();
                    viewholder2.mTvGoodsName = convertView.findViewById(R.id.tv_goods_name);
                    viewholder2.mTvName = convertView.findViewById(R.id.tv_name);
                    viewholder2.mTvTime = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewholder2);
                    break;
                case TYPE_3:
                    convertView = View.inflate(mContext, R.layout.item_new_goods2, null);
                    viewholder3 = new viewHolder3();
                    viewholder3.mTvGoodsName = convertView.findViewById(R.id.tv_goods_name);
                    viewholder3.mTvName = convertView.findViewById(R.id.tv_name);
                    viewholder3.mTvTime = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewholder3);
                    break;
            }
        } else {
            // The cast holds because the list hands back only a view created for the same view
            // type, so its tag is that type's holder.
            switch (type) {
                case TYPE_1:
                    viewholder1 = (viewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    viewholder2 = (viewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    viewholder3 = (viewHolder3) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                // Company rows show only the bean's company name; the other fields of a type-0
                // bean are ignored.
                viewholder1.mTvStoreName.setText(bean.getCompanyName());
                break;
            case TYPE_2:
                // Header row with the column titles
                viewholder2.mTvGoodsName.setText("商品名称");
                viewholder2.mTvName.setText("业务员");
                viewholder2.mTvTime.setText("上架时间");
                break;
            case TYPE_3:
                // Goods rows read the bean's name, contact name and creation time, unlike the
                // header row, which ignores its bean.
                viewholder3.mTvGoodsName.setText(bean.getName());
                viewholder3.mTvName.setText(bean.getContactName());
                // createTime is passed to ScreenUtil.getDate2String with a day-only pattern, so
                // the time of day is not shown.
                viewholder3.mTvTime.setText(ScreenUtil.getDate2String(bean.getCreateTime(),"yyyy-MM-dd"));

                break;

        }
        return convertView;
    }

    /**
     * Inner, not static, classes: each holder instance keeps an implicit reference to the adapter.
     */
    class viewHolder1 {
        TextView mTvStoreName;
    }

    class viewHolder2 {
        TextView mTvGoodsName;
        TextView mTvName;
        TextView mTvTime;
    }

    class viewHolder3 {
        TextView mTvGoodsName;
        TextView mTvName;
        TextView mTvTime;
    }
}
