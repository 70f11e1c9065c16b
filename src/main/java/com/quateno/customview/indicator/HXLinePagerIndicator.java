/*
 * Subclass whose constructor replaces the parent's default black with color_06; mode, sizes and
 * scroll tracking stay as LinePagerIndicatorEx defines them.
 */
package com.quateno.customview.indicator;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brivario.ckbzdq.R;

/**
 * The home page's line indicator, drawn in the selected title's colour.
 */
public class HXLinePagerIndicator extends LinePagerIndicatorEx {

    public HXLinePagerIndicator(Context context) {
        super(context);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_06));
    }
}
