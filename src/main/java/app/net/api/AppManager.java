/*
 * A process-wide singleton that holds plain references: each setter replaces the stored value and
 * each getter returns the last one set, or null if none was. The views stay referenced until they
 * are replaced with another view or with null.
 */
package app.net.api;

import android.view.View;

/**
 * App-wide state: the main and home views that the launch screen inflates ahead of time, and the
 * exit and login flags.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private View contentView;
    private View homeView;
    private boolean exit;
    private boolean loggedIn;

    public static AppManager getInstance() {
        return instance;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getHomeView() {
        return homeView;
    }

    public void setHomeView(View homeView) {
        this.homeView = homeView;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
