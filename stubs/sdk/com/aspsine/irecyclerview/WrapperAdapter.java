// Stand-in for IRecyclerView's adapter wrapper (com.aspsine.irecyclerview, not on Maven Central): the rows are
// the refresh header (position 0), the header row (position 1), the wrapped adapter's items (from position 2)
// and the load-more footer row last. The wrapped adapter's notifications reach the list shifted by 2.
package com.aspsine.irecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int ITEM_OFFSET = 2;
    private static final int REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int HEADER = Integer.MIN_VALUE + 1;
    private static final int LOAD_MORE_FOOTER = Integer.MIN_VALUE + 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;
    private final View mRefreshHeaderContainer;
    private final View mHeaderViewContainer;
    private final View mLoadMoreFooterContainer;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + ITEM_OFFSET, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + ITEM_OFFSET, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + ITEM_OFFSET, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + ITEM_OFFSET, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + ITEM_OFFSET + i, toPosition + ITEM_OFFSET + i);
            }
        }
    };

    @SuppressWarnings("rawtypes")
    WrapperAdapter(RecyclerView.Adapter adapter, View refreshHeaderContainer, View headerViewContainer,
                   View loadMoreFooterContainer) {
        mAdapter = adapter;
        mRefreshHeaderContainer = refreshHeaderContainer;
        mHeaderViewContainer = headerViewContainer;
        mLoadMoreFooterContainer = loadMoreFooterContainer;
        mAdapter.registerAdapterDataObserver(mObserver);
    }

    void release() {
        mAdapter.unregisterAdapterDataObserver(mObserver);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return REFRESH_HEADER;
        }
        if (position == 1) {
            return HEADER;
        }
        if (position == getItemCount() - 1) {
            return LOAD_MORE_FOOTER;
        }
        return mAdapter.getItemViewType(position - ITEM_OFFSET);
    }

    private static boolean isOwnType(int viewType) {
        return viewType == REFRESH_HEADER || viewType == HEADER || viewType == LOAD_MORE_FOOTER;
    }

    boolean isOwnRow(int position) {
        return isOwnType(getItemViewType(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isOwnType(viewType)) {
            // Each own row gets a new FrameLayout, and bind moves the shared container into it;
            // the library uses the containers themselves as those rows' item views.
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (isOwnType(viewType)) {
            View content = viewType == REFRESH_HEADER ? mRefreshHeaderContainer
                    : viewType == HEADER ? mHeaderViewContainer : mLoadMoreFooterContainer;
            FrameLayout row = (FrameLayout) holder.itemView;
            if (content.getParent() != row) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                row.addView(content);
            }
            return;
        }
        mAdapter.onBindViewHolder(holder, position - ITEM_OFFSET);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isOwnType(holder.getItemViewType())) {
            onBindViewHolder(holder, position);
            return;
        }
        mAdapter.onBindViewHolder(holder, position - ITEM_OFFSET, payloads);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Own rows are not made full-span in a staggered grid here, which the library's wrapper
        // does on attach.
        if (!isOwnType(holder.getItemViewType())) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!isOwnType(holder.getItemViewType())) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!isOwnType(holder.getItemViewType())) {
            mAdapter.onViewRecycled(holder);
        }
    }

    /** In a grid the own rows take the whole width; the items keep the grid's span sizes, asked by item index. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            if (itemLookup instanceof OwnRowsLookup) {
                itemLookup = ((OwnRowsLookup) itemLookup).mItemLookup;
            }
            grid.setSpanSizeLookup(new OwnRowsLookup(this, grid, itemLookup));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static class OwnRowsLookup extends GridLayoutManager.SpanSizeLookup {
        private final WrapperAdapter mWrapper;
        private final GridLayoutManager mGrid;
        private final GridLayoutManager.SpanSizeLookup mItemLookup;

        OwnRowsLookup(WrapperAdapter wrapper, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup itemLookup) {
            mWrapper = wrapper;
            mGrid = grid;
            mItemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapper.isOwnRow(position)) {
                return mGrid.getSpanCount();
            }
            return mItemLookup == null ? 1 : mItemLookup.getSpanSize(position - ITEM_OFFSET);
        }
    }
}
