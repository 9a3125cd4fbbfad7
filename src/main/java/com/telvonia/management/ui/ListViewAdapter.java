/*
 * Binds each ItemBean of a caller-owned list to a recycled row of three EditTexts and two tappable
 * labels. Each ViewHolder attaches its three text watchers once, when the row is inflated. They
 * write into list.get(holder.position), so the bean they edit follows whatever row the view is
 * currently bound to. getView sets that position first and then fills the fields. A delete tap is
 * handed to the registered onClickMyTextView with the row index; the adapter itself never removes
 * anything.
 */
package com.telvonia.management.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonia.management.R;
import com.telvonia.management.bean.ItemBean;

import java.util.List;

/**
 * Editable goods-type rows (规格/价格/库存). Whatever is typed is written back into the ItemBean of
 * that row, so the caller reads the list it passed in. Price "-1" shows as "面议"; the 面议 button
 * sets it, and the caller sends "面议" as -1.
 */
public class ListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shared with the caller, not copied. Rows are read from it and edits go straight into its
     * beans, so any removal the caller makes must be followed by notifyDataSetChanged.
     */
    List<ItemBean> list;
    onClickMyTextView onClickMyTextView;

    public ListViewAdapter(Context context, List<ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickMyTextView(ListViewAdapter.onClickMyTextView onClickMyTextView1) {
        onClickMyTextView = onClickMyTextView1;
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
        // A recycled convertView already carries its ViewHolder in its tag, so its watchers are
        // reused rather than stacked. A new view gets exactly one holder and one set of watchers.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_type_edit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 先记下当前行，输入监听按它写回对应的 ItemBean
        holder.position = position;
        ItemBean bean = list.get(position);
        holder.mEdName.setText(bean.getName());
        // The setText calls below also fire the watchers, so binding writes the shown text back
        // into the bean. A price of "-1" is therefore stored as "面议" once its row is bound.
        if ("-1".equals(bean.getPrice())) {
            holder.mEdPrice.setText("面议");
        } else {
            holder.mEdPrice.setText(bean.getPrice());
        }
        holder.mEdStock.setText(bean.getStock());
        // setOnClickListener replaces the listener from the previous binding, so a tap changes
        // only this row's price field. The field's watcher then stores "面议" in the current bean.
        holder.mTvMianyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mEdPrice.setText("面议");
            }
        });
        // The captured position is the one from this binding; rebinding the row installs a new
        // listener with the new index.
        holder.mTvDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMyTextView.myTextViewClick(position);
            }
        });
        return convertView;
    }

    public interface onClickMyTextView {
        void myTextViewClick(int position);
    }

    /**
     * One per inflated row; position is the only mutable link between its fixed watchers and the
     * list.
     */
    class ViewHolder {
        int position;
        EditText mEdName;
        EditText mEdPrice;
        EditText mEdStock;
        TextView mTvMianyi;
        TextView mTvDele;

        ViewHolder(View view) {
            mEdName = view.findViewById(R.id.ed_name);
            mEdPrice = view.findViewById(R.id.ed_price);
            mEdStock = view.findViewById(R.id.ed_stock);
            mTvMianyi = view.findViewById(R.id.tv_mianyi);
            mTvDele = view.findViewById(R.id.tv_dele);
            mEdName.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setName(s.toString());
                }
            });
            mEdPrice.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setPrice(s.toString());
                }
            });
            mEdStock.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setStock(s.toString());
                }
            });
        }
    }

    /**
     * Empty before/on callbacks, so each watcher overrides only afterTextChanged.
     */
    abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
