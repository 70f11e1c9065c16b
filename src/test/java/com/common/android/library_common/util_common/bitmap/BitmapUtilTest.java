package com.common.android.library_common.util_common.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Test
    public void scalingKeepsTheAspectRatio() {
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

        Bitmap byHeight = BitmapUtil.scaleToHeight(frame, 2400);
        assertEquals(1350, byHeight.getWidth());
        assertEquals(2400, byHeight.getHeight());

        Bitmap byWidth = BitmapUtil.scaleToWidth(frame, 720);
        assertEquals(720, byWidth.getWidth());
        assertEquals(1280, byWidth.getHeight());
    }
}
