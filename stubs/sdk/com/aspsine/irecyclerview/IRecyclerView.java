// Stand-in for IRecyclerView (com.aspsine.irecyclerview, not on Maven Central): a RecyclerView that refreshes
// when pulled down at its top and asks for more when scrolling stops at its end. setIAdapter shows the adapter's
// items after a refresh header row and a header row (so its positions are the item index plus 2) and before
// the load-more footer row, which holds the view named by app:loadMoreFooterLayout.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * In this stub the refresh header view is only resized and is never told of the pull or the
 * refresh; in the library it must implement RefreshTrigger and gets start, move, release and
 * complete calls.
 */
public class IRecyclerView extends RecyclerView {
    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    private int mRefreshFinalMoveOffset;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final FrameLayout mRefreshHeaderContainer;
    private final LinearLayout mHeaderViewContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private View mRefreshHeaderView;
    private View mLoadMoreFooterView;
    private WrapperAdapter mWrapperAdapter;
    private float mLastTouchY;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IRecyclerView, defStyle, 0);
        int refreshHeaderLayout;
        int loadMoreFooterLayout;
        try {
            // Refresh and load-more are set only from XML attributes here; the library also has
            // setRefreshEnabled and setLoadMoreEnabled.
            mRefreshEnabled = a.getBoolean(R.styleable.IRecyclerView_refreshEnabled, false);
            mLoadMoreEnabled = a.getBoolean(R.styleable.IRecyclerView_loadMoreEnabled, false);
            refreshHeaderLayout = a.getResourceId(R.styleable.IRecyclerView_refreshHeaderLayout, 0);
            loadMoreFooterLayout = a.getResourceId(R.styleable.IRecyclerView_loadMoreFooterLayout, 0);
            mRefreshFinalMoveOffset = a.getDimensionPixelOffset(R.styleable.IRecyclerView_refreshFinalMoveOffset,
                    (int) (64 * context.getResources().getDisplayMetrics().density));
        } finally {
            a.recycle();
        }
        mRefreshHeaderContainer = new FrameLayout(context);
        mRefreshHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderViewContainer = new LinearLayout(context);
        mHeaderViewContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderViewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        if (refreshHeaderLayout != 0) {
            mRefreshHeaderView = inflater.inflate(refreshHeaderLayout, mRefreshHeaderContainer, false);
            mRefreshHeaderContainer.addView(mRefreshHeaderView);
        }
        if (loadMoreFooterLayout != 0) {
            mLoadMoreFooterView = inflater.inflate(loadMoreFooterLayout, mLoadMoreFooterContainer, false);
            if (mLoadMoreEnabled) {
                mLoadMoreFooterContainer.addView(mLoadMoreFooterView);
            }
        }
    }

    public void setIAdapter(Adapter adapter) {
        if (mWrapperAdapter != null) {
            mWrapperAdapter.release();
        }
        mWrapperAdapter = new WrapperAdapter(adapter, mRefreshHeaderContainer, mHeaderViewContainer,
                mLoadMoreFooterContainer);
        setAdapter(mWrapperAdapter);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** true shows the refresh header and calls the refresh listener; false ends the refresh and hides it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mRefreshing) {
                return;
            }
            mRefreshing = true;
            // The header opens at once here, where the library animates it open.
            setRefreshHeaderHeight(refreshHeaderViewHeight());
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else {
            mRefreshing = false;
            // Closes at once, where the library animates the header shut.
            setRefreshHeaderHeight(0);
        }
    }

    private int refreshHeaderViewHeight() {
        if (mRefreshHeaderView == null) {
            return 0;
        }
        if (mRefreshHeaderView.getMeasuredHeight() == 0) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mRefreshHeaderView.getMeasuredHeight();
    }

    private int refreshHeaderHeight() {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        return lp == null ? 0 : Math.max(0, lp.height);
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeaderContainer.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mRefreshHeaderContainer.setLayoutParams(lp);
        }
    }

    private boolean canPullToRefresh() {
        return mRefreshEnabled && mOnRefreshListener != null && !mRefreshing && mWrapperAdapter != null
                && getAdapter() == mWrapperAdapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouchY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    /** A pull down at the top opens the refresh header by half the finger's travel; released past
     * app:refreshFinalMoveOffset it refreshes, else it closes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (canPullToRefresh()) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouchY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dy = e.getY() - mLastTouchY;
                    mLastTouchY = e.getY();
                    int height = refreshHeaderHeight();
                    if ((dy > 0 && isRefreshHeaderAtTop()) || height > 0) {
                        int newHeight = Math.max(0, (int) (height + dy / 2));
                        setRefreshHeaderHeight(newHeight);
                        if (newHeight > 0) {
                            return true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int height = refreshHeaderHeight();
                    if (height > 0) {
                        if (height >= mRefreshFinalMoveOffset) {
                            setRefreshing(true);
                        } else {
                            setRefreshHeaderHeight(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /** The refresh header row is laid out at the top edge, that is, the list is scrolled to its start. */
    private boolean isRefreshHeaderAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadMoreEnabled && mOnLoadMoreListener != null && !mRefreshing
                && isLastItemVisible()) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return false;
        }
        int itemCount = layoutManager.getItemCount();
        int last;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            last = NO_POSITION;
            for (int i = 0; i < getChildCount(); i++) {
                last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
            }
        }
        // the footer row is empty while idle, so the last item of the wrapped adapter counts as the end
        int lastItem = getAdapter() == mWrapperAdapter ? itemCount - 2 : itemCount - 1;
        return itemCount > 0 && last >= lastItem;
    }
}
