/*
 * Builds LaunchActivity from the package's launch intent with a hot-start flag, against a backend
 * whose URL is set for the whole class. The tests follow each startup path: consent on a fresh
 * install, the fallback privacy text, the splash leading to AC_Main, the agreement link opening an
 * H5 page, and a hot start that only signals the main screen. Stored preferences carry consent and
 * config between steps. Robolectric hands out started activities one at a time, so collect keeps
 * the first one it finds while polling.
 */
package com.quateno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.guide.FG_Guide_Select_Catelog;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.h5.AC_H5_Page;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Steps;
import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static StubBackend backend;
    private Application app;
    private SPUtil sugarBean;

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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Holds the consent flag; tests that need consent store it before launching, since each
        // Robolectric test starts with fresh preferences.
        sugarBean = new SPUtil(app, "sugarBean");
    }

    /**
     * Uses the package's launcher intent, as a real launch would, and adds LAUNCH_FLAG_EXTRA,
     * where true marks a hot start.
     */
    private LaunchActivity launch(boolean hotStart) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.putExtra(LaunchActivity.LAUNCH_FLAG_EXTRA, hotStart);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void aFreshInstallAsksForConsentAndAgreeingOpensTheGuide() throws Exception {
        LaunchActivity activity = launch(false);
        // With no stored consent, the latest dialog after launch is the privacy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Declining keeps the dialog open, shows agree_title_1 as a toast and stores no consent.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.agree_title_1, app.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(sugarBean.getBoolean("AGREE_PRIVATE_FLAG", false));

        // Granted before agreeing, so the steps that follow consent run with storage permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sugarBean.getBoolean("AGREE_PRIVATE_FLAG", false));

        List<Intent> started = new ArrayList<>();
        // The guide is started only after asynchronous work, so the test polls until an intent was
        // started and LaunchActivity is finishing.
        assertTrue(Steps.until(() -> collect(activity, started) && activity.isFinishing()));
        // The started intent is replayed into a host activity to check that it carries
        // FG_Guide_Select_Catelog.
        AC_ContainFGBase host = Robolectric.buildActivity(AC_ContainFGBase.class, started.get(0)).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment) instanceof FG_Guide_Select_Catelog);
        // Agreeing also signs in: a token is stored by the time the guide opens.
        assertFalse(new SPUtil(app, "USER_INFO").getString("S_USER_TOKEN", "").isEmpty());
    }

    @Test
    public void aConfiguredPrivacyTextWithoutTheLinkTitlesGivesWayToTheBundledOne() {
        Map<String, String> config = new HashMap<>();
        config.put("copy", "{\"privacy\":\"请阅读隐私说明\"}");
        // Same fallback as in AC_MainTest, seen here in the dialog of a first launch instead of
        // the main screen.
        new SPUtil(app, "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(config));

        launch(false);

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_private_content);
        assertEquals(app.getString(R.string.private_hint_3, app.getString(R.string.app_name)), content.getText().toString());
    }

    @Test
    public void withConsentStoredTheSplashLeadsToTheMainScreen() throws Exception {
        // Stored consent skips the dialog; the report count is taken before launch, so only this
        // launch's requests are searched.
        sugarBean.put("AGREE_PRIVATE_FLAG", true);
        int reports = backend.requests("dzldx/api/report/report").size();
        LaunchActivity activity = launch(false);
        assertNull(ShadowDialog.getLatestDialog());
        // the launch is reported for a user who agreed before
        assertTrue(Steps.until(() -> backend.requests("dzldx/api/report/report").stream().skip(reports)
                .anyMatch(request -> request.body.contains("launchPage"))));

        // Polls until the splash starts its next screen, which must be AC_Main with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        List<Intent> started = new ArrayList<>();
        assertTrue(Steps.until(() -> collect(activity, started)));
        assertEquals(AC_Main.class.getName(), started.get(0).getComponent().getClassName());
        // The mask tests that one flag alone, whatever other flags the intent has.
        assertTrue((started.get(0).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theAgreementLinkOpensTheDocumentFromTheAppConfig() throws Exception {
        LaunchActivity activity = launch(false);
        // The test waits until the app config fetched at startup is cached before it reads the
        // dialog's links.
        assertTrue(Steps.until(() -> !new SPUtil(app, "APP_CONFIG_INFO").getString("SP_APP_CONFIG_KEY", "").isEmpty()));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_private_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span must cover exactly the agreement title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Calls the span's onClick directly, as a tap on that text would.
        links[0].onClick(content);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AC_H5_Page.class.getName(), page.getComponent().getClassName());
        // The page URL is the backend's base URL plus the document path, and the page title is the
        // link text.
        assertEquals(backend.url() + "doc/user_agreement.html", page.getStringExtra(AC_H5_Page.EXTRA_URL));
        assertEquals("用户协议", page.getStringExtra(AC_H5_Page.EXTRA_TITLE));
    }

    @Test
    public void aHotStartFinishesAndAsksTheMainScreenForItsAd() throws Exception {
        // A hot start needs stored consent; the subscriber stands in for AC_Main by listening for
        // the event addressed to it.
        sugarBean.put("AGREE_PRIVATE_FLAG", true);
        MainScreenEvents subscriber = new MainScreenEvents();
        EventBus.getDefault().register(subscriber);
        try {
            LaunchActivity activity = launch(true);
            assertTrue(Steps.until(activity::isFinishing));
            // No activity is started: the hot start reaches the main screen only through the
            // event.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(subscriber.events.contains(ET_AC_Main_SpecialLogic.TASKID_SHOW_HOT_LAUNCHER_AD));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Records the taskId of every ET_AC_Main_SpecialLogic posted while it is registered.
     */
    public static class MainScreenEvents {
        final List<Integer> events = new ArrayList<>();

        @Subscribe
        public void on(ET_AC_Main_SpecialLogic event) {
            events.add(event.taskId);
        }
    }

    /**
     * Takes at most one started intent per call into started, so repeated polling keeps the first
     * one found; returns true once any intent has been seen.
     */
    private static boolean collect(LaunchActivity activity, List<Intent> started) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            started.add(next);
        }
        return !started.isEmpty();
    }
}
