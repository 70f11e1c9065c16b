/*
 * The three-state Status drives two child views: LOADING shows the loading text, THE_END shows the
 * end block, and GONE hides both. setStatus is the only place that changes the state and the
 * visibility, and it changes them together, so canLoadMore always matches what is on screen. Taps
 * on the wish link go to whichever OnFootClickListener is set when the tap happens, and are
 * dropped if none is set.
 */
package com.common.android.library_common.util_common.recycleview.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivario.ckbzdq.R;

/**
 * The load-more footer of the wallpaper lists: hidden while idle, "loading" while a page loads, and at the end of
 * the list "no more" with the wish-list link, whose taps go to the OnFootClickListener.
 */
public class Wallpager_LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    public interface OnFootClickListener {
        void onFootClick(View v);
    }

    /**
     * Mirrors the visible state; only setStatus writes it.
     */
    private Status mStatus;
    private final View mLoadingView;
    private final View mTheEndView;
    private OnFootClickListener mOnFootClickListener;

    public Wallpager_LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public Wallpager_LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Wallpager_LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_wallpager_load_more_footer_view, this, true);
        mLoadingView = findViewById(R.id.tv_load_more_loading);
        mTheEndView = findViewById(R.id.ll_load_more_the_end);
        // The listener is read at tap time, so it can be set or replaced after construction.
        findViewById(R.id.tv_load_more_wish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFootClickListener != null) {
                    mOnFootClickListener.onFootClick(v);
                }
            }
        });
        // Starts hidden, which also makes canLoadMore true before any page has loaded.
        setStatus(Status.GONE);
    }

    public void setOnFootClickListener(OnFootClickListener listener) {
        mOnFootClickListener = listener;
    }

    public void setStatus(Status status) {
        mStatus = status;
        // Both views are set on every call, so a switch such as LOADING to THE_END never leaves
        // both visible.
        mLoadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        mTheEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /** No new page is asked for while one is loading or after the last one. */
    public boolean canLoadMore() {
        return mStatus == Status.GONE;
    }
}
