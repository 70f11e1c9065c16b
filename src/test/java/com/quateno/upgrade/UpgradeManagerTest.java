/*
 * Tests UpgradeManager.checkUpgrade against one StubBackend shared by the class. At the default
 * package version a check with false finds a newer release, shows its dialog, downloads the APK
 * and starts the installer. With versionCode raised to 2, a check finds nothing: the call with
 * true stays quiet, while the call with false shows a toast. Views are found by their exact text
 * through find, and Steps.until waits for work on background threads.
 */
package com.quateno.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import start.Steps;
import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private static StubBackend backend;
    private Application app;
    private Activity activity;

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
        // A fresh bare Activity for each test, which getInstance takes for its dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aManualCheckOffersTheNewerVersionAndInstallsIt() throws Exception {
        UpgradeManager.getInstance(activity).checkUpgrade(false);
        assertTrue(Steps.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find compares the whole text, so the title must match exactly, version number included.
        assertTrue(find(dialog.getWindow().getDecorView(), "发现新版本 V1.1.0") != null);

        // The update button; the download and the installer start follow from this click.
        find(dialog.getWindow().getDecorView(), "立即更新").performClick();

        AtomicReference<Intent> installer = new AtomicReference<>();
        // getNextStartedActivity removes each intent it returns, so updateAndGet keeps the first
        // non-null one instead of losing it between polls.
        assertTrue(Steps.until(() -> installer.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, installer.get().getAction());
        assertEquals("application/vnd.android.package-archive", installer.get().getType());
        // The APK is handed over as a content URI under the app's fileprovider authority.
        assertEquals(app.getPackageName() + ".fileprovider", installer.get().getData().getAuthority());
        File apk = new File(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk"), "update.apk");
        // A non-zero length shows the download wrote bytes to Download/apk/update.apk.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void atTheLatestVersionOnlyAManualCheckSaysSo() throws Exception {
        // Raising the installed versionCode to 2 means the server's release no longer counts as
        // newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;

        // The backend is shared by the class, so earlier calls are counted and only the one new
        // request is waited for.
        int asked = backend.requests("dzldx/api/config/appUpgradeInfo").size();
        UpgradeManager.getInstance(activity).checkUpgrade(true);
        assertTrue(Steps.until(() -> backend.requests("dzldx/api/config/appUpgradeInfo").size() == asked + 1));
        // The 200 ms sleep and the always-true Steps.until give the reply time to be handled
        // before the toast is checked.
        Thread.sleep(200);
        Steps.until(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        UpgradeManager.getInstance(activity).checkUpgrade(false);
        assertTrue(Steps.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Neither a toast-only outcome nor a leftover dialog may show.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; contentEquals also
     * matches Spanned text. Returns null when no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
