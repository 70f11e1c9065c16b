/*
 * Tab page that shows wallpaper categories as swipeable pages under a scrolling title strip.
 * onCreateView binds the layout, then initViewPager reads the dynamic flag and installs the
 * adapter, then loadCategories fetches the matching category list. showCategories then builds the
 * strip, fills the adapter and opens selectedPos. EventBus events from the category filter dialog
 * select a page or trigger a full rebuild after the order is saved. The more button opens that
 * dialog with the list serialized to JSON, and every page selection posts an ad-request event 800
 * ms later.
 */
package com.quateno.activity.wallpager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.LoadingDialog;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.google.gson.Gson;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_Page;
import app.core.api.common.ApiRequests;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.customview.ScaleTransitionPagerTitleView;
import com.quateno.customview.indicator.HXLinePagerIndicator;
import com.quateno.customview.indicator.LinePagerIndicatorEx;
import com.quateno.utils.EventTracker;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FG_WallpagerHomePage extends FG_Tab {

    /**
     * These fields are filled by the generated binding class before onCreateView goes on to
     * initViewPager.
     */
    @BindView(R.id.indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.iv_more)
    protected ImageView mIvMore;
    @BindView(R.id.vp_ring_page)
    ViewPager mVpRingPage;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.iv_add_bg)
    protected ImageView iv_add_bg;

    protected AD_Wallpager_Page pagerAdapter;
    /**
     * Set from the "dymaic" argument in initViewPager. It must be set before loadCategories,
     * because it picks the endpoint and filters incoming refresh events.
     */
    protected boolean dynamic;
    /**
     * Page to open after each load. It starts at 0 and is changed by title clicks and refresh
     * events, but not by swipes.
     */
    protected int selectedPos;
    /**
     * Null until the first successful load. The more button and the show-more event do nothing
     * while it is null or empty.
     */
    protected List<BN_Wallpager_Category> categories;

    /**
     * The key is read back in initViewPager.
     */
    public static Bundle newArguments(boolean dymaic) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("dymaic", dymaic);
        return bundle;
    }

    /**
     * Shows loading and reloads. showCategories, or the failed request, dismisses the loading.
     */
    @Override
    protected void onNoNetworkRetry() {
        super.onNoNetworkRetry();
        LoadingDialog.show(getActivity());
        loadCategories();
    }

    @Override
    protected void setMonSdkUsingReason(boolean isReasonMonSdk) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("userVisiable","type--dymaic=" + dynamic + ",--getUserVisibleHint = "+
                getUserVisibleHint());
        getUserVisibleHint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViewPager must precede loadCategories, because the load needs dynamic and
        // showCategories needs pagerAdapter.
        View bodyView = bindView(R.layout.fg_wallpager_home_page, container);
        View rootView = addChildView(bodyView, getResources().getString(R.string.main_tab2));
        initViewPager();
        loadCategories();
        return rootView;
    }

    /**
     * 处理分类选中、分类刷新和更多弹窗事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic msg) {
        // The indicator is moved at once, then the pager scrolls smoothly to the same index.
        if (msg.taskId == ET_WallpagerSpecialLogic.TASKID_SELECT_TAG_ID) {
            int pos = msg.pos;
            navigator.onPageSelected(pos);
            navigator.onPageScrolled(pos, 0, 0);
            mVpRingPage.setCurrentItem(pos, true);
        } else if (msg.taskId == ET_WallpagerSpecialLogic.TASKID_REFRESH_WALL_CATELOG) {
            boolean dynamic = msg.dymaic;
            // Static and dynamic home pages both receive this event. Only the page whose kind
            // matches takes its position and rebuilds.
            if (dynamic != this.dynamic) return;
            // The old adapter is swapped for a fresh one so its pages are built again for the
            // saved order. loadCategories then refetches, and showCategories opens selectedPos.
            selectedPos = msg.pos;
            pagerAdapter = new AD_Wallpager_Page(getActivity(),getChildFragmentManager(),dynamic);
            mVpRingPage.setAdapter(pagerAdapter);
            loadCategories();
        }
        //展示更多dialog
        else if (msg.taskId == ET_WallpagerSpecialLogic.TASKID_SHOW_MORE_DIALOG){
            // Only the dynamic page answers this event, and only once categories have loaded.
            if (!dynamic) return;
            if (categories == null || categories.isEmpty()) return;
            Gson gson = new Gson();
            String tagJson = gson.toJson(categories);
            // Pager pages come from this same list, so the current item is also the index of the
            // shown category.
            BN_Wallpager_Category category =  categories.get(mVpRingPage.getCurrentItem());
            FG_WallpagerCategory_Filter tagFilter = new FG_WallpagerCategory_Filter();
            tagFilter.setArguments(FG_WallpagerCategory_Filter.newArguments(category.getValue(),tagJson,dynamic));
            tagFilter.show(getChildFragmentManager(), "FG_WallpagerCategory_Filter");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible posts a sound-pause event.
        if (!hidden)
            EventBus.getDefault().post(new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SOUND_PAUSE));
        LogUtil.log(FG_WallpagerHomePage.class.getSimpleName() + " onHiddenChanged--->" + hidden);
    }

    protected void initViewPager() {

        Bundle args = getArguments();
        if (args != null) {
            dynamic = args.getBoolean("dymaic", false);
        }
        pagerAdapter = new AD_Wallpager_Page(getActivity(),getChildFragmentManager(),dynamic);
        mVpRingPage.setAdapter(pagerAdapter);
        // Keeps one neighbouring page on each side alive.
        mVpRingPage.setOffscreenPageLimit(1);

        mVpRingPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection schedules an ad request, including those caused by
                // setCurrentItem.
                requestAd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The no-network view stays until showCategories hides it. onNoNetworkRetry reloads from
        // it.
        showNoNetworkUI();
    }

    protected void requestAd(int pos) {
        // pos is captured at call time, while dynamic is read when the post runs. Swiping quickly
        // queues one post per page selected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ET_WallpagerSpecialLogic msg =
                        new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_WALL_REQUEST_AD);
                msg.pos = pos;
                msg.dymaic = dynamic;
                EventBus.getDefault().post(msg);
            }
        }, 800);
    }

    /**
     * Both endpoints end in showCategories. On failure the loading is dismissed and a toast is
     * shown, and categories keeps its previous value.
     */
    protected void loadCategories() {
        // Both callbacks pass the result to showCategories. The endpoint is chosen only by
        // dynamic.
        if (dynamic) {
            ApiRequests.loadDynamicCategories(getActivity(),
                    new HttpCallback<List<BN_Wallpager_Category>>(getActivity()) {
                        @Override
                        protected void onSuccess(List<BN_Wallpager_Category> data) {
                            showCategories(data);
                        }

                        @Override
                        protected void onError(BN_Exception e) {
                            LoadingDialog.dismiss();
                            ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
                        }
                    }, false, mLifeCycleEvents);
        } else {
            ApiRequests.loadStaticCategories(getActivity(),
                    new HttpCallback<List<BN_Wallpager_Category>>(getActivity()) {
                        @Override
                        protected void onSuccess(List<BN_Wallpager_Category> data) {
                            showCategories(data);
                        }

                        @Override
                        protected void onError(BN_Exception e) {
                            LoadingDialog.dismiss();
                            ToastUtil.show(AppContext.getContext(), e.getErrorDesc());
                        }
                    }, false, mLifeCycleEvents);
        }
    }


    protected void showCategories(List<BN_Wallpager_Category> loaded) {
        // Loading and the no-network view are cleared even when the result is empty. In that case
        // the old strip and pages stay, but categories is replaced.
        LoadingDialog.dismiss();
        hideNoNetworkUI();
        categories = loaded;
        if (null != categories && categories.size() > 0) {
            // The strip is built before setData, and setCurrentItem runs last so that the pages
            // already exist. If selectedPos is past the end, ViewPager clamps it to the last page.
            setupIndicator(categories);
            pagerAdapter.setData(categories);
            LogUtil.d("selectpos", selectedPos+"");
            mVpRingPage.setCurrentItem(selectedPos, true);
        }
    }
    /**
     * Rebuilt on every load. The select event and the title clicks drive it directly.
     */
    CommonNavigator navigator ;
    /**
     * Kept so that the next setup can remove this listener before adding its own.
     */
    private ViewPager.OnPageChangeListener categoryPageListener;
    private void setupIndicator(final List<BN_Wallpager_Category> categories) {
        if (categories == null || categories.isEmpty()){
            return;
        }
        // A show event is tracked for the first category each time the strip is rebuilt.
        String category = categories.get(0).getCategory();
        EventTracker.onEventWithSourceAndType("home_show", dynamic? AppConstants.DYNAMIC_WALLPAPER: AppConstants.STATIC_WALLPAPER, category);
        navigator = new CommonNavigator(getActivity());
        navigator.setLeftPadding(UIUtil.dip2px(getActivity(),8));

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setMinScale(0.95f);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_03));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_06));
                simplePagerTitleView.setBoldTextWhenSelected(true);
                final String category = categories.get(index).getCategory();
                final String categoryId = categories.get(index).getValue();
                simplePagerTitleView.setText(category);
                simplePagerTitleView.setPadding(UIUtil.dip2px(context,8), UIUtil.dip2px(context,0), UIUtil.dip2px(context,8), UIUtil.dip2px(context,0));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped index as selectedPos, moves the indicator at once,
                        // then scrolls the pager there.
                        selectedPos = index;
                        Map<String, String> map = new HashMap<>();
                        map.put("category_id",categoryId);
                        EventTracker.onEvent(getActivity(),"wallpaper_button_sort", map);
                        navigator.onPageSelected(index);
                        navigator.onPageScrolled(index, 0, 0);
                        mVpRingPage.setCurrentItem(index, true);
                    }
                });

                // The wrapper forwards its selection and scroll callbacks to the scaling title, so
                // the title's size and colour follow the pager.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(simplePagerTitleView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        simplePagerTitleView.onSelected(index,totalCount);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        simplePagerTitleView.onDeselected(index,totalCount);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        simplePagerTitleView.onLeave(index,totalCount,leavePercent,leftToRight);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        simplePagerTitleView.onEnter(index,totalCount,enterPercent,leftToRight);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorEx linePagerIndicator = new HXLinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context,24));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context,0));
                linePagerIndicator.setRoundRadius(2f);
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Ties the indicator to the pager's scroll and selection.
        ViewPagerHelper.bind(mMagicIndicator, mVpRingPage);
        // The listener of an earlier setup, which holds the earlier list, is replaced.
        if (categoryPageListener != null) {
            mVpRingPage.removeOnPageChangeListener(categoryPageListener);
        }
        categoryPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads from the list captured by this setup. After a reload, the previous
                // listener has already been removed.
                String category = categories.get(position).getCategory();
                EventTracker.onEventWithSourceAndType("home_show", dynamic? AppConstants.DYNAMIC_WALLPAPER: AppConstants.STATIC_WALLPAPER, category);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mVpRingPage.addOnPageChangeListener(categoryPageListener);
    }

    @OnClick({R.id.iv_more})
    public void onClick() {
        if (categories == null || categories.isEmpty()) return;
        EventTracker.onEventWithSource("home_more_classification_clinck_on",dynamic? AppConstants.DYNAMIC_WALLPAPER: AppConstants.STATIC_WALLPAPER);
        if (categories == null) return;
        int currentItem = mVpRingPage.getCurrentItem();
        // The current page's value is passed as the tag id, so the dialog marks that category as
        // selected.
        BN_Wallpager_Category category =  categories.get(currentItem);
        Gson gson = new Gson();
        String tagJson = gson.toJson(categories);
        FG_WallpagerCategory_Filter tagFilter = new FG_WallpagerCategory_Filter();
        tagFilter.setArguments(FG_WallpagerCategory_Filter.newArguments(category.getValue(),tagJson,dynamic));
        tagFilter.show(getChildFragmentManager(), "FG_WallpagerCategory_Filter");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(FG_WallpagerHomePage.class.getSimpleName() + " onResume");
    }

}
