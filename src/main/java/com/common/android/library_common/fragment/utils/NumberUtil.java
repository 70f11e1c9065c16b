/*
 * Turns integer fen amounts into plain yuan strings.
 */
package com.common.android.library_common.fragment.utils;

import java.math.BigDecimal;

/** Prices are kept in fen; shown in yuan without trailing zeros (1990 -> "19.9"). */
public class NumberUtil {

    public static String formatPrice(int fen) {
        // Scale 2 divides by 100 exactly; stripping zeros turns 2000 into 2E+1, which
        // toPlainString prints as "20".
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }
}
