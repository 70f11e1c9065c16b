/*
 * Builds a GradientDrawable of the chosen Shape with a fill color, a stroke color and a corner
 * radius. The stroke width and the radius are converted from dp to pixels through DensityUtil.
 */
package com.common.android.library_common.util_common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.common.android.library_common.util_common.DensityUtil;

/** A GradientDrawable with a fill, a stroke and a corner radius; widths and radius in dp. */
public class ShapeUtil {

    public enum Shape {
        RECTANGLE(GradientDrawable.RECTANGLE);

        /**
         * The GradientDrawable shape constant passed to setShape.
         */
        final int value;

        Shape(int value) {
            this.value = value;
        }
    }

    public static GradientDrawable createShape(Context context, Shape shape, int solidColor, int strokeColor,
                                               float strokeWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape.value);
        drawable.setColor(solidColor);
        // The stroke width is cut down to whole pixels after conversion, while the radius keeps
        // its fraction.
        drawable.setStroke((int) DensityUtil.dp2px(context, strokeWidth), strokeColor);
        drawable.setCornerRadius(DensityUtil.dp2px(context, cornerRadius));
        return drawable;
    }
}
