package com.common.android.library_common.util_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.brivario.ckbzdq.R;
import com.common.android.library_custom_dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void dialogShowsTheGivenViewInTheConfiguredColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogConfig config = new DialogConfig.Builder(activity.getApplicationContext())
                .backgroundColor(R.color.color_02).titleColor(R.color.color_01)
                .warningIcon(android.R.drawable.ic_dialog_alert).infoIcon(android.R.drawable.ic_dialog_info)
                .contentColor(R.color.color_02).buttonColor(R.color.color_01).build();
        DialogManager.getInstance(activity.getApplicationContext()).setConfig(config);
        TextView body = new TextView(activity);
        body.setText("body");

        CustomDialog dialog = DialogManager.getInstance(activity)
                .createDialog(null, null, null, null, null, body, null, null, false);
        dialog.show();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertSame(dialog.getWindow().getDecorView(), body.getRootView());
        View root = (View) body.getParent();
        assertEquals(activity.getResources().getColor(R.color.color_02),
                ((ColorDrawable) root.getBackground()).getColor());
        dialog.onBackPressed();
        assertTrue("a dialog made not cancelable stays on Back", dialog.isShowing());
    }
}
