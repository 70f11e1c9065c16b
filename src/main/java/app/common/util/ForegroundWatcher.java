/*
 * Counts activities that are started and not yet stopped, and turns the count's moves between zero
 * and one into background and foreground calls on every listener. register must run with the
 * Application before lifecycle events arrive; until then the count stays zero and isInBackground
 * reports true. All callbacks share one listener list and iterate over a copy of it.
 */
package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app goes to the background (its last started activity stops) and
 * when it comes back. Fed by the activity lifecycle callbacks it is registered for.
 */
public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameBackground();

        void onBecameForeground();
    }

    private static final ForegroundWatcher instance = new ForegroundWatcher();

    private final List<Listener> listeners = new ArrayList<>();
    private int startedCount;
    private Application registeredOn;

    public static ForegroundWatcher getInstance() {
        return instance;
    }

    /**
     * Registering the same Application again does nothing; a different one resets the listener
     * list and the count before its callbacks start arriving.
     */
    public synchronized void register(Application application) {
        if (registeredOn != application) {
            listeners.clear();
            startedCount = 0;
            application.registerActivityLifecycleCallbacks(this);
            registeredOn = application;
        }
    }

    public boolean isInBackground() {
        return startedCount == 0;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means only the move from 0 to 1 fires, e.g. a second activity starting
        // while one is visible goes from 1 to 2 silently.
        if (startedCount++ == 0) {
            // Iterating a copy lets a listener add or remove itself during the call without a
            // ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives with no matching
        // start, such as for an activity started before register ran.
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
