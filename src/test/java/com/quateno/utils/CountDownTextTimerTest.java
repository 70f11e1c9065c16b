/*
 * Checks CountDownTextTimer on a bare TextView. A 3000 ms count with 1000 ms ticks shows whole
 * seconds with a red span and keeps the view unclickable while it runs. At the end it puts back
 * the text and the clicks.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextTimerTest {

    @Test
    public void showsTheSecondsAndBlocksClicksUntilTheEnd() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setClickable(true);
        new CountDownTextTimer(view, 3000, 1000).start();
        // Idling runs the first tick posted by start.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3s", view.getText().toString());
        assertFalse(view.isClickable());
        // The span covers the first two characters, "3s".
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(Color.RED, spans[0].getForegroundColor());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2s", view.getText().toString());

        // Another 2500 ms brings the elapsed time to 3500 ms, past the 3000 total, so the finish
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("重新获取", view.getText().toString());
        assertTrue(view.isClickable());
    }
}
