/*
 * Implements TaskExecutor on a private background thread whose looper runs the posted tasks in
 * sequence.
 */
package com.qb.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the tasks one after another, in the order given, on the "qb-report-task" looper.
 */
public class HandlerTaskExecutor implements TaskExecutor {

    private final Handler handler;

    public HandlerTaskExecutor(Context context) {
        HandlerThread thread = new HandlerThread("qb-report-task");
        thread.start();
        // Each instance starts its own thread, so order holds only among tasks given to the same
        // executor.
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
