/*
 * A dialog with no title bar that shows a caller-supplied view; the title feature has to be
 * requested before setContentView, which is why the two calls come in this order.
 */
package com.common.android.library_custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A dialog showing the given content view. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
