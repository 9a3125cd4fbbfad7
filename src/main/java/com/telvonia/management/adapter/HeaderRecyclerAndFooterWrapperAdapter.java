/*
 * Wraps another RecyclerView adapter and lays out rows as headers first, then the inner adapter's
 * items, then footers. Each header gets a view type of 1000000 plus its index, and each footer
 * 2000000 plus its index. Header and footer rows are created and bound here; every other position
 * is shifted back by the header count and passed to the inner adapter. A header is stored as a
 * layout id plus a data object, and subclasses draw it in onBindHeaderHolder. Footers are
 * ready-made Views. When attached, the wrapper makes header and footer rows span the full width in
 * grid and staggered layouts.
 */
package com.telvonia.management.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types start here and footer types at 2000000. They stay distinct only while the inner
     * adapter's own types avoid these ranges.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;
    protected RecyclerView.Adapter mInnerAdapter;
    /**
     * Keyed by header view type. Each value holds a single entry that maps the header's layout id
     * to its bind data, read back with keyAt(0).
     */
    private SparseArrayCompat<SparseArrayCompat> mHeaderDatas = new SparseArrayCompat<>();
    /**
     * Keyed by footer view type; each value is the View shown for that footer.
     */
    private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();


    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        this.mInnerAdapter = adapter;
    }

    public int getHeaderViewCount() {
        return mHeaderDatas.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    private int getInnerItemCount() {
        return mInnerAdapter != null ? mInnerAdapter.getItemCount() : 0;
    }

    /**
     * Headers occupy positions 0 to count minus 1; for example, with 2 headers, positions 0 and 1
     * are headers.
     */
    public boolean isHeaderViewPos(int position) {
        return getHeaderViewCount() > position;
    }

    /**
     * Footers start after the headers and the inner items. For example, with 2 headers and 5
     * items, positions 7 and up are footers.
     */
    public boolean isFooterViewPos(int position) {
        return position >= (getHeaderViewCount() + getInnerItemCount());
    }

    //添加头部
    public void addHeaderView(int layoutId, Object object) {
        SparseArrayCompat headerData = new SparseArrayCompat();
        headerData.put(layoutId, object);
        // The new type is the current size plus the base, so a third header gets 1000002. Keys
        // stay sorted, which lets keyAt(position) in getItemViewType find this header.
        mHeaderDatas.put(mHeaderDatas.size() + BASE_ITEM_TYPE_HEADER, headerData);
    }

    /**
     * Replaces the data of every header with this layout id and keeps their view types. A new
     * header is appended only when none matches.
     */
    public void setHeaderView(int layoutId, Object object) {
        boolean found = false;
        for (int i = 0; i < mHeaderDatas.size(); i++) {
            SparseArrayCompat headerData = mHeaderDatas.valueAt(i);
            if (layoutId == headerData.keyAt(0)) {
                headerData.setValueAt(0, object);
                found = true;
            }
        }
        if (found == false) {
            addHeaderView(layoutId, object);
        }

    }

    /**
     * An index inside the range gets a fresh one-entry map under the same view type. Any index at
     * or past the end appends a new header instead.
     */
    public void setHeaderView(int position, int layoutId,
                              Object object) {
        if (mHeaderDatas.size() > position) {
            SparseArrayCompat headerData = new SparseArrayCompat();
            headerData.put(layoutId, object);
            mHeaderDatas.setValueAt(position, headerData);
        } else if (mHeaderDatas.size() == position) {
            addHeaderView(layoutId, object);
        } else {
            addHeaderView(layoutId, object);
        }
    }

    public void addFooterView(View view) {
        mFooterViews.put(mFooterViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }


    /**
     * None of these mutators notify the RecyclerView, so callers must notify it themselves.
     */
    public void clearHeaderView() {
        mHeaderDatas.clear();
    }

    public void clearFooterView() {
        mFooterViews.clear();
    }

    /**
     * Leaves exactly one footer, which takes type 2000000 again.
     */
    public void setFooterView(View view) {
        clearFooterView();
        addFooterView(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderDatas.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // The footer index is position minus headers minus inner items; for example, with 2
            // headers and 5 items, position 7 maps to footer 0.
            return mFooterViews.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        // Inner rows take the inner adapter's own view type, at the position shifted back by the
        // header count.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    /**
     * The type is resolved against the header map first, then the footer map, then the inner
     * adapter. A header's holder is built from its stored layout id, and a footer's holder wraps
     * its stored View.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderDatas.get(viewType) != null) {
            return ViewHolder.get(parent.getContext(), null, parent, mHeaderDatas.get(viewType).keyAt(0), -1);

        } else if (mFooterViews.get(viewType) != null) {
            return new ViewHolder(parent.getContext(), mFooterViews.get(viewType));

        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // The header's view type selects its single entry, which supplies both the layout id
            // and the object handed to the subclass.
            int layoutId = mHeaderDatas.get(getItemViewType(position)).keyAt(0);
            onBindHeaderHolder((ViewHolder) holder, position, layoutId,
                    mHeaderDatas.get(getItemViewType(position)).get(layoutId));
            return;
        }
        // Footers arrive already built, so there is nothing to bind.
        if (isFooterViewPos(position)) {
            return;
        }

        // Inner items are bound at their own index; with 2 headers, position 2 binds inner item 0.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }


    /**
     * Because headers come first, position here equals the header's index.
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int position, int layoutId, Object object);






    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderViewCount() + getFooterViewCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The previous lookup is kept so inner rows keep their span sizes, while header and
            // footer types take the full span count.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (mHeaderDatas.get(type) != null) {
                        return gridLayoutManager.getSpanCount();

                    } else if (mFooterViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();

                    }
                    if (spanSizeLookup != null)
                        return spanSizeLookup.getSpanSize(position);
                    // Without an earlier lookup, each inner item takes one span.
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);

        // Staggered grids have no span lookup, so header and footer rows are marked full-span on
        // their layout params as they attach.
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
