/*
 * Robolectric test of the FG_WallGuestion form, hosted in AC_ContainFGBase and pointed at a
 * StubBackend that records every request. setUp starts the stub and puts its address in the
 * app.baseUrl system property before AppContext.init; tearDown clears the property and stops the
 * stub. The test submits the form again and again, reading the latest toast to check each
 * validation step in turn. It then checks the request log for what reached the server.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** The wish list, opened as the list footer opens it. */
@RunWith(RobolectricTestRunner.class)
public class FG_WallGuestionTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        // Port 0 lets the stub take any free port, so its address is read back through url().
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    /** A tap on submit; the debounced button takes the next tap once the main thread has run. */
    private static void submit(AC_ContainFGBase activity) {
        activity.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checksContactThenTextThenLengthAndStoresAGoodEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app, FG_WallGuestion.class.getName(), "")).setup().get();
        EditText text = activity.findViewById(R.id.et_feedback);
        EditText contact = activity.findViewById(R.id.et_phone);

        submit(activity);
        assertEquals(app.getString(R.string.feedback_hint_6), ShadowToast.getTextOfLatestToast());

        contact.setText("qq 12345");
        submit(activity);
        assertEquals(app.getString(R.string.feedback_hint_7), ShadowToast.getTextOfLatestToast());

        // new char[65] holds 65 NUL characters, so the replace yields a 65-character text, long
        // enough to trip the length check; no request may be logged yet.
        text.setText(new String(new char[65]).replace('\0', '山'));
        submit(activity);
        assertEquals(app.getString(R.string.feedback_hint_14), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("dzldx/api").size());

        text.setText("想要雪山的动态壁纸");
        submit(activity);
        // Polls at most 200 times, about 5 seconds. The sleep lets background work run, while
        // idle() runs whatever that work posted to the main thread, until the form finishes its
        // host.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.feedback_hint_10), ShadowToast.getTextOfLatestToast());
        String body = backend.requests("dzldx/api/common/suggestion").get(0).body;
        assertTrue(body, body.contains("想要雪山的动态壁纸") && body.contains("qq 12345"));
    }
}
