/*
 * Linear layout manager that shows one item per page by attaching a PagerSnapHelper, and reports
 * page events to an OnViewPagerListener. The last scroll step from scrollHorizontallyBy or
 * scrollVerticallyBy is kept in scrollDelta, and its sign sets the direction reported when a child
 * detaches. When scrolling settles to idle, the snapped view's position is reported as the
 * selected page. The first attached child signals that the initial layout is done.
 */
package com.quateno.ttldx;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper snapHelper;
    private OnViewPagerListener listener;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A child count of 1 means the first page was just attached, which is taken as layout
            // completion. Later attaches, with more children present, are ignored.
            if (listener != null && getChildCount() == 1) {
                listener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A non-negative delta reports true and a negative one reports false. Steps of 50
            // pixels or less report nothing; for example, a last step of -80 reports false with
            // the detached view's position.
            if (scrollDelta >= 0) {
                if (listener != null
                        && Math.abs(scrollDelta) > 50) {
                    listener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (listener != null
                        && Math.abs(scrollDelta) > 50) {
                    listener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };
    private RecyclerView recyclerView;
    private int scrollDelta;



    public ViewPagerLayoutManager(Context context) {
        super(context);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Bound here rather than in the constructor because the snap helper needs the
        // RecyclerView.
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removed first, so attaching the same view again does not register the listener twice.
        this.recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        this.recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

    @Override
    public void onScrollStateChanged(int state) {
        View view ;
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:

                view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动

                view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                }
                break;
            case RecyclerView.SCROLL_STATE_IDLE:


                // With no snap view there is nothing to report. Selection fires only when a single
                // child is laid out, and the second argument is true for the last adapter
                // position.
                view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                int position = getPosition(view);
                if(listener != null
                        && getChildCount() == 1){
                    listener.onPageSelected(position,position==getItemCount()-1);
                }
                break;

        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the latest step before scrolling; the detach callback reads its sign and size.
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }
}
