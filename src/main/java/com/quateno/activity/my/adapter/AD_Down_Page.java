/*
 * Keeps the collection pager's kinds and titles, but builds a download list page for each
 * position. Each page receives its kind and its tab title.
 */
package com.quateno.activity.my.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quateno.activity.my.FG_Wallpager_Down_List;
import com.quateno.activity.wallpager.adapter.AD_Collect_Page;

import java.util.List;

/** The download pager: the downloaded wallpapers per kind, from the download log. */
public class AD_Down_Page extends AD_Collect_Page {

    public AD_Down_Page(Activity activity, FragmentManager fm, List<String> kinds) {
        super(activity, fm, kinds);
    }

    @Override
    public Fragment getItem(int position) {
        // The tab title is reused as the page's kind name, so each page is labelled exactly as its
        // tab.
        return FG_Wallpager_Down_List.newInstance(mKinds.get(position), getPageTitle(position).toString());
    }
}
