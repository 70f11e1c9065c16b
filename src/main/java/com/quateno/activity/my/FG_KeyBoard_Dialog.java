/*
 * Bottom dialog that hosts a keyboard in ID-card mode and turns key presses into
 * ET_PersonSpecailLogic events on the default EventBus instead of editing text itself. Digits and
 * X post an update carrying the character in params1, delete posts a delete event, and dismissal
 * posts a close event. onCreateDialog builds the window from createKeyboardView and pins it full
 * width at the bottom.
 */
package com.quateno.activity.my;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quateno.activity.FG_DialogBase;
import com.quateno.bean.eventtypes.ET_PersonSpecailLogic;
import com.quateno.customview.KeyBoardView;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.EventBus;

public class FG_KeyBoard_Dialog extends FG_DialogBase implements KeyBoardView.KeyBoardListener {
    private Handler handler = new Handler();

    /**
     * Packs the given text into an arguments bundle under the key "idcard".
     */
    public static Bundle createBundle(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("idcard", content);
        return bundle;
    }


    @Override
    protected View createKeyboardView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fg_keyboard_dialog, null);
        KeyBoardView keyBoardView = view.findViewById(R.id.ll_keyboard);
        keyBoardView.setKeyBoardType(KeyBoardView.TYPE_ID_CARD);
        // Registers this dialog as the listener, so the key callbacks below are what the keyboard
        // invokes.
        keyBoardView.setListener(this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createKeyboardView();
        dialog.setContentView(contentView);
        // Touching outside dismisses the dialog, which also reaches onDismiss and posts the close
        // event.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the window a full-width bar along the
        // bottom edge, animated with the bottom dialog style.
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posted before the base dismissal runs, whatever caused the dialog to close.
        ET_PersonSpecailLogic et = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_ID_CARD_CLOSE);
        EventBus.getDefault().post(et);
        super.onDismiss(dialog);
    }

    @Override
    public void onDigitKey(int n) {
        ET_PersonSpecailLogic et = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_UPDATE_IDCARD_INPUT);
        // The digit travels as text, so key 7 arrives as "7".
        et.params1 = String.valueOf(n);
        EventBus.getDefault().post(et);
    }

    @Override
    public void onDeleteKey() {
        // Carries no params; subscribers decide what to remove.
        ET_PersonSpecailLogic et = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_DELETE_IDCARD);
        EventBus.getDefault().post(et);
    }

    @Override
    public void onXKey() {
        // Instrumentation refuses to inject keys from the main thread.
        new Thread(() -> new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_POUND)).start();
        // The event is posted right after the thread starts, so its order relative to the injected
        // key is not fixed.
        ET_PersonSpecailLogic et = new ET_PersonSpecailLogic(ET_PersonSpecailLogic.TASKID_UPDATE_IDCARD_INPUT);
        et.params1 = "X";
        EventBus.getDefault().post(et);
    }

}
