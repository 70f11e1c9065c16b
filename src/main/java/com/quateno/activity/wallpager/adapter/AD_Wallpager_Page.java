package com.quateno.activity.wallpager.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quateno.activity.wallpager.FG_Wallpager_List_2;
import com.quateno.bean.wallpager.BN_Wallpager_Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's pager: one wallpaper grid per category, in the categories' order. Page i is
 * created with position i, so the grid answers the ad request the home page posts for i.
 */
public class AD_Wallpager_Page extends FragmentStatePagerAdapter {

    private final boolean mDynamic;
    private List<BN_Wallpager_Category> mCategories = new ArrayList<>();

    public AD_Wallpager_Page(Activity activity, FragmentManager fm, boolean dynamic) {
        super(fm);
        mDynamic = dynamic;
    }

    public void setData(List<BN_Wallpager_Category> categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        BN_Wallpager_Category category = mCategories.get(position);
        return FG_Wallpager_List_2.newInstance(position, category.getValue(), category.getCategory(), mDynamic);
    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getCategory();
    }
}
