/*
 * Runs FG_Setting inside an AC_ContainFGBase activity under Robolectric, against a StubBackend
 * whose URL reaches the app through the app.baseUrl system property. One test checks the version
 * text and that the update row sends the upgrade request and then shows a dialog. The other checks
 * that the document rows start nothing until an app config is stored, and that afterwards they
 * open AC_H5_Page with URLs relative to the backend and their titles. setUp must run before open
 * so AppContext and the base URL are in place, and tearDown clears the property and stops the
 * server.
 */
package com.quateno.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.h5.AC_H5_Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubBackend;

/** About us shows the version, checks for an update and opens the documents of the app config. */
@RunWith(RobolectricTestRunner.class)
public class FG_SettingTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() {
        // The URL is read from the started server rather than fixed, so it is only known after
        // start and is passed on right away.
        backend = StubBackend.start(0);
        // Set before any activity is built, so the pages the app opens point at this stub. The
        // document URLs checked below start with backend.url().
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @After
    public void tearDown() {
        // Cleared so a later test cannot reach a stopped server through a stale property.
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    private AC_ContainFGBase open() {
        // setup() drives the activity through create, start and resume, so the fragment's views
        // exist when the activity is returned.
        return Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(app,
                FG_Setting.class.getName(), app.getString(R.string.about_us))).setup().get();
    }

    /**
     * Clicks the row and drains the main looper so the posted work runs. Returns the next started
     * activity intent, or null if the click started none. Each call consumes that intent, so rows
     * are checked one by one.
     */
    private static Intent clickRow(AC_ContainFGBase host, int row) {
        host.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndTheUpdateRowRunsTheManualCheck() throws Exception {
        AC_ContainFGBase host = open();
        // The version text is the version_hint string filled with 1.0.0, the version this build
        // reports.
        assertEquals(app.getString(R.string.version_hint, "1.0.0"),
                ((TextView) host.findViewById(R.id.tv_version)).getText().toString());

        host.findViewById(R.id.ll_update).performClick();
        // Polls up to 300 rounds until a dialog exists. Each round sleeps 20 ms of real time for
        // the background request and advances the looper by 50 ms, which gives about 6 s of wall
        // time at most.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertNotNull(ShadowDialog.getLatestDialog());
        String query = backend.requests("dzldx/api/config/appUpgradeInfo").get(0).query;
        // The query is passed as the message so a failure shows what was actually sent.
        assertTrue(query, query.contains("appVersion=1"));
    }

    @Test
    public void documentRowsOpenTheConfiguredPagesAndNothingWithoutConfig() throws Exception {
        AC_ContainFGBase host = open();
        // No config has been stored yet, so the agreement row starts no activity.
        assertNull(clickRow(host, R.id.ll_user_protocl));

        // Fetches the config straight from the stub and stores its data object as JSON text under
        // the preference key the fragment reads, as the app does after loading it.
        try (InputStream in = new URL(backend.url() + "dzldx/api/config/loadAppConfigV2").openStream()) {
            String config = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data").toString();
            new SPUtil(app, "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", config);
        }
        // rows and pages are parallel arrays: rows[i] must open pages[i], whose first element is a
        // path relative to the backend and whose second is the expected title.
        int[] rows = {R.id.ll_user_protocl, R.id.ll_private, R.id.ll_private_2};
        String[][] pages = {{"doc/user_agreement.html", "用户协议"}, {"doc/copyright.html", "版权声明"},
                {"doc/privacy.html", "隐私权政策"}};
        for (int i = 0; i < rows.length; i++) {
            Intent page = clickRow(host, rows[i]);
            assertEquals(AC_H5_Page.class.getName(), page.getComponent().getClassName());
            assertEquals(backend.url() + pages[i][0], page.getStringExtra(AC_H5_Page.EXTRA_URL));
            assertEquals(pages[i][1], page.getStringExtra(AC_H5_Page.EXTRA_TITLE));
        }
    }
}
