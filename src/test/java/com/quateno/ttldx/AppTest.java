/*
 * Tests the application object that Robolectric creates for each test. One check is that its start
 * sends a cold_start report. The other is that returning to a screen after the stored background
 * time opens the splash again. One StubBackend serves the whole class.
 */
package com.quateno.ttldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.LaunchActivity;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdSdkConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.Steps;
import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static StubBackend backend;

    /** Before App is created, so its cold-start report goes to the stand-in backend. */
    @BeforeClass
    public static void startBackend() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    @Test
    public void theColdStartIsReported() throws Exception {
        // The runner builds App itself, so its start-up code has already run by this line.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Waits for a report request whose JSON body holds the key cold_start.
        assertTrue(Steps.until(() -> backend.requests("dzldx/api/report/report").stream()
                .anyMatch(r -> r.body.contains("\"key\":\"cold_start\""))));
    }

    @Test
    public void comingBackAfterTheConfiguredTimeReopensTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Fragment is enough; the host activity only needs to be left and returned to.
        ActivityController<AC_ContainFGBase> screen = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app, Fragment.class.getName(), "")).setup();
        Activity activity = screen.get();
        // Init is given an empty config and callbacks that ignore the result.
        AdManager.getInstance().init(activity, new AdSdkConfig.Builder().build(), new AdManager.InitCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }
        });

        // With a 60 s threshold, a stop followed at once by a restart stays under it, so nothing
        // is started.
        storeBackgroundSeconds(app, 60);
        screen.pause().stop();
        screen.restart().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With 0 s, any time in the background is enough; the 5 ms sleep makes sure some real time
        // passes between stop and restart.
        storeBackgroundSeconds(app, 0);
        screen.pause().stop();
        Thread.sleep(5);
        screen.restart();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is started with LAUNCH_FLAG_EXTRA set to true.
        assertTrue(splash.getBooleanExtra(LaunchActivity.LAUNCH_FLAG_EXTRA, false));
    }

    /**
     * Writes the threshold as a string into params.f5.n of the stored ad config; for example, 60
     * gives {"params":{"f5":{"n":"60"}}}.
     */
    private static void storeBackgroundSeconds(Application app, int seconds) {
        new SPUtil(app, AppConstants.SP_AD_CONFIG).put(AppConstants.KEY_AD_CONFIG,
                "{\"params\":{\"f5\":{\"n\":\"" + seconds + "\"}}}");
    }
}
