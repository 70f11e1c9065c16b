/*
 * Robolectric tests that host FG_SetSuccessDialog in AC_ContainFGBase through the intent the
 * container builds. They check the dialog's visible text and its hidden title bar, that a tap on
 * its root finishes the host, and that the back key goes to a registered listener instead. Each
 * test builds a fresh activity with host(), and shows() searches the view tree for visible text.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FG_SetSuccessDialogTest {

    private static AC_ContainFGBase host() {
        // The container is told which fragment to create by its class name. setup() takes the
        // activity through create, start and resume, so the fragment's view exists before any
        // assertion.
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(),
                FG_SetSuccessDialog.class.getName(), "");
        return Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
    }

    private static boolean shows(View view, String text) {
        // A TextView with exactly this text answers with its own isShown(), which also checks
        // every ancestor, so a match inside a hidden parent counts as absent.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void hostedDialogShowsItsLayoutAndATapClosesTheHost() {
        AC_ContainFGBase activity = host();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
        assertTrue(fragment instanceof FG_SetSuccessDialog);
        View root = fragment.getView();
        assertTrue(shows(root, activity.getString(R.string.set_complete)));
        // The container's title bar must stay hidden for this screen.
        assertEquals(View.GONE, root.findViewById(R.id.rl_base_title).getVisibility());

        root.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToTheRegisteredListenerInsteadOfClosing() {
        AC_ContainFGBase activity = host();
        List<Integer> keys = new ArrayList<>();
        activity.setOnKeyDownListener((keyCode, event) -> keys.add(keyCode));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(1, keys.size());
        assertEquals(KeyEvent.KEYCODE_BACK, (int) keys.get(0));
        assertFalse(activity.isFinishing());
    }
}
