package base.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.ActivityMgr;

import app.common.util.ForegroundWatcher;

/**
 * The app's Application base: sets the context holder and counts started activities, so it knows
 * whether the app is in the background.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private int startedCount;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public boolean isInBackground() {
        return startedCount == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        ActivityMgr.getInstance().register(this);
        ForegroundWatcher.getInstance().register(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override public void onActivityStarted(Activity activity) { startedCount++; }
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) { startedCount--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
