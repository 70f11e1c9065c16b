/*
 * Converts by multiplying or dividing by the display density factor; on a density-2.0 screen 16 dp
 * gives 32 px.
 */
package com.common.android.library_common.util_common;

import android.content.Context;

/** dp and px conversions by the display density. */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        // Returns a float; DialogManager casts the result to int, which truncates.
        return dp * getDensity(context);
    }

    public static float px2dp(Context context, float px) {
        return px / getDensity(context);
    }
}
