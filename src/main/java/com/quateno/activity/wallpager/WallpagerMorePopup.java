/*
 * A focusable popup inflated from popup_wallpager_more, showing the author line, and placed below
 * the anchor by show.
 */
package com.quateno.activity.wallpager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivario.ckbzdq.R;

/**
 * The detail screen's "more" popup: shows the wallpaper's author below the anchor. A tap outside
 * closes it, and the listener, when given, hears of the close.
 */
public class WallpagerMorePopup extends PopupWindow {

    public WallpagerMorePopup(Activity activity, String author, PopupWindow.OnDismissListener listener) {
        // The final true makes the popup focusable, so it takes key events such as back while it
        // is open.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_wallpager_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvAuthor = getContentView().findViewById(R.id.tv_author);
        // A null author is replaced before formatting, so the line never shows the word "null".
        tvAuthor.setText(activity.getString(R.string.detail_author, author == null ? "" : author));
        // A transparent background drawable is set so that outside touches can dismiss the popup;
        // older Android versions ignore outside touches on a popup without a background.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(listener);
    }

    public void show(View anchor) {
        // showAsDropDown places the popup at the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
