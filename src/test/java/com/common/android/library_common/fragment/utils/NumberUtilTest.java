package com.common.android.library_common.fragment.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void pricesInFenShowInYuanWithoutTrailingZeros() {
        assertEquals("19.9", NumberUtil.formatPrice(1990));
        assertEquals("19.99", NumberUtil.formatPrice(1999));
        assertEquals("10", NumberUtil.formatPrice(1000));
        assertEquals("0.5", NumberUtil.formatPrice(50));
    }
}
