/*
 * One static Dialog is shared by the whole app. show builds it on first use, or when the caller's
 * context differs from the one it was built with; otherwise it reuses it, updating the message and
 * cancelability. Both dismiss and the dialog's own dismiss listener clear the static reference, so
 * a dialog closed by the user is rebuilt on the next show. Nothing is locked, so calls belong on
 * the main thread, as Dialog requires.
 */
package com.common.android.library_common.util_common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivario.ckbzdq.R;

/**
 * One progress dialog for the whole app. show() while it is showing only updates it; dismiss()
 * when nothing is showing does nothing.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, String msg, boolean cancelable) {
        // A finishing Activity cannot show a window, so the call is ignored.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A dialog tied to another screen is dropped first, so the new one attaches to the
        // caller's window.
        if (dialog != null && !isContextOf(dialog, context)) {
            dismiss();
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_util_loading, null));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(d -> {
                // The identity check keeps a late dismissal of an older dialog from clearing the
                // newer one.
                if (dialog == d) {
                    dialog = null;
                }
            });
        }
        TextView text = dialog.findViewById(R.id.tv_util_loading);
        text.setText(msg);
        // A null or empty msg hides the text view, leaving the rest of the layout.
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss() {
        Dialog current = dialog;
        // Clearing before dismissing also drops a dialog that is no longer showing, so the next
        // show always builds a fresh one.
        dialog = null;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    private static boolean isContextOf(Dialog dialog, Context context) {
        Context c = dialog.getContext();
        // Dialog wraps the given context in a theme wrapper, so the chain is walked; an Activity
        // passed to show is found one level down.
        while (c instanceof ContextWrapper) {
            if (c == context) {
                return true;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return false;
    }
}
