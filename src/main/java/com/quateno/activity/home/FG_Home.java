/*
 * Gets its root from AppManager when a view was made ahead of time, and inflates fg_home only as a
 * fallback. It then adds the home page child once.
 */
package com.quateno.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.ckbzdq.R;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.FG_WallpagerHomePage;

import app.net.api.AppManager;

/**
 * Tab 0: the static wallpaper home page, inside the home view the launch screen inflated ahead of
 * time.
 */
public class FG_Home extends FG_Tab {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeView = AppManager.getInstance().getHomeView();
        // A reused view may still sit in its former parent. It is detached first, because a view
        // that has a parent can't be added to another one.
        if (homeView == null) {
            homeView = inflater.inflate(R.layout.fg_home, container, false);
        } else if (homeView.getParent() != null) {
            ((ViewGroup) homeView.getParent()).removeView(homeView);
        }
        return homeView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child fragment manager restores the page, so this check
        // prevents a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.fl_home_container) == null) {
            FG_WallpagerHomePage page = new FG_WallpagerHomePage();
            // false selects the static kind; the video tab passes true.
            page.setArguments(FG_WallpagerHomePage.newArguments(false));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_home_container, page)
                    .commit();
        }
    }
}
