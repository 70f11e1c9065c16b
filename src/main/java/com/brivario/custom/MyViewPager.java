/*
 * A ViewPager whose touch paging is switched by setCanScroll. canScroll starts false, so swiping
 * is off until it is enabled. Exceptions thrown by the ViewPager touch handling are swallowed, and
 * the event is reported as not handled.
 */
package com.brivario.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        this(context, null);
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the touch stream to the child views instead of the pager.
        if (canScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the event as unconsumed, so the pager does not move.
        if (canScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    private boolean canScroll;

    public void setCanScroll(boolean canScroll)
    {
        this.canScroll=canScroll;
    }
}
