/*
 * Static helper that builds a fresh short toast around a new ImageView on every call.
 */
package com.quateno.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.android.library_common.app.AppContext;

/**
 * A toast that shows one image instead of text.
 */
public class ImageToast {

    public static void show(int drawableRes) {
        // Takes the app-wide context, so callers pass only a drawable id and need no Activity.
        Context context = AppContext.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableRes);
        Toast toast = new Toast(context);
        toast.setView(imageView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
