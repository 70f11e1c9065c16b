/*
 * Checks that MyViewPager ignores touch until setCanScroll(true) and then changes page on a swipe.
 * The pager gets a three-page adapter and an exact 400 by 400 layout, so ViewPager has pages and a
 * width to scroll against. swipeLeft feeds it a synthetic drag and reports whether any of the
 * events was consumed.
 */
package com.brivario.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyViewPagerTest {

    private static boolean swipeLeft(MyViewPager pager) {
        long down = SystemClock.uptimeMillis();
        // The drag starts at x 350 and moves 30 px every 20 ms over ten steps to x 50, then lifts
        // at 400 ms. That is 300 px to the left, three quarters of the page width.
        boolean handled = pager.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 350, 200, 0));
        for (int i = 1; i <= 10; i++) {
            handled |= pager.onTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 350 - i * 30, 200, 0));
        }
        handled |= pager.onTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 50, 200, 0));
        // Runs whatever the drag posted to the main looper before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void ignoresSwipesUntilScrollingIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyViewPager pager = new MyViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain view added to the container and returned as its own key,
                // which isViewFromObject compares by identity.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);

        assertFalse(swipeLeft(pager));
        // Interception is also refused while scrolling is off.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 200, 0)));
        assertEquals(0, pager.getCurrentItem());

        pager.setCanScroll(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }
}
