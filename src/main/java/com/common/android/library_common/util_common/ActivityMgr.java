/*
 * A single instance registers itself as the Application's activity lifecycle callbacks and keeps
 * every activity from creation until destruction. exitApp then finishes the whole list. Tracking
 * starts with register or onAppForeground, so activities created before that are not in the list.
 * All list access is synchronized on the instance.
 */
package com.common.android.library_common.util_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (fed by the activity lifecycle callbacks) so the app can close
 * them all at once.
 */
public class ActivityMgr implements Application.ActivityLifecycleCallbacks {

    private static final ActivityMgr instance = new ActivityMgr();

    private final List<Activity> activities = new ArrayList<>();
    private Application registeredOn;

    public static ActivityMgr getInstance() {
        return instance;
    }

    /** Called when the app comes to the foreground; makes sure the activities are being tracked. */
    public static void onAppForeground(Context context) {
        // The application context is cast to Application, which it is for any app process.
        instance.register((Application) context.getApplicationContext());
    }

    public synchronized void register(Application application) {
        // A second call with the same Application is skipped so the callbacks are not registered
        // twice; a different Application clears the list first.
        if (registeredOn != application) {
            activities.clear();
            application.registerActivityLifecycleCallbacks(this);
            registeredOn = application;
        }
    }

    /** Finishes every tracked activity; with removeTask the app's tasks also leave the recents list. */
    public void exitApp(boolean removeTask) {
        // The list is copied and cleared under the lock, then the activities are finished outside
        // it. Finishing later triggers onActivityDestroyed, which takes the same lock and removes
        // from the list; iterating the copy keeps that from changing the list mid-loop.
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            if (removeTask) {
                // finishAndRemoveTask requires API 21 or later.
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
