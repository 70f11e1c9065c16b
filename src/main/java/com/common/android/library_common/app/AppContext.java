/*
 * A static holder: init stores the context, and getContext returns it, or null before init.
 */
package com.common.android.library_common.app;

import android.content.Context;

/**
 * The application context, set once by {@link base.core.app.BaseApplication#onCreate()}.
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context when there is one, so an Activity passed in is not what
        // gets held.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
