/*
 * Drives the main activity under Robolectric against a backend whose URL is handed over through
 * the app.baseUrl system property for the whole class. Each test starts from stored privacy
 * consent and a freshly set-up AC_Main. The tests then check tab switching, the back key, the quit
 * dialog, replacement of an invalid token, the bundled privacy text and the full-screen ad
 * countdown. The main looper is idled by hand after UI actions, because Robolectric holds posted
 * work until told to run it.
 */
package com.quateno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_custom_dialog.CustomDialog;
import com.google.gson.Gson;
import com.quateno.activity.home.FG_Home;
import com.quateno.activity.video.FG_KS_Video;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.net.api.AppManager;
import start.Steps;
import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AC_MainTest {

    /**
     * Shared by all tests; started once in startBackend and read by tests that count requests per
     * path.
     */
    private static StubBackend backend;
    private Application app;
    private ActivityController<AC_Main> controller;
    private AC_Main main;

    @BeforeClass
    public static void startBackend() {
        backend = StubBackend.start(0);
        // Set before any activity in this class is built, so every test's requests go to this
        // backend's URL.
        System.setProperty("app.baseUrl", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before stopping, so later test classes don't inherit a URL that points at a
        // stopped server.
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stored consent keeps the privacy dialog away at startup; the privacy-text test clears it
        // to bring the dialog back.
        new SPUtil(app, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        // as after the splash: the app is in the foreground and the views are not pre-inflated here
        ActivityMgr.onAppForeground(app);
        // The AppManager singleton outlives each test, so views stored by an earlier test are
        // cleared before the activity is built.
        AppManager.getInstance().setContentView(null);
        AppManager.getInstance().setHomeView(null);
        // setup() runs create, start, resume and visible, so the tab fragments exist when the
        // tests look them up.
        controller = Robolectric.buildActivity(AC_Main.class).setup();
        main = controller.get();
        // Runs everything queued on the main looper during startup before any test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // the activity goes with its test; it does not unregister itself
        EventBus.getDefault().unregister(main);
        controller.pause().stop().destroy();
    }

    /**
     * Looks a tab fragment up by the tag at that index in tab_fragment_tag; the first test shows
     * index 0 is FG_Home and 1 is FG_KS_Video.
     */
    private Fragment tab(int index) {
        return main.getSupportFragmentManager().findFragmentByTag(app.getResources().getStringArray(R.array.tab_fragment_tag)[index]);
    }

    /**
     * Sends only the ACTION_DOWN of the back key straight to onKeyDown, then idles so the tab
     * change or dialog it causes is in place.
     */
    private void back() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabsSwitchAndBackReturnsToTheFirst() {
        assertTrue(tab(0) instanceof FG_Home && tab(0).isVisible());

        // Clicking the second tab's container shows the video tab, only hides the home tab, and
        // colours the tab's label with color_06.
        main.findViewById(R.id.ll_tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(1) instanceof FG_KS_Video && tab(1).isVisible());
        assertTrue(tab(0).isHidden());
        assertEquals(app.getColor(R.color.color_06), ((android.widget.TextView) main.findViewById(R.id.tv_tab_2)).getCurrentTextColor());

        // Back on a tab other than the first returns to the first tab instead of finishing the
        // activity.
        back();
        assertTrue(tab(0).isVisible() && tab(1).isHidden());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnTheFirstTabAsksBeforeQuitting() {
        // On the first tab, back opens a confirmation dialog that has both a tv_sure and a
        // tv_cancel button.
        back();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && exit.findViewById(R.id.tv_cancel) != null);

        // In this dialog tv_sure keeps the app open and only closes the dialog.
        exit.findViewById(R.id.tv_sure).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        back();
        Dialog again = ShadowDialog.getLatestDialog();
        // tv_cancel is the button that quits: the activity finishes and SP_KEY_LAUNCHED is stored
        // as true.
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        assertTrue(new SPUtil(app, "sugarBean").getBoolean(AppConstants.SP_KEY_LAUNCHED, false));
    }

    @Test
    public void anInvalidTokenIsReplacedByAFreshOne() throws Exception {
        // Signs in first, so there is an old token to compare, and the login count is taken after
        // that sign-in.
        String old = Steps.signIn(app);
        int logins = backend.requests("dzldx/api/login/v2/login").size();
        // A VIP flag set here must be cleared by the invalid-token handling.
        new SPUtil(app, "USER_INFO").put("isVip", true);

        // AC_Main is registered on the default bus, so this post reaches it directly; the message
        // text is not checked.
        EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_INVALIDE, "登录已失效"));

        SPUtil userInfo = new SPUtil(app, "USER_INFO");
        // The VIP flag is already cleared right after the post, before the new login has finished.
        assertFalse(userInfo.getBoolean("isVip", false));
        // The new token arrives asynchronously, so the test polls until it is non-empty.
        assertTrue(Steps.until(() -> !userInfo.getString("S_USER_TOKEN", "").isEmpty()));
        assertNotEquals(old, userInfo.getString("S_USER_TOKEN", ""));
        // Exactly one extra login request is sent for the invalid token.
        assertEquals(logins + 1, backend.requests("dzldx/api/login/v2/login").size());
    }

    @Test
    public void aConfiguredPrivacyTextWithoutTheLinkTitlesGivesWayToTheBundledOne() {
        // Clearing consent makes a second AC_Main show the privacy dialog.
        new SPUtil(app, "sugarBean").put("AGREE_PRIVATE_FLAG", false);
        Map<String, String> config = new HashMap<>();
        // This configured privacy text lacks the link titles, so the dialog shows private_hint_3
        // with the app name instead.
        config.put("copy", "{\"privacy\":\"请阅读隐私说明\"}");
        new SPUtil(app, "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(config));

        // A second activity is needed because setUp's activity was created with consent already
        // stored.
        ActivityController<AC_Main> again = Robolectric.buildActivity(AC_Main.class).setup();
        try {
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_private_content);
            assertEquals(app.getString(R.string.private_hint_3, app.getString(R.string.app_name)), content.getText().toString());
        } finally {
            // Unregistered and destroyed in finally, so a failed assertion doesn't leave it
            // subscribed for later tests.
            EventBus.getDefault().unregister(again.get());
            again.pause().stop().destroy();
        }
    }

    /**
     * A full tap, down and then up 50 ms later at the same point, dispatched through the activity
     * so its touch handling sees both events.
     */
    private void touch() {
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void aTouchRestartsTheFullScreenAdCountdown() throws Exception {
        SPUtil adConfig = new SPUtil(app, AppConstants.SP_AD_CONFIG);
        // the start's ad config and upgrade dialog are in before the countdowns are watched
        assertTrue(Steps.until(() -> !adConfig.getString(AppConstants.SP_KEY_AD_CONFIG, "").isEmpty()
                && ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof CustomDialog)));
        // Every dialog shown so far is dismissed, so the count below grows only by the ad.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // the server's f2 is 30 s: touched again 25 s in, the ad waits 30 s from that touch
        touch();
        // Time moves only on the simulated main looper; idleFor runs the timers that fall due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        touch();
        // Counted after the second touch, at 25 s; with both countdowns measured from their own
        // touch, the first would fire at 30 s and the second at 55 s.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // This reaches 54 s, past the first touch's 30 s, so an unchanged count shows that the
        // second touch restarted the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // This reaches 56 s, 31 s after the second touch: the countdown has fired and exactly one
        // dialog was added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
