/*
 * Pairs a position given at construction with an Activity field left null.
 */
package app.weather.ui;

import android.app.Activity;

public class ActivityHolder {

    public ActivityHolder( int position) {
        this.position = position;
    }
    public int position;
    public Activity activity;

}
