/*
 * Static launcher that packs the URL, title and title-bar flag into the extras AC_H5_Page reads in
 * onCreate.
 */
package com.quateno.h5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quateno.h5.AC_H5_Page;

/** Opens in-app web pages (the agreement, privacy and copyright documents). */
public class H5_PageForward {

    /**
     * Opens url in the web page screen titled title; from an Activity it is started for
     * requestCode. showTitle shows the title bar.
     */
    public static void h5ForwardToH5Page(Context context, String url, String title, int requestCode, boolean showTitle) {
        Intent intent = new Intent(context, AC_H5_Page.class);
        intent.putExtra(AC_H5_Page.EXTRA_URL, url);
        intent.putExtra(AC_H5_Page.EXTRA_TITLE, title);
        intent.putExtra(AC_H5_Page.EXTRA_SHOW_TITLE, showTitle);
        // A plain context has no task to join and can't receive a result, so requestCode is unused
        // there and FLAG_ACTIVITY_NEW_TASK is required to start the screen.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
