/*
 * Three-method callback interface with no default methods, so every implementer must handle all
 * three page events.
 */
package com.quateno.ttldx;

/**
 * Page callbacks of {@link ViewPagerLayoutManager}: the first page laid out, a page leaving the
 * screen, and a page settled as the selected one.
 */
public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
