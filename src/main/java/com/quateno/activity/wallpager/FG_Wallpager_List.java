/*
 * Shows one category's wallpapers in a three-column grid that pages through a server list and, for
 * non-VIP users when ads are on, mixes full-row ad entries into the same wallpapers list.
 * onCreateView reads the cached ad layout config, then initView wires the grid, the scroll
 * tracking and the paging listeners and asks for the first page. Each page reply is held in
 * pendingBody and is either shown at once or, through planAdRequests, turned into staggered ad
 * requests; every ad reply, loaded or failed, posts MSG_AD_LOADED to the handler. insertAds counts
 * those replies and, when all have answered, shows the page and places pooled ads. pageNo is the
 * shared cursor, and showWallpapers advances it after every page.
 */
package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.NetworkUtil;
import com.common.android.library_common.util_common.LoadingDialog;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.recycleview.footer.Wallpager_LoadMoreFooterView;
import com.common.android.library_common.util_common.DensityUtil;
import com.common.android.library_common.util_common.screen.ScreenUtil;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_List;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.customview.OnItemClickListener;
import com.quateno.ttldx.AppDataManager;
import com.quateno.ttldx.base.BaseTAdapter;
import com.quateno.ttldx.callback.AdListCallback;
import com.quateno.utils.EventTracker;
import com.qb.adsdk.AdManager;
import com.brivario.ckbzdq.R;

import app.core.api.common.ApiRequests;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按分类展示壁纸列表的fragment
 */

public class FG_Wallpager_List extends FG_Tab implements OnLoadMoreListener, OnRefreshListener,OnItemClickListener {
    /**
     * The list view's own getAdapter() is addressed here with wallpapers index plus 2, while the
     * adapter field below takes plain indices.
     */
    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    /**
     * Empty-state block that showWallpapers shows in place of the grid when the adapter's data
     * list is empty.
     */
    @BindView(R.id.ll_no_data_recommend)
    protected LinearLayout mLlNoDataRecommend;
    @BindView(R.id.iv_no_data_recommend)
    protected ImageView mIvNoDataRecommend;
    @BindView(R.id.tv_no_comment_data)
    protected TextView mTvNoCommentData;

    /**
     * Footer taken from mRecyclerView in initView; its status gates onLoadMore and marks the end
     * of the list.
     */
    protected Wallpager_LoadMoreFooterView loadMoreFooter;
    /**
     * Preference store opened in onCreateView before loadAdConfig reads the cached ad config from
     * it.
     */
    protected SPUtil cacheStore;
    /**
     * Built by initAdapter over the same wallpapers list, so changing that list and then calling a
     * notify method is how the grid changes.
     */
    protected BaseTAdapter adapter;

    protected String categoryId;
    protected String categoryName;

    /**
     * From the "dymaic" argument; chooses which wallpaper type the analytics events report.
     */
    protected boolean dynamic;
    /**
     * Set by upward scrolls, cleared by downward ones and consumed when scrolling comes to rest.
     */
    protected boolean scrolledDown;

    /**
     * Ad requests planned for the current page; its size is the number of ad replies insertAds
     * waits for.
     */
    List<BN_RequestAd> adRequests;

    /**
     * Posted on every ad reply, success or error, and by loadAdAt when a request throws, so each
     * request is counted once.
     */
    public static final int MSG_AD_LOADED = 51;
    int requestCount = 0;
    /**
     * Number of entries between consecutive ads, parsed from the config's "n"; 0 turns off both ad
     * planning and full-row spans, and it is also the divisor in planAdRequests.
     */
    int adInterval = 0;
    /**
     * Index of the first ad when the list holds no express ad yet, parsed from the config's "y".
     */
    int adFirstPosition = 0;
    /**
     * Pools of loaded ads waiting for insertAds; entries are taken from the head and removed once
     * placed.
     */
    protected List<AdManager.DrawVideoAd> drawAds = new ArrayList();
    protected List<AdManager.ExpressAd> expressAds = new ArrayList();
    /**
     * Ad replies received since the current plan started; planAdRequests resets it, and so does
     * insertAds when it reaches adRequests.size().
     */
    protected int adRequestIndex = 0;
    /**
     * Last page reply, held until insertAds shows it; cleared only after its ads have been placed.
     */
    protected BN_WallpagerBody pendingBody;
    /**
     * Created without a Looper, so it runs on the thread that builds the fragment; ad SDK
     * callbacks and the delayed requests go through it, so insertAds and loadAdAt run there one at
     * a time.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AD_LOADED) {
                insertAds();
            }
        }
    };

    /**
     * Logs the click, then opens the detail screen with the tapped index, the category and pageNo
     * held to at least 1; pageNo is already the next page to fetch, since showWallpapers advances
     * it.
     */
    protected void openDetail(int position) {
        EventTracker.onEventWithSourceAndType(
                "home_wallpaper_click",
                dynamic ? AppConstants.TYPE_DYNAMIC_WALLPAPER : AppConstants.TYPE_STATIC_WALLPAPER,
                categoryName
        );
        startActivity(AC_ContainFGBase.createIntent(
                getActivity(),
                FG_Wallpager_Detail_Recycle.class.getName(),
                "",
                FG_Wallpager_Detail_Recycle.newArgs(position, pageNo < 1 ? 1 : pageNo, categoryId)
        ));
    }

    /**
     * Backing list shared by the adapter, the span lookup and ad placement; it holds wallpapers
     * and also ad entries, which carry mExpressAd or mDrawVideoAd.
     */
    protected List<BN_Wallpager> wallpapers = new ArrayList();
    /**
     * Page to request next; onRefresh resets it to 1, which makes the next showWallpapers replace
     * the list instead of appending.
     */
    protected int pageNo = 1;
    protected int pageSize = 15;


    protected void initAdapter() {
        adapter = new AD_Wallpager_List((AC_Base) getActivity(), wallpapers, this);
    }

    /**
     * Asks for page pageNo of size pageSize in categoryId. On success the reply goes into
     * pendingBody before onWallpagerLoaded because insertAds later reads it from there; on error
     * pageNo is left as it was, so the next load asks for the same page.
     */
    protected void loadWallpapers() {
        ApiRequests.getWallpaperList(this.getContext(), this.categoryId, this.pageNo, this.pageSize,
                new HttpCallback<BN_WallpagerBody>(getActivity()) {
                    @Override
                    protected void onSuccess(BN_WallpagerBody data) {
                        LoadingDialog.dismiss();
                        hideNoNetworkUI();
                        pendingBody = data;
                        onWallpagerLoaded(data);
                        if (pageNo > 1) {
                            EventTracker.onEvent(AppContext.getContext(), "wallpaper_turn_the_page");
                        }
                    }

                    @Override
                    protected void onError(BN_Exception exception) {
                        LoadingDialog.dismiss();
                        mRecyclerView.setRefreshing(false);
                        loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
                        ToastUtil.show(AppContext.getContext(), exception.getErrorDesc());
                    }
                }, false, mLifeCycleEvents);
    }

    /**
     * Missing keys yield null or false from the Bundle; with no arguments at all the fields keep
     * their current values.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("cateId");
            dynamic = args.getBoolean("dymaic");
            categoryName = args.getString("cateName");
        }
    }

    /**
     * readArguments must run before categoryId is used, and the footer must exist before the
     * listeners below; adInterval is already known because onCreateView ran loadAdConfig first.
     */
    protected void initView() {
        readArguments();
        loadMoreFooter = (Wallpager_LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        initExtra();
        initAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With adInterval 5, an entry holding an ad returns 3 and fills its row, while
                // wallpapers return 1 and sit three to a row.
                int spanCount = 1;
                if (adInterval > 0) {
                    BN_Wallpager item = wallpapers.get(position);
                    if (item.mExpressAd != null || item.mDrawVideoAd != null) {
                        spanCount = 3;
                    }
                }
                return spanCount;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Not being able to scroll down means the list rests at its bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) false means no content below, so the event fires each
                    // time scrolling stops at the bottom.
                    if (mRecyclerView != null && !mRecyclerView.canScrollVertically(1)) {
                        EventTracker.onEventWithSourceAndType("home_slide_down", dynamic ? AppConstants.TYPE_DYNAMIC_WALLPAPER : AppConstants.TYPE_STATIC_WALLPAPER, categoryName);
                    }
                    // Fires once per upward drag when it comes to rest, because the flag is
                    // cleared right after.
                    if (scrolledDown) {
                        EventTracker.onEventWithSourceAndType("home_slide_the", dynamic ? AppConstants.TYPE_DYNAMIC_WALLPAPER : AppConstants.TYPE_STATIC_WALLPAPER, categoryName);
                        scrolledDown = false;
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    // 向上移动
                    scrolledDown = true;
                } else if (dy > 0) {
                    scrolledDown = false;
                }
            }
        });

        // Tapping the footer opens the screen for asking for a wanted wallpaper.
        loadMoreFooter.setOnFootClickListener(new Wallpager_LoadMoreFooterView.OnFootClickListener() {
            @Override
            public void onFootClick(View v) {
                EventTracker.onEvent(getActivity(), "fill_in_the_desired_wallpaper_click");
                startActivity(
                        AC_ContainFGBase.createIntent(getActivity(),
                                FG_WallGuestion.class.getName(),
                                ""));
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("category_id", categoryId);
        EventTracker.onEvent(getActivity(), "wallpaper_view", params);

        // Shown before the first request; a successful reply hides it again through
        // hideNoNetworkUI.
        showNoNetworkUI();

        loadWallpapers();

    }


    /**
     * Hook called by initView after the footer is looked up and before the adapter is built; empty
     * here.
     */
    protected void initExtra() {

    }

    /**
     * Slot key that loadAdAt passes with every ad request.
     */
    protected String getAdSlotKey() {
        return AppConstants.AD_SLOT_WALLPAPER_LIST;
    }

    /**
     * Parses the JSON cached under KEY_AD_CONFIG and reads params.f1's n and y as ints. An empty
     * string, missing parts or non-numeric text leave the fields at their current values (0 at
     * start), since the exception is caught; if y fails after n parsed, only adInterval changes.
     */
    protected void loadAdConfig() {
        String jsonStr = cacheStore.getString(AppConstants.KEY_AD_CONFIG, "");
        try {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(jsonStr)) {
                BN_AdConfig adConfig = gson.fromJson(jsonStr, BN_AdConfig.class);
                BN_AdConfig.ParamsBean paramsBean = adConfig.getParams();
                if (paramsBean != null) {
                    BN_AdConfig.ParamsBean.F1Bean f1Bean = paramsBean.getF1();
                    if (f1Bean != null) {
                        adInterval = Integer.parseInt(f1Bean.getN());
                        adFirstPosition = Integer.parseInt(f1Bean.getY());
                        LogUtil.d("wallpagern_1", adInterval + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once per ad reply, and only the reply that completes the plan does any work.
     */
    protected synchronized void insertAds() {
        try {
            if (adRequests != null && pendingBody != null) {
                final int size = adRequests.size();
                adRequestIndex++;
                // With 3 planned requests, the first two replies only raise the count to 1 and 2;
                // the third reaches 3, resets it to 0 and goes on.
                if (adRequestIndex == size) {
                    adRequestIndex = 0;
                    // Showing the page first puts its wallpapers in the list before positions are
                    // computed; it also advances pageNo, so pageNo == 1 below is false and
                    // placement searches the list for the last express ad.
                    showWallpapers(pendingBody.getList());
                    for (BN_RequestAd ad : adRequests) {
                        boolean isDrawAd = ad.isDraw();
                        int adCount = ad.getCount();
                        for (int i = 0; i < adCount; i++) {
                            boolean isFirstPage = pageNo == 1;
                            // Example with adFirstPosition 2 and adInterval 5: no express ad yet
                            // gives 2; the next pass finds one at 2 and gives 2 + 5 + 1 = 8,
                            // leaving five entries between.
                            int lastExpressAdIndex = findLastExpressAdIndex(isFirstPage);
                            int adPosition;
                            if (lastExpressAdIndex != -1) {
                                // Stops once fewer than adInterval entries follow the last express
                                // ad, e.g. size 10, last at 8, interval 5: 13 > 9; this return
                                // skips the remaining requests and also leaves pendingBody set.
                                if (lastExpressAdIndex + adInterval > wallpapers.size() - 1) {
                                    return;
                                }
                                adPosition = lastExpressAdIndex + adInterval + 1;
                            } else {
                                adPosition = adFirstPosition;
                            }

                            // Draw ads are placed relative to the last express ad, since the
                            // search ignores draw entries; with an empty pool, as after a failed
                            // request, nothing is inserted and the next pass computes the same
                            // position.
                            if (isDrawAd) {
                                BN_Wallpager wallpaper = new BN_Wallpager();
                                if (drawAds.size() > 0) {
                                    wallpaper.mDrawVideoAd = drawAds.get(0);
                                    drawAds.remove(0);
                                    wallpapers.add(adPosition, wallpaper);
                                    // The inner adapter is told of the one new row, then every row
                                    // after it is rebound.
                                    adapter.notifyItemRangeInserted(adPosition, 1);
                                    adapter.notifyItemRangeChanged(adPosition, wallpapers.size() - 1 - adPosition);
                                }
                            } else {
                                BN_Wallpager wallpaper = new BN_Wallpager();
                                if (expressAds.size() > 0) {
                                    wallpaper.mExpressAd = expressAds.get(0);
                                    expressAds.remove(0);
                                    wallpapers.add(adPosition, wallpaper);
                                    adapter.notifyItemRangeInserted(adPosition, 1);
                                    adapter.notifyItemRangeChanged(adPosition, wallpapers.size() - 1 - adPosition);
                                }
                            }
                        }

                    }
                    // Cleared so that a reply count without a new page finds pendingBody null and
                    // does nothing.
                    pendingBody = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus so onEventMainThread receives collect changes.
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = this.createContentView(container);
        mTvNoCommentData.setText(getResources().getString(R.string.no_more_data));
        cacheStore = new SPUtil(AppContext.getContext(), AppConstants.AD_PREFS_NAME);
        loadAdConfig();
        this.initView();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic event) {
        switch (event.taskId) {
            case ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH:
                BN_Wallpager wall = event.mWallpager;
                boolean isCollected = wall.isCollected();
                String wallId = wall.getId();
                List<BN_Wallpager> wallpapers = adapter.getDataList();
                for (BN_Wallpager wallpager : wallpapers) {
                    if (wallpager.getId().equalsIgnoreCase(wallId)) {
                        wallpager.setCollected(isCollected);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        List<BN_Wallpager> wallpapers = adapter.getDataList();
        if (wallpapers.get(position).mDrawVideoAd != null || wallpapers.get(position).mExpressAd != null) {

        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("wallpaper_id", wallpapers.get(position).getId());
            EventTracker.onEvent(getActivity(), "wallpaper_click_wallpaper", params);
            Gson gson = new Gson();
            String strData = gson.toJson(wallpapers);
            appSharedPreferences.put(AppConstants.KEY_WALLPAPER_LIST, strData);
            openDetail(position);
        }
    }

    @Override
    public void onLoadMore() {
        if (loadMoreFooter.canLoadMore()) {
            if (adapter.getItemCount() <= 0)
                return;
            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.LOADING);
            loadWallpapers();
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.network_unnormal_2));
            mRecyclerView.setRefreshing(false);
            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
            return;
        }
        pageNo = 1;
        if (adRequests != null) {
            adRequests.clear();
        }
        loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
        loadWallpapers();
    }


    @Override
    protected void onNoNetworkRetry() {
        LoadingDialog.show(getActivity());
        onRefresh();
    }

    /**
     * 寻找最后一条信息流广告的位置，首页时返回-1
     */
    protected int findLastExpressAdIndex(boolean isFirstPage) {
        // Scans from the end, so the highest index with an express ad wins; draw ads are not
        // counted, and -1 also means none was found.
        int ret = -1;
        if (isFirstPage) {
            ret = -1;
        } else {
            if (wallpapers.size() != 0) {
                for (int i = wallpapers.size() - 1; i >= 0; i--) {
                    BN_Wallpager wallpager = wallpapers.get(i);
                    if (wallpager.mExpressAd != null) {
                        ret = i;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Width is the screen width less 10 density units, in dp: a 1080 px screen at density 3 gives
     * 1050 px, then 350 dp. Both load and error post MSG_AD_LOADED so a failed request still
     * counts toward insertAds' total; closing an ad removes its entry.
     */
    protected synchronized void loadExpressAd(String slotKey, int adCount) {

        int expressWidth = (int) (ScreenUtil.getScreenWidth(getActivity()) - DensityUtil.getDensity(getActivity()) * 10.0F);
        int realW = (int) DensityUtil.px2dp(getActivity(), expressWidth);
        AdManager.getInstance().loadExpressAds(getActivity(), slotKey, realW, adCount,
                new AdManager.ExpressAdListener() {

                    @Override
                    public void onLoaded(List<AdManager.ExpressAd> list) {
                        expressAds.addAll(list);
                        Message message = new Message();
                        message.what = MSG_AD_LOADED;
                        messageHandler.sendMessage(message);

                    }

                    @Override
                    public void onAdClose(String adId) {
                        removeAdById(adId);
                    }

                    @Override
                    public void onError(String adId, int errCode, String errMsg) {
                        Message message = new Message();
                        message.what = MSG_AD_LOADED;
                        messageHandler.sendMessage(message);
                        LogUtil.e("onError--native" + adId + "," + errCode + "," + errMsg);
                    }

                    @Override
                    public void onAdLoad(String adId) {
                        LogUtil.d("dj", "mon sdk set usingreason complete");
                    }

                    @Override
                    public void onAdShow(String adId) {

                    }
                });
    }

    /**
     * Works out how many ad requests a page needs, stores them in adRequests and schedules them;
     * insertAds then waits for one reply per request.
     */
    protected void planAdRequests(BN_WallpagerBody data, boolean isFirstPage) {
        int lastExpressAdIndex = findLastExpressAdIndex(isFirstPage);
        List<BN_Wallpager> wallpagers = data.getList();
        int adCount = -1;
        int allListLength;
        if (lastExpressAdIndex != -1) {
            // 从上一条信息流之后开始计算条数
            allListLength = wallpapers.size() - 1 - lastExpressAdIndex + wallpagers.size();
        } else {
            // On a first page or with no express ad, the count uses the current list, which on a
            // first page still holds the previous list (or nothing) since the new page is not
            // shown yet.
            allListLength = wallpapers.size();
        }
        if (isFirstPage) {
            // With an empty list, (0 - 2) / 5 is 0 by integer truncation, so only the fixed first
            // request remains; with 30 entries and interval 5, 28 / 5 gives 5 more.
            adCount = (allListLength - 2) / adInterval;
        } else {
            // Example: 30 entries, last express ad at 20, 15 new wallpapers gives 30 - 1 - 20 + 15
            // = 24, and with interval 6 gives 4 requests.
            adCount = allListLength / adInterval;
        }
        if (isFirstPage) {
            // A first page restarts the callback count too, so callbacks of an earlier plan do not
            // count for this one.
            adRequestIndex = 0;
            if (adRequests == null) {
                adRequests = new ArrayList();
            }
            // Fixed single express request that every first page plans, on top of the counted
            // ones.
            BN_RequestAd ad = new BN_RequestAd();
            ad.setDraw(false);
            ad.setCount(1);
            ad.setFrist(true);
            adRequests.add(ad);
            requestCount++;
        } else {
            adRequestIndex = 0;
            // Later pages start a fresh plan list.
            adRequests = new ArrayList();
        }
        for (int j = 0; j < adCount; j++) {
            BN_RequestAd ad = new BN_RequestAd();
            ad.setCount(1);
            adRequests.add(ad);
            requestCount++;
        }

        // Requests start 100 ms, 150 ms, 200 ms and so on after planning, 50 ms apart.
        for (int i = 0; i < adRequests.size(); i++) {
            final BN_RequestAd request = adRequests.get(i);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdAt(request.getCount(), request.isFrist(), request.isDraw());
                }
            }, 100 + i * 50);
        }
        // Empty only when a later page planned no requests; no reply would then reach insertAds,
        // so the page is shown at once.
        if (adRequests != null && adRequests.size() == 0) {
            showWallpapers(data.getList());
        }
    }


    /**
     * Same reply contract as loadExpressAd: every load or error posts MSG_AD_LOADED, and loaded
     * ads go into drawAds.
     */
    protected synchronized void loadDrawAd(String slotKey, final int adCount) {
        AdManager.getInstance().loadDrawVideoAds(getActivity(), slotKey, adCount, new AdListCallback() {
            @Override
            public void onLoaded(List<AdManager.DrawVideoAd> list) {
                super.onLoaded(list);
                drawAds.addAll(list);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onError(String adId, int errCode, String errMsg) {
                super.onError(adId, errCode, errMsg);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                messageHandler.sendMessage(message);
                LogUtil.e("onError--draw" + adId + "," + errCode + "," + errMsg);
            }
        });
    }

    /**
     * Removes the first ad entry whose id matches, checking the draw ad when present and the
     * express ad otherwise, and notifies the list view at index plus 2.
     */
    protected void removeAdById(String adId) {
        for (int i = 0; i < wallpapers.size(); i++) {
            BN_Wallpager wallpager = wallpapers.get(i);
            if (wallpager.mDrawVideoAd != null || wallpager.mExpressAd != null) {
                if (wallpager.mDrawVideoAd != null) {
                    if (wallpager.mDrawVideoAd.getId().equals(adId)) {
                        wallpapers.remove(i);
                        mRecyclerView.getAdapter().notifyItemRemoved(i + 2);
                        mRecyclerView.getAdapter().notifyItemRangeChanged(i+2, wallpapers.size() - i);
                        break;
                    }
                } else if (wallpager.mExpressAd.getId().equals(adId)) {
                    wallpapers.remove(i);
                    mRecyclerView.getAdapter().notifyItemRemoved(i+2);
                    mRecyclerView.getAdapter().notifyItemRangeChanged(i + 2,  wallpapers.size() - i);
                    break;
                }
            }
        }
    }

    /**
     * If starting the request throws, a message is still posted so insertAds' count of replies can
     * complete.
     */
    protected synchronized void loadAdAt(int adCount, boolean first, boolean draw) {
        try {
            loadAdOfType(getAdSlotKey(), draw, adCount);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = MSG_AD_LOADED;
            if (messageHandler != null) {
                messageHandler.sendMessage(message);
            }
        }
    }

    protected void loadAdOfType(String slot, boolean isDraw, int adCount) {
        // Caps each request at 3 ads, so a count of 5 asks for 3.
        adCount = adCount > 3 ? 3 : adCount;
        if (isDraw) {
            loadDrawAd(slot, adCount);
        } else {
            loadExpressAd(slot, adCount);
        }

    }

    /**
     * Shows the page directly when ads are unavailable, adInterval is 0, the page is empty or the
     * user is VIP; otherwise the page waits for its ad plan.
     */
    protected void onWallpagerLoaded(BN_WallpagerBody data) {
        getUserInfo();
        if (AppDataManager.getInstance().isAdAvailable()) {
            // 投放了广告才去请求广告
            if (adInterval > 0 && data.getList().size() > 0) {

                if (FG_BtCommonBase.ISVIP) {
                    showWallpapers(data.getList());
                } else {
                    // An empty list or page 1 gets the first-page plan, after the previous plan is
                    // emptied; later pages get the middle plan.
                    if (wallpapers.size() == 0 || pageNo == 1) {
                        // insert first
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            if (adRequests == null) {
                                adRequests = new ArrayList();
                            } else {
                                adRequests.clear();
                            }
                            planAdRequests(data, true);
                        }
                    } else {
                        // insert middle
                        planAdRequests(data, false);
                    }
                }

            } else {
                showWallpapers(data.getList());
            }
        } else {
            showWallpapers(data.getList());
        }
    }

    /**
     * Leaves out the "dymaic" key, so readArguments reads it as false.
     */
    public static FG_Wallpager_List newInstance(String categoryId, String cateName) {
        FG_Wallpager_List instance = new FG_Wallpager_List();
        Bundle args = new Bundle();
        args.putString("cateId", categoryId);
        args.putString("cateName", cateName);
        instance.setArguments(args);
        return instance;
    }

    public static FG_Wallpager_List newInstance(String categoryId, String cateName, boolean dymaic) {
        FG_Wallpager_List instance = new FG_Wallpager_List();
        Bundle args = new Bundle();
        args.putString("cateId", categoryId);
        args.putString("cateName", cateName);
        args.putBoolean("dymaic", dymaic);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Binds the layout's views to the fields and wraps it with addChildView.
     */
    protected View createContentView(ViewGroup container) {
        View contentView = bindView(R.layout.fg_show_collect, container);
        return addChildView(contentView, "");
    }

    /**
     * Replaces the list when pageNo is 1 and appends otherwise, then moves the paging cursor, the
     * footer state and the empty-state view to match.
     */
    protected void showWallpapers(List<BN_Wallpager> wallpagers) {
        if (wallpagers != null) {
            mRecyclerView.setRefreshing(false);
            int positionStart = -1;
            if (pageNo == 1) {
                wallpapers.clear();
                // Always 0 here, since the list was just cleared.
                positionStart = wallpapers.size();
                adapter.notifyDataSetChanged();
                wallpapers.addAll(wallpagers);

            } else {
                positionStart = wallpapers.size();
                wallpapers.addAll(wallpagers);
            }
            // Inserted rows are reported to the list view at index plus 2.
            mRecyclerView.getAdapter().notifyItemRangeInserted(positionStart + 2, wallpagers.size());
            mRecyclerView.getAdapter().notifyItemRangeChanged(positionStart + 2, wallpagers.size());
        }
        // Advances even for a null or empty page.
        pageNo++;

        if (wallpagers == null || wallpagers.isEmpty()) {
            // A null or empty page marks the end of the list in the footer.
            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.THE_END);
        } else {
            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
        }

        // Decides by the adapter's data list, so a list holding only ad entries still counts as
        // having data.
        if (adapter.getDataList() != null && adapter.getDataList().size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlNoDataRecommend.setVisibility(View.GONE);
        } else {
            mLlNoDataRecommend.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

}
