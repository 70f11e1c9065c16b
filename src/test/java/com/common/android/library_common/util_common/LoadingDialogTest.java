package com.common.android.library_common.util_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showAndDismissAreIdempotent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.dismiss();

        LoadingDialog.show(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        LoadingDialog.show(activity, "设置中...", false);
        assertEquals("a second show reuses the dialog", 1, ShadowDialog.getShownDialogs().size());
        assertTrue(shown.isShowing());

        LoadingDialog.dismiss();
        LoadingDialog.dismiss();
        assertFalse(shown.isShowing());

        LoadingDialog.show(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingDialog.dismiss();
    }
}
