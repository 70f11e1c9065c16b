/*
 * Shows FavSuccessDialogFragment over a bare AC_ContainFGBase host, waits for its ad to load into
 * frame_ad_container, checks the ad's width and closes the dialog with tv_ok.
 */
package com.quateno.ttldx.ui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The collect-success dialog shows its ad and closes. */
@RunWith(RobolectricTestRunner.class)
public class FavSuccessDialogFragmentTest {

    @Test
    public void showsTheAdAndOkCloses() throws Exception {
        AC_ContainFGBase host = Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(
                RuntimeEnvironment.getApplication(), Fragment.class.getName(), "")).setup().get();
        FavSuccessDialogFragment dialog = FavSuccessDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), FavSuccessDialogFragment.TAG);
        // Idling commits the show transaction, so getDialog returns the created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ad = dialog.getDialog().findViewById(R.id.frame_ad_container);
        // Up to 200 rounds of 20 ms real sleep plus 50 ms of looper time, about 4 s in all, for
        // the ad to attach a view.
        for (int i = 0; i < 200 && ad.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(ad.getChildCount() > 0);
        // the ad asked for is the screen less 30 dp a side, the container's own width
        assertEquals(ad.getWidth(), ad.getChildAt(0).getWidth());

        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After tv_ok and one idle the fragment is no longer added, so the dismiss went through
        // the fragment manager.
        assertFalse(dialog.isAdded());
    }
}
