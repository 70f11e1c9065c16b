/*
 * Gives the main screen a handler on the main looper, and drops its pending posts on destroy.
 */
package com.quateno.activity;

import android.os.Handler;
import android.os.Looper;

import com.common.android.library_common.util_ui.AC_Base;

/**
 * Base of the main screen: the lifecycle relay of {@link AC_Base} and a main-thread handler.
 */
public class AC_Main_Base extends AC_Base {

    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message, so nothing posted earlier runs on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
