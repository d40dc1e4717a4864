/*
 * Adapter base that maps RecyclerView's callbacks onto item-only abstract methods, with isItem
 * always true. It reports no header or footer positions and installs an XSpanSizeLookup when
 * attached to a grid.
 */
package com.melvitix.www.view.xrefreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 子类只需实现 item 的创建、绑定和数量；本应用不加 header/footer 行
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is treated as a normal item.
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from the subclass's onCreateViewHolder, which
        // returns VH.
        onBindViewHolder((VH) holder, position, true);
    }

    @Override
    public int getItemCount() {
        // The item count is the subclass's count, with no extra rows added.
        return getAdapterItemCount();
    }

    /**
     * Always false, since this adapter has no header row.
     */
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * Always false, since this adapter has no footer row.
     */
    public boolean isFooter(int position) {
        return false;
    }

    public <T> void insert(List<T> list, T object, int position) {
        // The position notified here matches the adapter position only when the list is the data
        // this adapter counts.
        list.add(position, object);
        notifyItemInserted(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            // Applies only when a GridLayoutManager is set before attaching. Other layout managers
            // are left untouched.
            glm.setSpanSizeLookup(new XSpanSizeLookup(this, glm.getSpanCount()));
        }
    }
}
