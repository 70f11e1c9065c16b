/*
 * Tests AppUtils helpers: colour blending, file sizes in steps of 1000, package records kept per
 * type in preferences, and yes-or-no answers that come from sections of the stored app config and
 * from daily counters.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The AppUtils calls below take no context, so AppContext is set up first.
        AppContext.init(context);
    }

    /**
     * Replaces the whole stored config with a map of one section whose value is itself a JSON
     * string, so each call drops any section set before; for example, it stores
     * {"set_ldx":"{\"view\":\"1\",...}"}.
     */
    private void config(String section, String sectionJson) {
        Map<String, String> config = new HashMap<>();
        config.put(section, sectionJson);
        new SPUtil(context, "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(config));
    }

    @Test
    public void blendsColoursAndFormatsSizesInThousands() {
        // Halfway between black and white gives 0x7F in each colour channel, 127.5 cut down, with
        // alpha kept at FF; ratio 0 gives the first colour.
        assertEquals(0xFF7F7F7F, AppUtils.blendColors(0.5f, 0xFF000000, 0xFFFFFFFF));
        assertEquals(0xFF000000, AppUtils.blendColors(0f, 0xFF000000, 0xFFFFFFFF));
        // Sizes step by 1000, not 1024, always with two decimals: 1,500,000 bytes is 1.50MB and
        // 2,000,000,000 is 2.00GB.
        assertEquals("999.00B", AppUtils.formatFileSize(context, 999));
        assertEquals("1.50MB", AppUtils.formatFileSize(context, 1500000));
        assertEquals("2.00GB", AppUtils.formatFileSize(context, 2000000000L));
    }

    @Test
    public void recordsPackagesPerTypeWithOtherTypesInTheThird() {
        AppUtils.appendSpRecord(AppUtils.TYPE_ONE, "com.example.a");
        // Type 7 is none of the named types, so it is recorded under TYPE_THREE.
        AppUtils.appendSpRecord(7, "com.example.c");

        assertTrue(AppUtils.hasSpRecord(AppUtils.TYPE_ONE, "com.example.a"));
        assertFalse(AppUtils.hasSpRecord(AppUtils.TYPE_TWO, "com.example.a"));
        assertTrue(AppUtils.hasSpRecord(AppUtils.TYPE_THREE, "com.example.c"));
        // The flag starts unset in fresh preferences.
        assertFalse(AppUtils.isSpFlagSet());
        AppUtils.setSpFlagTrue();
        assertTrue(AppUtils.isSpFlagSet());
    }

    @Test
    public void configSectionsDecidePlayCountRecommendAndPopup() {
        // The play count is returned only when view is 1; with view 0 the answer is -1.
        config("set_ldx", "{\"view\":\"1\",\"play\":\"3\"}");
        assertEquals(3, AppUtils.getPlayCount());
        config("set_ldx", "{\"view\":\"0\",\"play\":\"3\"}");
        assertEquals(-1, AppUtils.getPlayCount());

        SPUtil daily = new SPUtil(context, AppConstants.SP_FILE_DAILY_STATS);
        config(AppUtils.KEY_RECOMMEND_VIDEO_CONFIG,
                "{\"recommendTimes\":\"2\",\"recommendInterval\":\"0\",\"startDate\":\"0\",\"endDate\":\"23\"}");
        assertTrue(AppUtils.shouldRecommendVideo());
        // Once KEY_RECOMMEND_COUNT reaches recommendTimes, 2 here, recommending stops.
        daily.put(AppConstants.KEY_RECOMMEND_COUNT, 2);
        assertFalse(AppUtils.shouldRecommendVideo());

        config(AppUtils.KEY_YYWTC, "{\"frequency\":\"0\",\"openTime\":\"0\",\"ejectMaxTime\":\"1\",\"data\":\"[{}]\"}");
        assertTrue(AppUtils.shouldEject());
        // Once KEY_EJECT_COUNT reaches ejectMaxTime, 1 here, the popup stops.
        daily.put(AppConstants.KEY_EJECT_COUNT, 1);
        assertFalse(AppUtils.shouldEject());
    }
}
