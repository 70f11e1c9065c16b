/*
 * Inflates a plain container and adds one live wallpaper home page to it.
 */
package com.quateno.activity.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.ckbzdq.R;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.FG_WallpagerHomePage;

/**
 * Tab 1: the live (video) wallpaper home page.
 */
public class FG_KS_Video extends FG_Tab {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_ks_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page restored after a configuration change is found here, so a second copy isn't
        // added.
        if (getChildFragmentManager().findFragmentById(R.id.fl_video_container) == null) {
            FG_WallpagerHomePage page = new FG_WallpagerHomePage();
            // true selects the dynamic kind; the home tab passes false for the same page class.
            page.setArguments(FG_WallpagerHomePage.newArguments(true));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_video_container, page)
                    .commit();
        }
    }
}
