/*
 * Reads the screen width and height in pixels from the display metrics of the context's resources,
 * and looks up the system status-bar height.
 */
package com.common.android.library_common.util_common.screen;

import android.content.Context;
import android.content.res.Resources;

/** Screen size in pixels and the height of the status bar. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getSystemBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the height then falls back to
        // 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
