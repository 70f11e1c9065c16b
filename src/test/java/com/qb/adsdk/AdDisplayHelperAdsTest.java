/*
 * Runs AdDisplayHelper's interstitial, back-ad and full-video calls end to end through AdSdk
 * inside Robolectric, where an ad appears as a Dialog found with ShadowDialog.getLatestDialog.
 * Loads and callbacks run on the main looper, so each test idles it after a call before checking.
 * The recorder listener turns every full-video callback into a string in events, so the order of
 * calls can be compared. The static isAdShowing flag and the AdSdk cache outlive a test, which is
 * why setUp resets both.
 */
package com.qb.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.internal.adapter.BaseAdAdapter;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.quateno.utils.AdDisplayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's ad calls (AdDisplayHelper) through the ad SDK, its policy, cache and the ad-network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdDisplayHelperAdsTest {

    private Activity activity;
    /**
     * Filled by recorder() in callback order; each test instance gets a new list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is static and checked by the tests, so each test starts with it false.
        AdDisplayHelper.isAdShowing = false;
        // the ad cache is process-wide: empty it of what earlier tests stored
        String[] interstitials = {AppConstants.SLOT_INTERSTITIAL_273, AppConstants.SLOT_INTERSTITIAL_274,
                AppConstants.SLOT_INTERSTITIAL_275, AppConstants.SLOT_INTERSTITIAL_WALLPAPER,
                AppConstants.SLOT_INTERSTITIAL_20, AppConstants.SLOT_INTERSTITIAL_21};
        // Each call with true hands back one cached ad, and the loop runs until it gets null; the
        // loops have no body because the call itself drains the cache.
        while (AdSdk.getCachedInterstitialAd(activity, interstitials, true) != null) {
        }
        while (AdSdk.getCachedFullVideoAd(activity, new String[]{AppConstants.AD_SWIPE_FULL_VIDEO}, true) != null) {
        }
    }

    @Test
    public void interstitialLoadedForSlot273IsCachedAndShownByALaterShow() {
        // The cache is empty here, so no dialog appears.
        AdDisplayHelper.showCachedInterstitialAd(activity, "首页");
        assertNull(ShadowDialog.getLatestDialog());

        AdDisplayHelper.showAdWithCallback(activity, new AdDisplayHelper.AdCallback() {
            @Override
            public void callback() {
            }

            @Override
            public void onAdResponse(AdResponse adResponse) {
                // The response goes to the cache instead of being shown, so no dialog follows.
                adResponse.storeToCache();
            }
        }, 273);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The cache now holds the slot-273 interstitial, so this call shows it and sets
        // isAdShowing.
        AdDisplayHelper.showCachedInterstitialAd(activity, "首页");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(AdDisplayHelper.isAdShowing);
        ad.dismiss();
        // The dismissal is handled on the main looper, so the test idles it before isAdShowing can
        // read false.
        idle();
        assertFalse(AdDisplayHelper.isAdShowing);
    }

    @Test
    public void theBackAdLeavesItsActivityOpenUntilTheAdCloses() {
        // With argument 1, the activity must keep running while the ad's dialog shows and finish
        // once the dialog is dismissed.
        AdDisplayHelper.showAdWithoutFinish(activity, 1);
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.isFinishing());

        ad.dismiss();
        idle();
        assertTrue(activity.isFinishing());
        // The platform adapter must also recognise the named full-screen video activity class as
        // an ad activity.
        assertTrue(new GroMoreAdPlatform().hasAdActivity("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"));
    }

    @Test
    public void fullVideoSlotLoadsShowsAndReportsDismiss() {
        // The primary slot is requested from a list of two; setUp left nothing cached, so the call
        // loads the ad first and then shows it.
        AdDisplayHelper.showFullVideoAdOrLoad(activity, new String[]{AppConstants.AD_FULL_VIDEO_PRIMARY,
                AppConstants.AD_FULL_VIDEO_SECONDARY}, AppConstants.AD_FULL_VIDEO_PRIMARY, recorder());
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
        assertEquals(Arrays.asList("show", "complete", "dismiss"), events);
    }

    @Test
    public void slotWithNoUnitInThePolicyReportsAnError() {
        // A slot absent from the policy must fail at once with ERROR_NO_UNIT and never reach show.
        AdDisplayHelper.showFullVideoAdOrLoad(activity, new String[]{"no_such_slot"}, "no_such_slot", recorder());
        idle();
        assertEquals(Arrays.asList("error " + AdSdk.ERROR_NO_UNIT), events);
    }

    @Test
    public void expiredResponseIsDroppedFromTheCache() throws Exception {
        final List<AdResponse> loaded = new ArrayList<>();
        AdDisplayHelper.loadFullVideo(activity, AppConstants.AD_SWIPE_FULL_VIDEO, new AdDisplayHelper.AdCallback() {
            @Override
            public void callback() {
            }

            @Override
            public void onAdResponse(AdResponse adResponse) {
                adResponse.storeToCache();
                loaded.add(adResponse);
            }
        });
        idle();
        // 46 minutes pass: the response's load time moves back past the 45-minute expiry
        Field loadedTime = BaseAdAdapter.class.getDeclaredField("loadedTime");
        loadedTime.setAccessible(true);
        loadedTime.setLong(loaded.get(0), loadedTime.getLong(loaded.get(0)) - Duration.ofMinutes(46).toMillis());

        // No idle is needed here: the expiry check happens inside the call, which reports code 0
        // and shows nothing.
        AdDisplayHelper.showFullVideoAd(activity, new String[]{AppConstants.AD_SWIPE_FULL_VIDEO}, recorder());
        assertEquals(Arrays.asList("error 0"), events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private AdFullVideoResponse.AdFullVideoInteractionListener recorder() {
        return new AdFullVideoResponse.AdFullVideoInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onSkip() {
                events.add("skip");
            }

            @Override
            public void onAdShowError(int code, String message) {
                events.add("error " + code);
            }
        };
    }

    /**
     * Runs every task now due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
