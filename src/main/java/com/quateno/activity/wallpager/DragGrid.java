/*
 * Keeps the drag state in mDragPosition. The long-press listener sets it, and while it is valid
 * onTouchEvent takes over the gesture from the grid. Each move over a new cell asks the
 * CategoryAdapter to move the item and then follows it to its new position. Up or cancel clears
 * the state and ends the grid's own gesture. markDragged also runs after every layout, because
 * recycled cells must get their alpha reset.
 */
package com.quateno.activity.wallpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quateno.activity.wallpager.adapter.CategoryAdapter;

/**
 * The category grid of the filter dialog. A long press picks a category up; moving the finger over
 * another cell moves it there in the adapter's list; lifting the finger drops it and tells the
 * {@link DragEndListener}.
 */
public class DragGrid extends GridView {

    public interface DragEndListener {
        void onDragEnd();
    }

    private DragEndListener mDragEndListener;
    /**
     * INVALID_POSITION means no drag is in progress. Any other value is the adapter position of
     * the picked item.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                markDragged();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public void setDragEndListener(DragEndListener dragEndListener) {
        mDragEndListener = dragEndListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition returns INVALID_POSITION over gaps or past the last cell, and
                // there nothing moves.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    ((CategoryAdapter) getAdapter()).moveItem(mDragPosition, position);
                    // Following the item keeps the index right. Dragging from 2 over 5 moves it to
                    // 5, and moving on over 4 then moves it from 5 to 4.
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                markDragged();
                // The list itself only sees the gesture end, so it neither clicks nor scrolls.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // Only a real lift reports the end; a cancel drops the drag without telling the
                // listener.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragEndListener != null) {
                    mDragEndListener.onDragEnd();
                }
                break;
            default:
                break;
        }
        // Every event is consumed during a drag, so the grid doesn't scroll under the finger.
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        markDragged();
    }

    /** Dims the cell being dragged. */
    private void markDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows adapter position firstVisible + i. With first visible 6, the child at
            // index 2 is position 8 and is dimmed only if 8 is being dragged.
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == mDragPosition ? 0.5f : 1f);
        }
    }
}
