/*
 * Checks that ShaderCacheKey.differs reports a change in width, height, dither flag, colour order
 * or colour count, and reports no change when every value is equal.
 */
package com.brivario.bean.weather.shader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShaderCacheKeyTest {

    @Test
    public void differsOnAChangedSizeDitherOrColourList() {
        int[] colors = {0xFFFF0000, 0xFF0000FF};
        Shader shader = new LinearGradient(0, 0, 0, 50, colors, null, Shader.TileMode.CLAMP);
        ShaderCacheKey key = new ShaderCacheKey(shader, 100, 50, true, colors);
        // Changing the caller's array after the key is built must not change the key: the next
        // line still matches the original colours.
        colors[0] = 0xFF00FF00;

        assertFalse(key.differs(100, 50, true, new int[]{0xFFFF0000, 0xFF0000FF}));
        assertTrue(key.differs(101, 50, true, new int[]{0xFFFF0000, 0xFF0000FF}));
        assertTrue(key.differs(100, 49, true, new int[]{0xFFFF0000, 0xFF0000FF}));
        assertTrue(key.differs(100, 50, false, new int[]{0xFFFF0000, 0xFF0000FF}));
        assertTrue(key.differs(100, 50, true, new int[]{0xFF0000FF, 0xFFFF0000}));
        assertTrue(key.differs(100, 50, true, new int[]{0xFFFF0000}));
        // A key built from size alone reports a difference even for the same size with an empty
        // colour list.
        assertTrue(new ShaderCacheKey(100, 50).differs(100, 50, true, new int[0]));
    }
}
