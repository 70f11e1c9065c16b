/*
 * Each test gets its own backend, started in setUp and stopped in tearDown, and a freshly
 * initialised AppContext. submit fills both fields, taps submit and returns the latest toast. That
 * lets one host be driven through several failing inputs before the valid one.
 */
package com.quateno.activity.my;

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

import java.time.Duration;

import stubserver.StubBackend;

/** Feedback checks its input in order and stores a good entry on the server. */
@RunWith(RobolectricTestRunner.class)
public class FG_FeedbackTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() {
        // Started per test, with its URL set before the host activity is built.
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    /**
     * Returns the latest toast, which could be an earlier one if this submit shows none; each
     * failing case below expects a different hint.
     */
    private String submit(AC_ContainFGBase host, String content, String phone) {
        ((EditText) host.findViewById(R.id.et_feedback)).setText(content);
        ((EditText) host.findViewById(R.id.et_phone)).setText(phone);
        host.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksInOrderThenStoresTheEntryAndCloses() throws Exception {
        AC_ContainFGBase host = Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(app,
                FG_Feedback.class.getName(), "")).setup().get();
        // 256 characters, one more than the 255 that pass the length check in the fourth case.
        String longContent = "字".repeat(256);

        assertEquals(app.getString(R.string.feedback_hint_7), submit(host, "", ""));
        // An empty phone is reported before the content length: 256 characters still get hint_6
        // here.
        assertEquals(app.getString(R.string.feedback_hint_6), submit(host, longContent, ""));
        // With a phone given, 256 characters fail the content check with hint_9.
        assertEquals(app.getString(R.string.feedback_hint_9), submit(host, longContent, "1".repeat(51)));
        // 255 characters pass, so the 51-digit phone fails with hint_8.
        assertEquals(app.getString(R.string.feedback_hint_8), submit(host, "字".repeat(255), "1".repeat(51)));
        // None of the failing inputs reached the server.
        assertTrue(backend.requests("dzldx/api/common/suggestion").isEmpty());

        submit(host, "壁纸很好看", "13800000000");
        // The reply comes in real time while the UI waits on the paused looper, so each pass
        // sleeps 20 ms and advances the looper 50 ms, for at most 300 passes, until the host
        // finishes.
        for (int i = 0; i < 300 && !host.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(host.isFinishing());
        assertEquals(app.getString(R.string.feedback_hint_10), ShadowToast.getTextOfLatestToast());
        String body = backend.requests("dzldx/api/common/suggestion").get(0).body;
        // The body is the failure message; only the presence of both values is checked.
        assertTrue(body, body.contains("壁纸很好看") && body.contains("13800000000"));
    }
}
