/*
 * Shows FG_KeyBoard_Dialog over an empty host and records every ET_PersonSpecailLogic posted on
 * EventBus as taskId:params1. Keys are found by their label through a depth-first search of the
 * keypad and clicked in order. The recorded list must match the sequence exactly, ending with the
 * close event from dismiss.
 */
package com.quateno.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.eventtypes.ET_PersonSpecailLogic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ID-card keypad dialog sends its keys and its closing as events. */
@RunWith(RobolectricTestRunner.class)
public class FG_KeyBoard_DialogTest {

    /**
     * Filled on the posting thread, since the subscriber has no thread mode.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ET_PersonSpecailLogic et) {
        events.add(et.taskId + ":" + et.params1);
    }

    @After
    public void tearDown() {
        // The test object is itself the subscriber, so it is unregistered after each test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label, or null if
     * there is none.
     */
    private static View key(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void keysPostTheirEventsAndDismissPostsClose() {
        // A plain Fragment is hosted only to give the dialog a fragment manager.
        AC_ContainFGBase host = Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(
                RuntimeEnvironment.getApplication(), Fragment.class.getName(), "")).setup().get();
        // Registered after the host is set up, so only the dialog's events are recorded.
        EventBus.getDefault().register(this);
        FG_KeyBoard_Dialog dialog = new FG_KeyBoard_Dialog();
        dialog.show(host.getSupportFragmentManager(), "keyboard");
        // show commits its transaction asynchronously; idling creates the dialog, so getDialog
        // returns it.
        shadowOf(Looper.getMainLooper()).idle();
        View keyboard = dialog.getDialog().findViewById(R.id.ll_keyboard);

        key(keyboard, "5").performClick();
        key(keyboard, "X").performClick();
        // The delete key is found by its string resource and posts TASKID_DELETE_IDCARD with a
        // null params1.
        key(keyboard, host.getString(R.string.keyboard_delete)).performClick();
        dialog.dismiss();
        // Dismissal is also processed on the looper, and it must post TASKID_ID_CARD_CLOSE.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(
                ET_PersonSpecailLogic.TASKID_UPDATE_IDCARD_INPUT + ":5",
                ET_PersonSpecailLogic.TASKID_UPDATE_IDCARD_INPUT + ":X",
                ET_PersonSpecailLogic.TASKID_DELETE_IDCARD + ":null",
                ET_PersonSpecailLogic.TASKID_ID_CARD_CLOSE + ":null"), events);
    }
}
