/*
 * A process-wide singleton builds a vertical LinearLayout by hand: title row, message, the
 * caller's view, then the button row. Each part is added only when its argument is non-null.
 * Colours come from the DialogConfig passed to setConfig; without a config the views keep their
 * default look and no icon is shown. The layout is handed to CustomDialog, and every button
 * dismisses the dialog before running its listener.
 */
package com.common.android.library_common.util_common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.library_custom_dialog.CustomDialog;

/**
 * Builds dialogs in the configured colours: an optional title (with the warning or info icon),
 * message and buttons around the caller's own view. The dialog is returned unshown.
 */
public class DialogManager {

    /**
     * Created by the first getInstance; later calls reuse it, so a config set once applies to
     * every later dialog.
     */
    private static DialogManager instance;

    private Context context;
    private DialogConfig config;

    private DialogManager(Context context) {
        this.context = context;
    }

    /** The last context given is the one the next dialog is built with. */
    public static synchronized DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager(context);
        } else {
            // Views are built from this context, so each dialog takes the look of the caller that
            // last asked.
            instance.context = context;
        }
        return instance;
    }

    public void setConfig(DialogConfig config) {
        this.config = config;
    }

    public CustomDialog createDialog(String title, String content, String confirmText, String cancelText,
                                     Boolean warning, View customView,
                                     View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // This overload always builds a cancelable dialog.
        return createDialog(title, content, confirmText, cancelText, warning, customView,
                confirmListener, cancelListener, true);
    }

    public CustomDialog createDialog(String title, String content, String confirmText, String cancelText,
                                     Boolean warning, View customView,
                                     View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                     boolean cancelable) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (config != null) {
            root.setBackgroundColor(config.backgroundColor);
        }
        // 16 dp in pixels, truncated to int; on a density-3.0 screen that is 48.
        int padding = (int) DensityUtil.dp2px(context, 16);
        if (title != null) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            titleRow.setPadding(padding, padding, padding, 0);
            // warning is a Boolean so that null means no icon; true picks warningIcon and false
            // picks infoIcon, and either one needs a config.
            if (warning != null && config != null) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(warning ? config.warningIcon : config.infoIcon);
                titleRow.addView(icon);
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            if (config != null) {
                titleView.setTextColor(config.titleColor);
            }
            titleRow.addView(titleView);
            root.addView(titleRow);
        }
        if (content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setPadding(padding, padding, padding, 0);
            if (config != null) {
                contentView.setTextColor(config.contentColor);
            }
            root.addView(contentView);
        }
        if (customView != null) {
            // Fills the width and wraps the height; the view must not already have a parent, or
            // addView throws IllegalStateException.
            root.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The dialog is created before the buttons because each click handler needs it to dismiss;
        // the buttons go into root afterwards, the same object CustomDialog received.
        final CustomDialog dialog = new CustomDialog(context, root);
        if (confirmText != null || cancelText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(padding, padding, padding, padding);
            // Cancel is added before confirm, so with the row aligned to the end, confirm sits
            // rightmost in a left-to-right layout.
            if (cancelText != null) {
                buttons.addView(button(dialog, cancelText, cancelListener, padding));
            }
            if (confirmText != null) {
                buttons.addView(button(dialog, confirmText, confirmListener, padding));
            }
            root.addView(buttons);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Padding is only on the left, so neighbouring buttons are spaced apart and the last button
     * sits against the row's own end padding.
     */
    private TextView button(final CustomDialog dialog, String text, final View.OnClickListener listener, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setPadding(padding, 0, 0, 0);
        if (config != null) {
            button.setTextColor(config.buttonColor);
        }
        button.setOnClickListener(v -> {
            // Dismissal runs first, so a listener that opens another dialog does so after this one
            // is gone; a null listener just closes the dialog.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }
}
