/*
 * Abstract adapter base holding the context, an inflater made from it, and the data list;
 * subclasses still supply view holder creation and binding.
 */
package com.quateno.ttldx.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base list adapter over a caller-owned data list: the caller changes the list and sends the
 * notifications; the item count is the list's size.
 */
public abstract class BaseTAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList;

    public BaseTAdapter(Context context, List<T> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }
}
