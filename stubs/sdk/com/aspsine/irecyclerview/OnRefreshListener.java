// Stand-in for IRecyclerView's OnRefreshListener (com.aspsine.irecyclerview, not on Maven Central):
// told when the list is pulled down far enough, or setRefreshing(true) is called.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
