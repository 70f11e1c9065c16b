/*
 * Builds a pager of collection lists wrapped under a header, with a tab strip on top and one page
 * per kind in pageItems. createAdapter and refreshTabs are hooks, so a subclass can swap the pager
 * adapter and keep the tab code. refreshData hides the no-network view, rebuilds the navigator
 * from a copy of the kinds and hands the kinds to the adapter. It runs on creation and again
 * whenever a change-top-tab event arrives on the bus, which setNeedEventBus(true) subscribes this
 * fragment to.
 */
package com.quateno.activity.wallpager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brivario.ckbzdq.R;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.AD_Collect_Page;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.customview.ScaleTransitionPagerTitleView;
import com.quateno.customview.indicator.HXLinePagerIndicator;
import com.quateno.customview.indicator.LinePagerIndicatorEx;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * My collections: a tab per wallpaper kind (static, dynamic), each page the collected wallpapers of
 * that kind as the server lists them.
 */
public class FG_CollectHomePage extends FG_Tab {

    public static final String KIND_STATIC = "image_static_category";
    public static final String KIND_DYNAMIC = "image_dynamic_category";

    protected MagicIndicator mMagicIndicator;
    protected ViewPager mVpRingPage;
    protected AD_Collect_Page mAdapter;
    /** The kinds shown, one page each. */
    protected List<String> pageItems = new ArrayList<>();

    /**
     * Any kind other than the dynamic constant, null included, counts as static in the tab titles.
     */
    public static boolean isDynamic(String kind) {
        return KIND_DYNAMIC.equals(kind);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View bodyView = bindView(R.layout.fg_collect_home_page, container);
        View rootView = addChildView(bodyView, getResources().getString(R.string.my_hint_1));
        mMagicIndicator = bodyView.findViewById(R.id.indicator);
        mVpRingPage = bodyView.findViewById(R.id.vp_ring_page);
        // Created before pageItems is refilled; refreshData then hands the kinds to it.
        createAdapter();
        mVpRingPage.setAdapter(mAdapter);
        // The binding forwards page scrolls to the indicator. The navigator it drives is set
        // later, in refreshTabs.
        ViewPagerHelper.bind(mMagicIndicator, mVpRingPage);
        // Clearing first keeps the kinds from doubling when the view is built again for the same
        // fragment instance.
        pageItems.clear();
        pageItems.add(KIND_STATIC);
        pageItems.add(KIND_DYNAMIC);
        refreshData();
        return rootView;
    }

    protected void createAdapter() {
        mAdapter = new AD_Collect_Page(getActivity(), getChildFragmentManager(), pageItems);
    }

    /** Rebuilds the tabs and the pages, so every page loads its list again. */
    protected void refreshData() {
        // Hidden on every refresh, so a rebuild triggered by an event also clears an earlier
        // no-network state.
        hideNoNetworkUI();
        refreshTabs();
        mAdapter.updateData(pageItems);
    }

    protected void refreshTabs() {
        // The navigator works from a snapshot, so later edits to pageItems don't change its count
        // until the tabs are rebuilt.
        final List<String> kinds = new ArrayList<>(pageItems);
        final CommonNavigator navigator = new CommonNavigator(getActivity());
        // Adjust mode shares the width among the titles instead of letting them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return kinds.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setMinScale(0.95f);
                titleView.setTextSize(16);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_03));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_06));
                titleView.setBoldTextWhenSelected(true);
                // Index 0 holds KIND_STATIC and shows the static title, while index 1 holds
                // KIND_DYNAMIC and shows the dynamic one.
                titleView.setText(getString(isDynamic(kinds.get(index)) ? R.string.collect_tab_dynamic : R.string.collect_tab_static));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index makes a tap jump to that page with a smooth scroll.
                        mVpRingPage.setCurrentItem(index, true);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorEx indicator = new HXLinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the device, so 24 dp is 48 px
                // at a density of 2.
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(2f);
                return indicator;
            }
        });
        // Setting a new navigator replaces the old tabs entirely, which is how refreshData
        // rebuilds them.
        mMagicIndicator.setNavigator(navigator);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeSpecialLogic et) {
        // Events with any other task id are ignored here.
        if (et.taskId == ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB) {
            refreshData();
        }
    }
}
