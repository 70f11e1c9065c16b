/*
 * Renders a TemperatureView into a 100 by 200 bitmap with native graphics and checks where the day
 * and night points land and which colours they use. draw sets a 10..30 range with day at 20 and
 * night at 15, so both points fall inside the band. anyPixel scans ranges of rows for any pixel
 * that is not transparent, which is how the tests find the labels.
 */
package com.brivario.bean.weather.widget.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemperatureViewTest {

    private static final int DAY = Color.parseColor("#FFE16389");
    private static final int NIGHT = Color.parseColor("#FF2C8AF7");

    /** Width 100, height 200, text 14 px: the band 28..172 spans the range 10..30 degrees. */
    private static Bitmap draw(TemperatureView view) {
        view.setMinTemp(10);
        view.setMaxTemp(30);
        view.setTemperatureDay(20);
        view.setTemperatureNight(15);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns true at the first pixel with non-zero alpha in rows top through bottom - 1, across
     * the full width.
     */
    private static boolean anyPixel(Bitmap bitmap, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) return true;
            }
        }
        return false;
    }

    @Test
    public void drawsEachPointAtItsTemperatureWithItsLabel() {
        TemperatureView view = new TemperatureView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = draw(view);

        // A band height of 144 over 20 degrees gives 7.2 px per degree, so day 20 sits at 172 - 10
        // × 7.2 = 100 and night 15 at 172 - 5 × 7.2 = 136. x is the middle of the 100 px width.
        assertEquals(50, view.getxPointDay());
        assertEquals(100, view.getyPointDay());
        assertEquals(136, view.getyPointNight());
        assertEquals(Color.WHITE, bitmap.getPixel(50, 100));
        assertEquals(DAY, bitmap.getPixel(54, 100));
        assertEquals(NIGHT, bitmap.getPixel(54, 136));
        assertTrue("day label above its point", anyPixel(bitmap, 70, 90));
        assertTrue("night label below its point", anyPixel(bitmap, 145, 160));
    }

    @Test
    public void hidingTheNightDrawsOnlyTheDayPointInTheNightColour() {
        TemperatureView view = new TemperatureView(RuntimeEnvironment.getApplication());
        view.setDisplayFlags(true, true);
        Bitmap bitmap = draw(view);

        assertEquals(NIGHT, bitmap.getPixel(54, 100));
        assertEquals(0, Color.alpha(bitmap.getPixel(54, 136)));
        // Rows 130 to 199 would hold the night point at 136 and its label, so every pixel there
        // must stay transparent.
        assertFalse(anyPixel(bitmap, 130, 200));
    }
}
