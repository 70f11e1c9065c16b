/*
 * onCreate wires the process-wide helpers in order: it records this instance for getInstance, sets
 * the AppContext that getContext and other helpers return, then registers ActivityMgr and
 * ForegroundWatcher for activity callbacks. Before onCreate runs, getInstance and getContext
 * return null.
 */
package base.core.app;

import android.app.Application;
import android.content.Context;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.ActivityMgr;

import app.common.util.ForegroundWatcher;

/**
 * The app's Application base: sets the context holder and registers the activity trackers, so it
 * knows whether the app is in the background.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Delegates to ForegroundWatcher's count of started activities, so this is true until the
     * first activity starts.
     */
    public boolean isInBackground() {
        return ForegroundWatcher.getInstance().isInBackground();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        ActivityMgr.getInstance().register(this);
        ForegroundWatcher.getInstance().register(this);
    }
}
