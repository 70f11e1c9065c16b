/*
 * A fragment-state pager adapter with one page per kind. Each page is built fresh as a collection
 * list from the kind and its tab title. The kinds are copied on construction and on updateData, so
 * later changes to the caller's list do not change the count until updateData is called.
 */
package com.quateno.activity.wallpager.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivario.ckbzdq.R;
import com.quateno.activity.wallpager.FG_CollectHomePage;
import com.quateno.activity.wallpager.FG_Wallpager_Collect_List;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection pager: a list of collected wallpapers per kind, in the kinds' order. New data
 * rebuilds every page, so each loads its list again.
 */
public class AD_Collect_Page extends FragmentStatePagerAdapter {

    protected final Activity mActivity;
    protected List<String> mKinds;

    public AD_Collect_Page(Activity activity, FragmentManager fm, List<String> kinds) {
        super(fm);
        mActivity = activity;
        // The list is copied, so a caller that changes its own list does not change getCount
        // behind the pager's back.
        mKinds = new ArrayList<>(kinds);
    }

    public void updateData(List<String> kinds) {
        mKinds = new ArrayList<>(kinds);
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every current
        // page and create each one again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        String kind = mKinds.get(position);
        // The title depends only on whether the kind is dynamic, so two non-dynamic kinds get the
        // same name.
        return FG_Wallpager_Collect_List.newInstance(kind, getPageTitle(position).toString());
    }

    @Override
    public int getCount() {
        return mKinds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing fragment is still valid after a data
        // change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The kind's dynamic flag chooses between the two tab labels.
        return mActivity.getString(FG_CollectHomePage.isDynamic(mKinds.get(position))
                ? R.string.collect_tab_dynamic : R.string.collect_tab_static);
    }
}
