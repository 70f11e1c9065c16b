// Stand-in for IRecyclerView's OnLoadMoreListener (com.aspsine.irecyclerview, not on Maven Central):
// told when scrolling stops with the last row of the list in view.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
