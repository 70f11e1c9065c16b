/*
 * Shows one category's wallpapers in a three-column grid that loads page by page from the server,
 * with pull-to-refresh and load-more, and mixes full-width ad rows into the same list. Each page
 * arrives in loadWallpagers, which may first call prepareAds to queue ad requests;
 * appendWallpagers then grows wallpaperDatas and advances page. Queued requests run on handler
 * after short delays through loadAd, requestAd and loadDrawVideoAd or loadExpressAd. Their
 * callbacks buffer the ads and let insertAds place them at adStartPosition, or adInterval rows
 * after the previous ad. wallpaperDatas is the list the adapter renders, so every insertion or
 * removal is followed by an adapter notification.
 */
package com.quateno.activity.wallpager;

import android.content.Intent;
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

import app.core.api.common.ApiRequests;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.LoadingDialog;
import com.common.android.library_common.util_common.NetworkUtil;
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
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.bean.eventtypes.ET_PaySpecailLogic;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FG_Wallpager_List_2 extends FG_Tab implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {


    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data_recommend)
    LinearLayout mLlNoDataRecommend;
    @BindView(R.id.iv_no_data_recommend)
    ImageView mIvNoDataRecommend;
    @BindView(R.id.tv_no_comment_data)
    TextView mTvNoCommentData;

    /**
     * Built by createAdapter over wallpaperDatas itself, so the adapter and this fragment share
     * one list.
     */
    protected BaseTAdapter adapter;
    protected Wallpager_LoadMoreFooterView loadMoreFooter;
    /**
     * Category sent to the wallpaper list API and to analytics, read from the "cateId" argument.
     */
    protected String cateId;
    protected String cateName;
    /**
     * Read from the "dymaic" argument; selects the dynamic or normal source in analytics and must
     * match, together with pos, an ad-request event.
     */
    protected boolean dynamic;
    /**
     * Tab position, set only by the four-argument newInstance and 0 otherwise; position 0 gets ads
     * prepared on its very first load.
     */
    protected int pos;
    /**
     * True while the latest scroll moved upward; reportSlideEvent reports it once and resets it.
     */
    protected boolean scrollUp;
    //用于保存是否请求过广告
    protected boolean adRequested = false;
    /**
     * Set by tryLoadFirstAd when it skips ads, so that every later successful load still calls
     * prepareAds, even a non-append load on a tab other than position 0.
     */
    protected boolean forceShowBody = false;

    /**
     * Pending ad requests built by scheduleAdLoads; onRefresh and the first-batch path empty it
     * before new ones are queued.
     */
    List<BN_RequestAd> requestAds;
    int adRequestCount = 0;
    /**
     * Wallpaper rows between two ad rows, from config value n; a value of 0 or less disables ad
     * scheduling and makes every grid cell one column wide.
     */
    int adInterval = 0;
    /**
     * List index for the first ad row, from config value y.
     */
    int adStartPosition = 0;

    //请求广告
    protected List<AdManager.DrawVideoAd> drawVideoAds = new ArrayList<>();
    /**
     * Loaded ads waiting for a slot; insertAds takes them from index 0, so they are placed in load
     * order.
     */
    protected List<AdManager.ExpressAd> expressAds = new ArrayList<>();
    protected int adIndex = 0;

    /**
     * Preferences store holding the cached ad config JSON; it is created in onCreateView before
     * loadAdConfig reads it.
     */
    protected SPUtil cacheStore;

    /**
     * Runs the staggered ad requests posted by scheduleAdLoads; AD_ERROR_WHAT messages sent by
     * loadAd reach this switch and cause no further action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AD_ERROR_WHAT:
                    break;
                default:
                    break;
            }
        }
    };

    public static final int AD_ERROR_WHAT = 0x33;


    /**
     * Scans from the end and returns the index of the ad row nearest the end, or -1 when first is
     * true or no ad row exists; -1 makes insertAds start at adStartPosition.
     */
    protected int findLastAdIndex(boolean first) {
        if (first) {
            return -1;
        }
        if (wallpaperDatas.size() != 0) {
            for (int i = wallpaperDatas.size() - 1; i >= 0; i--) {
                if (wallpaperDatas.get(i).mExpressAd != null || wallpaperDatas.get(i).mDrawVideoAd != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Places up to count buffered ads, each one adInterval rows after the previous ad row. Example
     * with adInterval 6: the last ad at 10 in a 20-row list gives 10 + 6 = 16 ≤ 19, so the new ad
     * goes to index 17. With only 15 rows, 16 > 14 ends the whole method and leaves the ad
     * buffered. While page is 1 the search is skipped and adStartPosition is used.
     */
    protected synchronized void insertAds(BN_RequestAd requestAd) {
        try {
            boolean isDraw = requestAd.isDraw();
            int count = requestAd.getCount();
            for (int i = 0; i < count; i++) {
                int lastAdIndex = findLastAdIndex(page == 1);
                int insertStart;
                if (lastAdIndex != -1) {
                    if (adInterval + lastAdIndex > wallpaperDatas.size() - 1)
                        return;
                    insertStart = lastAdIndex + (adInterval + 1);
                } else {
                    insertStart = adStartPosition;
                }
                if (isDraw) {
                    BN_Wallpager wallpager = new BN_Wallpager();
                    // With an empty buffer nothing is inserted for this round, but the loop goes
                    // on.
                    if (drawVideoAds.size() > 0) {
                        wallpager.mDrawVideoAd = drawVideoAds.get(0);
                        // Taking the ad out of the buffer means each loaded ad is inserted at most
                        // once.
                        drawVideoAds.remove(0);
                        wallpaperDatas.add(insertStart, wallpager);
                        // These notifications go to the inner adapter with raw list indexes,
                        // inserting one row and rebinding the rows from the insertion point
                        // onward.
                        adapter.notifyItemRangeInserted(insertStart, 1);
                        adapter.notifyItemRangeChanged(insertStart, wallpaperDatas.size() - 1 - insertStart);
                    }
                } else {
                    BN_Wallpager wallpager = new BN_Wallpager();
                    if (expressAds.size() > 0) {
                        wallpager.mExpressAd = expressAds.get(0);
                        expressAds.remove(0);
                        wallpaperDatas.add(insertStart, wallpager);
                        adapter.notifyItemRangeInserted(insertStart, 1);
                        adapter.notifyItemRangeChanged(insertStart, wallpaperDatas.size() - 1 - insertStart);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks that ads were requested, which makes tryLoadFirstAd skip them afterwards, stamps the
     * unit id from getAdUnitId, and dispatches the request.
     */
    protected synchronized void loadAd(BN_RequestAd ad) {

        LogUtil.d("adLogReq", "adLogReq");
        adRequested = true;
        try {
            ad.setUntiId(getAdUnitId());
            requestAd(ad);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = AD_ERROR_WHAT;
            if (handler != null)
                handler.sendMessage(msg);
        }
    }


    /**
     * Asks the ad SDK for count draw-video ads; on success they join the buffer and insertAds
     * places them, while on error only a log line is written.
     */
    protected synchronized void loadDrawVideoAd(BN_RequestAd adRequest) {
        String unitId = adRequest.getUntiId();
        int count = adRequest.getCount();
        AdManager.getInstance().loadDrawVideoAds(getActivity(), unitId, count, new AdListCallback() {
            @Override
            public void onLoaded(List<AdManager.DrawVideoAd> ads) {
                super.onLoaded(ads);
                drawVideoAds.addAll(ads);
                insertAds(adRequest);

            }

            @Override
            public void onError(String type, int code, String msg) {
                super.onError(type, code, msg);
                LogUtil.e("onError--draw" + type + "," + code + "," + msg);
            }
        });
    }

    protected synchronized void loadExpressAd(BN_RequestAd adRequest) {
        String unitId = adRequest.getUntiId();
        int count = adRequest.getCount();
        // Ad width is the screen width minus 20 dp of margin, converted to dp. Example: 1080 px at
        // density 3 gives 1080 - 60 = 1020 px, which is 340 dp.
        int screenWidth = (int) (ScreenUtil.getScreenWidth(getActivity()) - DensityUtil.getDensity(getActivity()) * 20);
        int expressViewWidth = (int) DensityUtil.px2dp(getActivity(), screenWidth);
        AdManager.getInstance().loadExpressAds(getActivity(), unitId, expressViewWidth, count, new AdManager.ExpressAdListener() {

            @Override
            public void onLoaded(List<AdManager.ExpressAd> ads) {

                expressAds.addAll(ads);
                insertAds(adRequest);
            }

            @Override
            public void onAdLoad(String id) {

            }

            @Override
            public void onAdShow(String id) {

            }

            @Override
            public void onAdClose(String id) {

                // A closed express ad loses its row at once.
                removeAdById(id);

            }

            @Override
            public void onError(String type, int code, String msg) {
                LogUtil.e("onError--native" + type + "," + code + "," + msg);
            }
        });
    }

    /**
     * Rows shown by the adapter; a row is an ad row when its mExpressAd or mDrawVideoAd is set,
     * otherwise it is a wallpaper.
     */
    protected List<BN_Wallpager> wallpaperDatas = new ArrayList<>();
    /**
     * Next page to request; appendWallpagers increments it after each successful response and
     * onRefresh sets it back to 1.
     */
    protected int page = 1;
    protected int pageSize = 15;

    /**
     * Wires the grid, listeners and footer, then starts the first page load. readArguments runs
     * first so any override of it takes effect, after which the same fields are read again, this
     * time including pos.
     */
    public void initViews() {


        readArguments();
        Bundle extras = getArguments();
        if (extras != null) {
            cateId = extras.getString("cateId");
            dynamic = extras.getBoolean("dymaic");
            cateName = extras.getString("cateName");
            pos = extras.getInt("pos");
        }
        loadMoreFooter = (Wallpager_LoadMoreFooterView) mRecyclerView
                .getLoadMoreFooterView();
        // Hook for subclasses, run before createAdapter.
        onAfterInit();
        createAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Ad rows take all 3 columns, so each forms its own full-width row; with ads disabled
        // every cell spans one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adInterval > 0) {
                    BN_Wallpager listBean = wallpaperDatas.get(position);
                    if (listBean.mDrawVideoAd != null ||
                            listBean.mExpressAd != null) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
                return 1;

            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // Zero durations make the frequent insert, change and remove notifications redraw without
        // animated shifts.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
             *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportSlideEvent();
                }
            }

            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * <p>
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    scrollUp = true;
                } else if (dy > 0) {
                    scrollUp = false;
                }
            }

        });
        // A footer tap is tracked and opens FG_WallGuestion in a container activity.
        loadMoreFooter.setOnFootClickListener(new Wallpager_LoadMoreFooterView.OnFootClickListener() {
            @Override
            public void onFootClick(View v) {
                EventTracker.onEvent(getActivity(), "fill_in_the_desired_wallpaper_click");
                Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_WallGuestion.class.getName(), "");
                startActivity(intent);

            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("category_id", cateId);

        EventTracker.onEvent(getActivity(), "wallpaper_view", map);
        showNoNetworkUI();
        // With append false, ads are prepared on this first load only for position 0 or once
        // forceShowBody is set.
        loadWallpagers(false);


    }

    /**
     * Unit id stamped on each request in loadAd; being protected, it can be overridden.
     */
    protected String getAdUnitId() {
        return AppConstants.AD_UNIT_WALLPAPER_LIST;
    }

    /**
     * Triggered by the ad-request event for this tab. When ads are unavailable, adInterval
     * disables them, ads were already requested, or the user is VIP, it sets forceShowBody so that
     * later loads call prepareAds. Otherwise it schedules a first batch from the last loaded body,
     * which must hold more than one wallpaper.
     */
    protected void tryLoadFirstAd() {
        getUserInfo();
        if (!AppDataManager.getInstance().isAdAvailable() || adInterval <= 0 || adRequested || FG_BtCommonBase.ISVIP) {
            forceShowBody = true;
            return;
        }
        LogUtil.d("loadFirstAd", "loadFirstAd");
        if (wallpagerBody != null && wallpagerBody.getList() != null && wallpagerBody.getList().size() > 1) {
            if (requestAds == null) {
                requestAds = new ArrayList<>();
            } else {
                requestAds.clear();
            }
            scheduleAdLoads(wallpagerBody, true);
        }
    }

    /**
     * Takes f1.n as adInterval and f1.y as adStartPosition from the cached config JSON. A missing
     * config, missing params or f1, or a non-numeric value leaves the remaining fields at their
     * prior values (0 at start); a value parsed before a failure is kept.
     */
    protected void loadAdConfig() {
        Gson gson = new Gson();
        String adConfigStr = cacheStore.getString(AppConstants.AD_CONFIG, "");
        try {
            if (!TextUtils.isEmpty(adConfigStr)) {
                BN_AdConfig adConfig = gson.fromJson(adConfigStr, BN_AdConfig.class);

                BN_AdConfig.ParamsBean params = adConfig.getParams();
                if (params != null) {
                    BN_AdConfig.ParamsBean.F1Bean f1 = params.getF1();
                    if (f1 != null) {
                        adInterval = Integer.parseInt(f1.getN());
                        adStartPosition = Integer.parseInt(f1.getY());
                        LogUtil.d("wallpagern_1", "" + adInterval);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects every ad row first and removes them with one removeAll, so no index shifts during
     * the scan, then redraws the whole list.
     */
    protected void removeAds() {

        List<BN_Wallpager> delItem = new ArrayList<>();
        for (int i = 0; i <wallpaperDatas.size(); i++) {
            if (wallpaperDatas.get(i).mDrawVideoAd == null&&
                    wallpaperDatas.get(i).mExpressAd == null){
                continue;
            }
            delItem.add(wallpaperDatas.get(i));


        }
        wallpaperDatas.removeAll(delItem);
        adapter.notifyDataSetChanged();

    }

    /**
     * Receives wallpaperDatas itself, so changes made to that list here are what the adapter shows
     * after a notify.
     */
    protected void createAdapter() {
        adapter = new AD_Wallpager_List((AC_Base) getActivity(), wallpaperDatas, this);
    }

    protected void readArguments() {
        Bundle extras = getArguments();

        if (extras != null) {
            cateId = extras.getString("cateId");
            dynamic = extras.getBoolean("dymaic");
            cateName = extras.getString("cateName");
        }
    }

    protected void onAfterInit() {

    }

    /**
     * Opens the detail pager at pos with the page counter clamped to at least 1 and the category
     * id, after logging the click with its dynamic or normal source.
     */
    protected void openDetail(int pos) {
        EventTracker.onEventWithSourceAndType("home_wallpaper_click", dynamic ? AppConstants.SOURCE_DYNAMIC : AppConstants.SOURCE_NORMAL, cateName);
        startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_Wallpager_Detail_Recycle.class.getName(), "", FG_Wallpager_Detail_Recycle.newArgs(pos, page < 1 ? 1 : page, cateId)));
    }

    /**
     * Runs when scrolling stops: canScrollVertically(1) being false means the list is at its
     * bottom, and an upward scroll is reported once and then cleared.
     */
    protected void reportSlideEvent() {
        if (null != mRecyclerView && !mRecyclerView.canScrollVertically(1)) {
            EventTracker.onEventWithSourceAndType("home_slide_down", dynamic ? AppConstants.SOURCE_DYNAMIC : AppConstants.SOURCE_NORMAL, cateName);
        }
        if (scrollUp) {
            EventTracker.onEventWithSourceAndType("home_slide_the", dynamic ? AppConstants.SOURCE_DYNAMIC : AppConstants.SOURCE_NORMAL, cateName);
            scrollUp = false;
        }

    }

    /**
     * Leaves pos at 0 and the dynamic flag false, because the Bundle holds no such keys.
     */
    public static FG_Wallpager_List_2 newInstance(String cateId, String cateName) {
        FG_Wallpager_List_2 fragment = new FG_Wallpager_List_2();
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        args.putString("cateName", cateName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "dymaic" key must match the key read by readArguments and initViews.
     */
    public static FG_Wallpager_List_2 newInstance(int pos, String cateId, String cateName, boolean dymaic) {
        FG_Wallpager_List_2 fragment = new FG_Wallpager_List_2();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("cateId", cateId);
        args.putString("cateName", cateName);
        args.putBoolean("dymaic", dymaic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflateContentView(container);
        mTvNoCommentData.setText(getResources().getString(R.string.no_more_data));
        // cacheStore is created before loadAdConfig reads it, and loadAdConfig runs before
        // initViews, so adInterval and adStartPosition are set when the first page arrives.
        cacheStore = new SPUtil(AppContext.getContext(), AppConstants.ACACHE_NAME);
        loadAdConfig();
        initViews();

        return rootView;
    }

    protected View inflateContentView(ViewGroup container) {
        View bodyView = bindView(R.layout.fg_show_collect, container);
        return addChildView(bodyView, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic event) {
        int taskId = event.taskId;
        if (taskId == ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH) {
            BN_Wallpager wallpager = event.mWallpager;
            boolean collected = wallpager.isCollected();
            String id = wallpager.getId();
            List<BN_Wallpager> wallpagers = adapter.getDataList();
            for (BN_Wallpager item : wallpagers) {
                if (item.getId().equalsIgnoreCase(id)) {
                    item.setCollected(collected);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else if (taskId == ET_WallpagerSpecialLogic.TASKID_WALL_REQUEST_AD) {
            int eventPos = event.pos;
            boolean eventDynamic = event.dymaic;
            if (pos == eventPos && dynamic == eventDynamic) {
                tryLoadFirstAd();
            }

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Retrying after a network error shows a loading dialog and reloads from page 1.
     */
    @Override
    protected void onNoNetworkRetry() {
        LoadingDialog.show(getActivity());
        onRefresh();
    }

    /**
     * Page 1 replaces the list, later pages append to it. Notified positions are 2 past the list
     * index; appending 15 rows to 30, for example, notifies positions 32 to 46.
     */
    protected void appendWallpagers(List<BN_Wallpager> wallpagers) {
        if (wallpagers != null) {
            mRecyclerView.setRefreshing(false);
            if (page == 1) {

                wallpaperDatas.clear();
                int positionStart = wallpaperDatas.size();
                adapter.notifyDataSetChanged();
                wallpaperDatas.addAll(wallpagers);
                positionStart += 2;
                mRecyclerView.getAdapter().notifyItemRangeInserted(positionStart, wallpagers.size());
                mRecyclerView.getAdapter().notifyItemRangeChanged(positionStart, wallpagers.size());

            } else {
                int positionStart = wallpaperDatas.size();
                wallpaperDatas.addAll(wallpagers);
                positionStart += 2;
                mRecyclerView.getAdapter().notifyItemRangeInserted(positionStart, wallpagers.size());
                mRecyclerView.getAdapter().notifyItemRangeChanged(positionStart, wallpagers.size());//刷新被添加的item位子


            }
        }

        // page advances even for a null or empty list; an empty result shows the end footer, any
        // other result hides the footer.
        page++;
        if (wallpagers == null || wallpagers.isEmpty()) {

            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.THE_END);
        } else {

            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
        }
        // With no rows at all, the empty-state view replaces the grid.
        if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
            mLlNoDataRecommend.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlNoDataRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Last successful response; tryLoadFirstAd reuses it to schedule ads without a new request.
     */
    protected BN_WallpagerBody wallpagerBody;

    /**
     * Requests page and pageSize for cateId. On success prepareAds runs before appendWallpagers
     * because it tells a first load from a later page by wallpaperDatas being empty and by page
     * still holding the requested number.
     */
    protected void loadWallpagers(boolean append) {
        ApiRequests.getWallpaperList(getContext(), cateId, page, pageSize, new HttpCallback<BN_WallpagerBody>(getActivity()) {

            @Override
            protected void onSuccess(BN_WallpagerBody body) {
                LoadingDialog.dismiss();
                FG_Wallpager_List_2.this.wallpagerBody = body;
                List<BN_Wallpager> list = body.getList();
                // Ads are prepared for position 0, for refresh and load-more, and once
                // forceShowBody is set; a first load on any other tab waits for the ad-request
                // event.
                if (pos == 0 || append || forceShowBody)
                    prepareAds(body);
                if (page > 1) {
                    EventTracker.onEvent(AppContext.getContext(), "wallpaper_turn_the_page");
                }
                appendWallpagers(list);
            }

            // A failure leaves page and the list unchanged, so the next attempt asks for the same
            // page.
            @Override
            protected void onError(BN_Exception exceptionEntity) {
                LoadingDialog.dismiss();
                mRecyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
                ToastUtil.show(AppContext.getContext(), exceptionEntity.getErrorDesc());
            }


        }, false, mLifeCycleEvents);


    }

    /**
     * Removes only the first ad row whose draw-video or express ad id equals id.
     */
    protected void removeAdById(String id) {
        for (int i = 0; i < wallpaperDatas.size(); i++) {
            BN_Wallpager wallpager = wallpaperDatas.get(i);
            if (wallpager.mDrawVideoAd == null && wallpager.mExpressAd == null) {
                continue;
            }
            if (wallpager.mDrawVideoAd != null) {

                if (wallpager.mDrawVideoAd.getId().equals(id)) {
                    wallpaperDatas.remove(i);
                    // Positions are the list index plus 2, the same offset appendWallpagers uses
                    // for this adapter.
                    mRecyclerView.getAdapter().notifyItemRemoved(i + 2);
                    mRecyclerView.getAdapter().notifyItemRangeChanged(i + 2, wallpaperDatas.size() - i);
                    break;
                }
            } else {

                if (wallpager.mExpressAd.getId().equals(id)) {
                    wallpaperDatas.remove(i);
                    mRecyclerView.getAdapter().notifyItemRemoved(i + 2);
                    mRecyclerView.getAdapter().notifyItemRangeChanged(i + 2, wallpaperDatas.size() - i);
                    break;
                }
            }
        }
    }

    /**
     * Routes the request by isDraw to the draw-video or the express loader.
     */
    protected void requestAd(BN_RequestAd ad) {
        ad.getUntiId();
        boolean isDraw = ad.isDraw();
        int count = ad.getCount();
        // at most 3 ads per request
        ad.setCount(count > 3 ? 3 : count);
        if (isDraw) {
            loadDrawVideoAd(ad);
        } else {
            loadExpressAd(ad);
        }
    }

    @Override
    public void onItemClick(View v, int pos) {
        List<BN_Wallpager> data = adapter.getDataList();
        if (data.get(pos).mDrawVideoAd != null ||
                data.get(pos).mExpressAd != null) {
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("wallpaper_id", data.get(pos).getId());
            EventTracker.onEvent(getActivity(), "wallpaper_click_wallpaper", map);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(data);
            appSharedPreferences.put(AppConstants.WALLPAPER_LIST_DATA, jsonStr);

            openDetail(pos);
        }
    }


    @Override
    public void onLoadMore() {

        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {

            loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.LOADING);
            loadWallpagers(true);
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
        page = 1;
        if (requestAds != null)
            requestAds.clear();
        loadMoreFooter.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
        loadWallpagers(true);
    }

    @Override
    public void onResume() {
        // Logs the view event on every resume, in addition to the one sent from initViews.
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("category_id", cateId);
        EventTracker.onEvent(getActivity(), "wallpaper_view", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_PaySpecailLogic logic) {
        int tId = logic.taskId;
        if (tId == ET_PaySpecailLogic.TASKID_WEIXIN_PAY) {

            removeAds();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeSpecialLogic event) {
        int taskId = event.taskId;
        if (taskId == ET_HomeSpecialLogic.TASKID_REFRESH_USER_DATA) {
            removeAds();
        }
    }

    /**
     * Works out how many ads the rows can hold and posts one request per ad. With first set,
     * earlier ads are ignored, 3 rows are subtracted and one leading express ad is added; with
     * adInterval 4 and 15 rows, (15 - 3) / 4 = 3 requests plus the leading one. Callers have
     * already checked that adInterval is above 0.
     */
    protected void scheduleAdLoads(BN_WallpagerBody body, boolean first) {
        int lastAdIndex = findLastAdIndex(first);
        List<BN_Wallpager> incoming = body.getList();
        int adCount = 0;
        int rowCount = 0;
        if (lastAdIndex != -1) {

            // Rows after the last ad plus the incoming page. Example: 30 rows, last ad at 25 and
            // 15 incoming give 4 + 15 = 19, so adInterval 6 yields 3 ads.
            rowCount = wallpaperDatas.size() - 1 - lastAdIndex;
            rowCount += incoming.size();

        } else {
            rowCount = wallpaperDatas.size();

        }
        // A negative rowCount, as with a still-empty list, gives adCount 0 or below, so no extra
        // requests are made.
        if (first) {
            rowCount -= 3;
            adCount = rowCount / adInterval;

        } else if (lastAdIndex != -1) {
            adCount = rowCount / adInterval;
        } else {
            // Here lastAdIndex is -1, so this counts all current rows plus the incoming ones; 15 +
            // 15 with adInterval 6 gives 5 ads.
            adCount = (wallpaperDatas.size() - 1 - lastAdIndex);
            adCount += incoming.size();
            adCount = adCount / adInterval;
        }
        //除第一次，其它请求刷新都需要重新添加

        if (first) {
            if (requestAds == null)
                requestAds = new ArrayList<>();
            BN_RequestAd requestAd = new BN_RequestAd();
            requestAd.setDraw(false);
            requestAd.setCount(1);
            requestAd.setFrist(true);
            requestAds.add(requestAd);
            adRequestCount++;
        } else {
            adIndex = 0;
            requestAds = new ArrayList<>();
        }

        for (int i = 0; i < adCount; i++) {
            BN_RequestAd requestAd = new BN_RequestAd();
            requestAd.setCount(1);

            requestAds.add(requestAd);
            adRequestCount++;

        }
        // Requests are staggered 50 ms apart starting at 100 ms (100, 150, 200 ms and so on), each
        // one calling loadAd on the handler's thread.
        for (int i = 0; i < requestAds.size(); i++) {
            BN_RequestAd ad = requestAds.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd(ad);
                }
            }, i * 50 + 100);
        }
    }

    /**
     * Skips ads when they are unavailable, adInterval disables them, the page is empty, or the
     * user is VIP. An empty list or page 1 gets a first batch, and only for pages holding more
     * than one wallpaper; any other page gets a batch sized from the last ad onward.
     */
    protected void prepareAds(BN_WallpagerBody body) {
        LogUtil.d("loadFirstAd", cateName + "-----loadAd");
        getUserInfo();
        if (!AppDataManager.getInstance().isAdAvailable() || adInterval <= 0 || body.getList() == null || body.getList().size() <= 0 || FG_BtCommonBase.ISVIP) {
            return;
        }
        // Read before appendWallpagers adds this page, so it is true only while no rows have been
        // shown yet.
        boolean first = wallpaperDatas.size() == 0;
        if (first || page == 1) {


            if (body != null && body.getList() != null && body.getList().size() > 1) {
                if (requestAds == null) {
                    requestAds = new ArrayList<>();
                } else {
                    requestAds.clear();
                }
                scheduleAdLoads(body, true);
            }

        } else {

            scheduleAdLoads(body, false);
        }

    }

}
