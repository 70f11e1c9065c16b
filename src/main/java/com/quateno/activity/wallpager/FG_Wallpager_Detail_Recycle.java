/*
 * A full-screen, vertically paged wallpaper viewer. It shows still images and looping videos,
 * inserts feed ads between pages, and runs download, set-wallpaper, collect and share actions for
 * the page on screen. Row views post their actions as ET_WallpagerSpecialLogic events, and
 * ad-countdown and set-success events flow back through EventBus filtered by this instance's
 * random task ids. One TXVodPlayer and its view are moved into whichever page is bound, so
 * currentPos, currentWallpager, rewardOk and downloadFile are shared state read across callbacks.
 * onCreate must set downloadDir before onCreateView calls init, because initPlayer copies it into
 * the player's cache config.
 */
package com.quateno.activity.wallpager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.core.api.common.ApiRequests;
import app.common.util.ForegroundWatcher;
import app.common.util.PlayerSettings;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.devDownload.DLEvent;
import com.common.android.library_common.devDownload.DLFileInfo;
import com.common.android.library_common.devDownload.DLManager;
import com.common.android.library_common.devDownload.DLUtils;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.callback.HttpCallback;
import app.common.ClickGuard;
import com.common.android.library_common.util_common.DensityUtil;
import com.common.android.library_common.util_common.LoadingDialog;
import com.common.android.library_common.util_common.NetworkUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.common.android.library_common.util_common.recycleview.footer.Wallpager_LoadMoreFooterView;
import com.common.android.library_common.util_common.screen.ScreenUtil;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.common.android.library_custom_dialog.CustomDialog;
import com.common.android.library_imageloader.ImageLoadListener;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.my.FG_WeixinShare;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_Recycle;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.bean.eventtypes.ET_PaySpecailLogic;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.bean.wallpager.hm.HM_Wallpager_Id;
import com.quateno.customview.ImageToast;
import com.quateno.ttldx.AppDataManager;
import com.quateno.ttldx.OnViewPagerListener;
import com.quateno.ttldx.ViewPagerLayoutManager;
import com.quateno.ttldx.callback.AdListCallback;
import com.quateno.ttldx.callback.AdStateCallback;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.service.LdxWallpaperService;
import com.quateno.ttldx.ui.fragment.dialog.AdCountDownDialogFragment;
import com.quateno.utils.AdDisplayHelper;
import com.quateno.utils.AlbumUtils;
import com.quateno.utils.EventTracker;
import com.quateno.utils.JsonUtils;
import com.quateno.utils.UnlockRecordUtils;
import com.quateno.utils.cache.ImageCacheUtils;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdRequestConfig;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.brivario.ckbzdq.R;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Back presses reach onKeyDown because onCreate registers this fragment as the host activity's key
 * listener. Permission results come back through the EasyPermissions callbacks below.
 */
public class FG_Wallpager_Detail_Recycle extends FG_Tab implements EasyPermissions.PermissionCallbacks, OnKeyDownListener {
    /**
     * Bundle keys written by newArgs and read back in init. A missing key falls back to position
     * 0, page 1 and an empty category id.
     */
    protected static final String ARG_PAGE = "arg_page";
    protected static final String ARG_CATE_ID = "arg_cate_id";
    protected static final String ARG_POSITION = "arg_position";
    /**
     * Sent by every ad loader on success and on error. adHandler therefore always makes one
     * insertion attempt per load, and does nothing when both ad queues are empty.
     */
    public static final int MSG_AD_LOADED = 51;
    private static final int REQUEST_CODE_DOWNLOAD = 1043;
    private static final int REQUEST_CODE_SET_WALLPAPER = 1059;
    /**
     * Handled in adHandler: unless arg1 is 100, the current page is bound again. Each successful
     * image load in bindPage removes any pending message of this kind.
     */
    public static final int MSG_LOAD_TIMEOUT = 85;
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Used as the player's cache file extension and as the suffix in md5Name, so prepareVideo
     * looks up names with the same extension the player is configured to use.
     */
    private static final String CACHE_EXT = "ldx";
    private static final int BUFFER_SIZE = 4096;
    /**
     * Static, so it holds the value from the last onCreate. initPlayer copies it into the cache
     * config, so it must be set before init runs.
     */
    private static String downloadDir = "";

    @BindView(R.id.iv_vol)
    ImageView iv_vol;

    /**
     * Read from the ad config in onCreateView. It is both the spacing between inserted feed ads
     * and the swipe period for full-screen ads. At 0, bindPage never loads the swipe ad.
     */
    int adInterval = 0;
    protected AD_Wallpager_Recycle adapter;

    protected int adCount = 0;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Stays -1 only until init copies the initial position into it. onPageSelected and the
     * show-next event move it afterwards.
     */
    private int currentPos = -1; // 当前 RecyclerView 显示的位置
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    protected BN_Wallpager currentWallpager;
    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerview;
    /**
     * Set when the exit video starts. A late interstitial response from init is then stored to
     * cache instead of being shown over a page that is closing.
     */
    protected boolean adShown = false;

    protected FG_ProgressViewShow progressView;
    protected DLFileInfo downloadFile;

    /**
     * Counts bindPage calls that found their view. A swipe ad loads when (swipeCount + 1) is a
     * multiple of adInterval. With adInterval 3, the bind that sees swipeCount 2 is the third one,
     * and 3 % 3 == 0 triggers it.
     */
    protected int swipeCount = 0;
    private boolean firstShow = true;
    CustomDialog unlockDialog;
    protected Bitmap placeholderBitmap;
    protected Bitmap loadingBitmap;
    /**
     * Free uses read from preferences. When it is at or above watchLimit, tryDownload and
     * checkSetWallpaper skip the ad step.
     */
    protected int watchedCount;
    /**
     * Parsed from the ad config. If the config is missing or fails to parse, it stays 0, so any
     * count of 0 or more already passes and the ad step is never reached.
     */
    protected int watchLimit;
    /**
     * One player for the whole list. bindPage moves videoView into the bound row with attachVideo
     * and starts the new source, so only one video plays at a time.
     */
    private TXVodPlayer player;
    private TXCloudVideoView videoView;

    /**
     * Mirrors onHiddenChanged. Play-begin and prepared events pause the player while it is true.
     */
    private boolean hidden;

    protected SPUtil sharedPrefs;

    List<BN_RequestAd> requestAds;
    boolean pendingAd;
    /**
     * Installed as DLManager's handler in onCreateView. Each message carries a DLEvent, and
     * msg.what selects progress, completion or failure.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DLEvent callback = null;
            if (msg.obj instanceof DLEvent) {
                callback = (DLEvent) msg.obj;
            }
            DLFileInfo fileInfo = callback.getFileInfo();
            // Downloads carry a tag built in downloadWallpaper from the page identity followed by
            // needCheck. For example, identity 7 with needCheck false gives "7false". Events whose
            // tag is not this page's identity followed by true or false are ignored.
            if (fileInfo == null || !fileInfo.getTag().matches(currentPageIdentity + "(true|false)")) {
                return;
            }
            switch (msg.what) {
                case DLManager.WHAT_PROGRESS:
                    // Progress text and the dismissal at 100 percent are posted to the UI thread,
                    // because this handler only forwards the value.
                    long percent = callback.getProgress();
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            updateProgressText(percent + "%");
                            if (percent == 100) {
                                if (progressView != null)
                                    progressView.dismissAllowingStateLoss();
                            }
                        });
                    LogUtil.log("percent", "" + percent);
                    break;
                case DLManager.WHAT_COMPLETE:
                    if (progressView != null)
                        progressView.dismissAllowingStateLoss();
                    // Kept so onAdCountDownFinishEvent can save an already finished file instead
                    // of downloading it again.
                    downloadFile = callback.getFileInfo();
                    if (downloadFile.getFileType().equalsIgnoreCase("jpg") || downloadFile.getFileType().equalsIgnoreCase("mp4")) {
                        // The tag ends with needCheck. Only downloads started with needCheck
                        // false, such as those from downloadAt, are saved to the album here. A
                        // "7true" download finishes without saving.
                        if (fileInfo.getTag().contains(String.valueOf(false))) {
                            saveMediaToAlbum();
                        }
                    }
                    break;
                case DLManager.WHAT_FAILED:
                    if (progressView != null)
                        progressView.dismissAllowingStateLoss();
                    break;
            }
        }
    };

    /**
     * Places at most one ad per MSG_AD_LOADED message. Express ads are used before draw-video ads,
     * and each ad becomes a new row whose mExpressAd or mDrawVideoAd is set.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FG_Wallpager_Detail_Recycle.MSG_AD_LOADED:
                    try {
                        if ((expressAds.size() > 0 || drawAds.size() > 0)) {
                            if (expressAds.size() > 0) {
                                if (currentPos == 0) {//第一个插入，默认插入第3个
                                    BN_Wallpager adItem = new BN_Wallpager();
                                    adItem.mExpressAd = expressAds.get(0);
                                    // First page: the ad goes at index 3 if the list is longer
                                    // than 3, otherwise at the end. With 10 rows, the ad lands at
                                    // 3 and old rows 3 to 9 move to 4 to 10, so rows from 3 onward
                                    // are reported changed.
                                    if (adapter.getDataList().size() > 3) {
                                        adapter.getDataList().add(3, adItem);
                                        mRecyclerview.getAdapter().notifyItemInserted(3);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(3, adapter.getDataList().size() - 3);
                                    } else {
                                        adapter.getDataList().add(adItem);
                                        mRecyclerview.getAdapter().notifyItemInserted(adapter.getDataList().size() - 1);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getDataList().size() - 1, adapter.getDataList().size());
                                    }
                                } else {
                                    //找出上一个广告的位置
                                    int lastAdIndex = findLastAdIndex();
                                    if (lastAdIndex != -1) {
                                        // When the last ad is more than adInterval rows behind the
                                        // current page, the ad goes right after the current page.
                                        // Example: last ad 2, interval 3, currentPos 6 gives 5 <
                                        // 6, so the ad goes to index 7. This needs a row after the
                                        // current one.
                                        if (lastAdIndex + adInterval < currentPos) {//当前没有广告，所以要追加。
                                            if (currentPos + 1 < adapter.getDataList().size()) {
                                                BN_Wallpager adItem = new BN_Wallpager();
                                                adItem.mExpressAd = expressAds.get(0);
                                                adapter.getDataList().add(currentPos + 1, adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(currentPos + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(currentPos + 1, adapter.getDataList().size() - (currentPos + 1));
                                            }
                                        } else {
                                            //下一个广告
                                            if (lastAdIndex + adInterval + 1 < adapter.getDataList().size()) {
                                                BN_Wallpager adItem = new BN_Wallpager();
                                                adItem.mExpressAd = expressAds.get(0);
                                                adapter.getDataList().add(lastAdIndex + adInterval + 1, adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(lastAdIndex + adInterval + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(lastAdIndex + adInterval + 1, adapter.getDataList().size() - (lastAdIndex + adInterval + 1));
                                            }
                                        }
                                    } else {//当前没有广告，所以要追加。
                                        if (currentPos + 1 < adapter.getDataList().size()) {
                                            BN_Wallpager adItem = new BN_Wallpager();
                                            adItem.mExpressAd = expressAds.get(0);
                                            //如果源数据长度小于3. 直接在尾部添加一个
                                            final int index = currentPos + 3;
                                            if (index > adapter.getDataList().size() - 1) {
                                                adapter.getDataList().add(adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(adapter.getDataList().size() - 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getDataList().size() - 1, adapter.getDataList().size());
                                            } else {
                                                adapter.getDataList().add(index, adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(index);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(index, adapter.getDataList().size() - index);
                                            }
                                        }
                                    }
                                }
                                //删除当前数据
                                expressAds.remove(0);
                            } else {
                                // Same placement rules as the express branch. This branch runs
                                // only when no express ads are queued.
                                if (currentPos == 0) {//第一个插入，默认插入第3个
                                    BN_Wallpager adItem = new BN_Wallpager();
                                    adItem.mDrawVideoAd = drawAds.get(0);
                                    if (adapter.getDataList().size() > 3) {
                                        adapter.getDataList().add(3, adItem);
                                        mRecyclerview.getAdapter().notifyItemInserted(3);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(3, adapter.getDataList().size() - 3);
                                    } else {
                                        adapter.getDataList().add(adItem);
                                        mRecyclerview.getAdapter().notifyItemInserted(adapter.getDataList().size() - 1);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getDataList().size() - 1, adapter.getDataList().size());
                                    }
                                } else {
                                    //找出上一个广告的位置
                                    int lastAdIndex = findLastAdIndex();
                                    if (lastAdIndex != -1) {
                                        if (lastAdIndex + adInterval < currentPos) {//当前没有广告，所以要追加。
                                            if (currentPos + 1 < adapter.getDataList().size()) {
                                                BN_Wallpager adItem = new BN_Wallpager();
                                                adItem.mDrawVideoAd = drawAds.get(0);
                                                adapter.getDataList().add(currentPos + 1, adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(currentPos + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(currentPos + 1, adapter.getDataList().size() - (currentPos + 1));
                                            }
                                        } else {
                                            //下一个广告
                                            if (lastAdIndex + adInterval + 1 < adapter.getDataList().size()) {
                                                BN_Wallpager adItem = new BN_Wallpager();
                                                adItem.mDrawVideoAd = drawAds.get(0);
                                                adapter.getDataList().add(lastAdIndex + adInterval + 1, adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(lastAdIndex + adInterval + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(lastAdIndex + adInterval + 1, adapter.getDataList().size() - (lastAdIndex + adInterval + 1));
                                            }
                                        }
                                    } else {//当前没有广告，所以要追加。
                                        if (currentPos + 1 < adapter.getDataList().size()) {
                                            BN_Wallpager adItem = new BN_Wallpager();
                                            adItem.mDrawVideoAd = drawAds.get(0);
                                            //如果源数据长度小于3. 直接在尾部添加一个
                                            final int index = currentPos + 3;
                                            if (index > adapter.getDataList().size() - 1) {
                                                adapter.getDataList().add(adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(adapter.getDataList().size() - 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getDataList().size() - 1, adapter.getDataList().size());
                                            } else {
                                                adapter.getDataList().add(index, adItem);
                                                mRecyclerview.getAdapter().notifyItemInserted(index);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(index, adapter.getDataList().size() - index);
                                            }
                                        }
                                    }
                                }
                                //删除当前数据
                                drawAds.remove(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FG_Wallpager_Detail_Recycle.MSG_LOAD_TIMEOUT:
                    int arg1 = msg.arg1;
                    // arg1 of 100 marks a timeout that should not rebind the page.
                    if (arg1 != 100) {
                        bindPage(currentPos, false);
                    }
                    break;
            }
        }
    };

    /**
     * initPlayer runs first, because bindPage, which can run once the recycler is set up, uses the
     * player and its view.
     */
    private void init() {
        initPlayer();
        adapter = new AD_Wallpager_Recycle((AC_Base) getActivity(), wallpagers, currentPageIdentity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialPosition = bundle.getInt(ARG_POSITION, 0);
            page = bundle.getInt(ARG_PAGE, 1);
            cateId = bundle.getString(ARG_CATE_ID, "");

            // The stored page is one lower than the argument, and onLoadMore increments it before
            // each request. An argument of 3 is kept as 2, and the first load-more asks for page
            // 3. Values below 1 end at 0.
            page -= 1;
            if (page < 0) {
                page = 0;
            }

            // The list is read from the "sugarBean" preferences as JSON, with "{}" as the default
            // text.
            String wallpagersJson = new SPUtil(AppContext.getContext(), "sugarBean")
                    .getString(AppConstants.KEY_WALLPAGER_LIST, "{}");
            List<BN_Wallpager> extWallpagers = (List<BN_Wallpager>) JsonUtils.fromJson(wallpagersJson, new TypeToken<List<BN_Wallpager>>() {
            }.getType());
            List<Integer> indices = new ArrayList<>();
            List<BN_Wallpager> checkAds = new ArrayList<>();
            int last = 0;
            // Entries with an empty id are treated as ad rows and dropped. Those before the
            // initial position shift it back so it still points at the same wallpaper. Example:
            // position 5 with empty ids at 1 and 3 gives last = 2, so the position becomes 3.
            for (int i = 0; i < extWallpagers.size(); i++) {
                BN_Wallpager wallpager = extWallpagers.get(i);
                if (TextUtils.isEmpty(wallpager.getId())) {
                    indices.add(i);
                    checkAds.add(wallpager);
                    if (i < initialPosition) last++;
                }
            }
            if (checkAds.size() > 0) {
                extWallpagers.removeAll(checkAds);
            }
            wallpagers.addAll(extWallpagers);
            initialPosition = initialPosition - last >= 0 ? initialPosition - last : 0;

            currentPos = initialPosition;
            initRecycler(currentPos);
        }

        // Non-VIP users get an interstitial on entry. While it shows, touch-window events are
        // posted and AdDisplayHelper.isAdShowing is kept in step with it.
        if (!FG_BtCommonBase.ISVIP) {
            AdDisplayHelper.showInterstitialAdWithCallback(getActivity(), 2, new AdDisplayHelper.AdCallback() {
                @Override
                public void onAdResponse(AdResponse adResponse) {
                    if (adShown) {
                        adResponse.storeToCache();
                    } else if (adResponse != null) {
                        AdInterstitialResponse adInterstitialResponse = (AdInterstitialResponse) adResponse;
                        if (getActivity() != null) {
                            adInterstitialResponse.show(getActivity(), new AdInterstitialResponse.AdInterstitialInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
                                    AdDisplayHelper.isAdShowing = true;
                                }

                                @Override
                                public void onAdDismiss() {
                                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                                    AdDisplayHelper.isAdShowing = false;
                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onAdShowError(int i, String s) {
                                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                                    AdDisplayHelper.isAdShowing = false;
                                }
                            });
                        }
                    }
                }

                @Override
                public void callback() {

                }
            });
        }
        // The exit video is preloaded for exitDetail. If the activity is already gone when it
        // arrives, the response is stored to cache rather than kept.
        AdDisplayHelper.loadFullVideo(getActivity(), AppConstants.AD_EXIT_FULL_VIDEO, new AdDisplayHelper.AdCallback() {
            @Override
            public void onAdResponse(AdResponse adResponse) {
                if (getActivity() == null) {
                    adResponse.storeToCache();
                } else {
                    fullVideoAd = (AdFullVideoResponse) adResponse;
                }
            }

            @Override
            public void callback() {

            }
        });
    }

    /**
     * Null until the preload in init answers. exitDetail then finishes without an ad.
     */
    protected AdFullVideoResponse fullVideoAd;

    /**
     * ClickGuard debounces repeated back presses. Non-VIP users see the preloaded exit video, and
     * the activity finishes when it is dismissed or fails to show. In every other case the
     * activity finishes at once.
     */
    protected void exitDetail() {
        if (ClickGuard.allowClick()) {
            // ISVIP is read right after getUserInfo, the same order used in bindPage, tryDownload
            // and checkSetWallpaper.
            getUserInfo();
            if (!FG_BtCommonBase.ISVIP) {
                if (fullVideoAd != null) {
                    fullVideoAd.show(getActivity(), new AdFullVideoResponse.AdFullVideoInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Marks that the exit ad started, which makes the entry interstitial
                            // callback cache its response instead of showing it.
                            adShown = true;
                            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkip() {

                        }

                        @Override
                        public void onAdDismiss() {
                            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));

                            // The return event is recorded only when the exit video was actually
                            // shown and dismissed.
                            EventTracker.onEvent("details_page_reurn_click");
                            finishActivity();
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                            finishActivity();
                        }
                    });
                } else {
                    finishActivity();
                }
            } else {
                finishActivity();
            }
        }
    }

    /**
     * Starts caching the current source in the background (justLoadAd true, so no loading dialog
     * and no wallpaper change) while the reward video loads. Closing or failing the reward ad sets
     * rewardOk and calls playPendingVideo, which then sets the wallpaper. onReward alone only sets
     * the flag.
     */
    private void showRewardVideo() {
        String rewardAdId = AppConstants.AD_REWARD_VIDEO;
        // The toast is delayed by one second through downloadHandler, which is only used here as a
        // main-thread Handler.
        downloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageToast.show(R.drawable.icon_wallpager_toast);
            }
        }, 1000);
        if (currentWallpager != null)
            prepareVideo(currentWallpager.getSourceUrl(), currentWallpager.isDynamic(), true);
        AdManager.getInstance()
                .loadRewardVideo(getActivity(), rewardAdId, false, new AdStateCallback() {
                    @Override
                    public void onAdClose(String adid) {
                        super.onAdClose(adid);
                        EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                        rewardOk = true;
                        playPendingVideo();
                    }

                    @Override
                    public void onError(String adId, int code, String msg) {
                        super.onError(adId, code, msg);
                        EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                        rewardOk = true;
                        playPendingVideo();
                    }

                    @Override
                    public void onReward(String adid) {
                        LogUtil.log("RewardVideoAd onReward");
                        rewardOk = true;
                        LogUtil.log("激励视频观看完毕 mRewardVideoOk = " + rewardOk);
                    }

                    @Override
                    public void onAdLoad(String adid) {
                        super.onAdLoad(adid);
                    }

                    @Override
                    public void onAdShow(String adid) {
                        super.onAdShow(adid);
                        EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
                    }
                });


    }

    /**
     * Random per instance, so count-down and set-success events meant for another detail page are
     * ignored by the taskId and setTaskId checks.
     */
    public int taskId = UUID.randomUUID().hashCode();
    public int setTaskId = UUID.randomUUID().hashCode();
    /**
     * Number of wallpapers asked for per request in loadMoreWallpagers.
     */
    protected int pageSize = 15;
    protected int initialPosition = 0;
    protected int page = 1;
    protected List<BN_Wallpager> wallpagers = new ArrayList<>();
    /**
     * Queues filled by the ad loaders and drained from the head, one ad per MSG_AD_LOADED message.
     */
    protected List<AdManager.DrawVideoAd> drawAds = new ArrayList<>();
    protected List<AdManager.ExpressAd> expressAds = new ArrayList<>();
    protected String cateId;

    @SuppressLint("LongLogTag")
    private void startRewardVideo() {
        showRewardVideo();
    }

    /**
     * Called on PLAY_EVT_PLAY_END, which makes dynamic wallpapers loop from the start.
     */
    private void seekToStart() {
        if (player != null) {
            player.seek(0);
            player.resume();
        }
    }

    /**
     * The file path is built from the finished download's directory and file name. A "jpg" file
     * type is saved as an image and any other type as a video. Any failure is printed, and no
     * toast is shown.
     */
    private void saveMediaToAlbum() {
        try {
            LoadingDialog.dismiss();
            if (downloadFile == null) {
                return;
            }
            String path = downloadFile.getDirPath() + File.separator + downloadFile.getFileName();
            Log.i("apiJsonfilelocal", path);
            showProgressSafely();
            File file = new File(path);
            if (downloadFile.getFileType().equalsIgnoreCase("jpg")) {
                AlbumUtils.saveImage(AppContext.getContext(), file);
                ToastUtil.show(AppContext.getContext(), "图片已保存到相册");
            } else {
                AlbumUtils.saveVideo(AppContext.getContext(), file);
                ToastUtil.show(AppContext.getContext(), "视频已保存到相册");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
        // This default path is used only when getExternalFilesDir returns null, for example when
        // external storage is unavailable.
        downloadDir = "/Android/data/" + AppContext.getContext().getPackageName() + "/files/Download";
        File f = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (f != null) {
            downloadDir = f.getAbsolutePath();
        }
        // Registering here routes hardware back presses to onKeyDown, so they go through
        // exitDetail and its exit ad.
        if (getActivity() instanceof AC_ContainFGBase) {
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = bindView(R.layout.fg_wallpager_detail_recycle, container);
        view = addChildView(view, "");
        // DLManager gets this page's handler. Events for other pages' downloads are filtered by
        // tag inside the handler.
        DLManager.getInstance(getActivity()).setHandler(downloadHandler);
        ForegroundWatcher.getInstance().addListener(backgroundListener);
        sharedPrefs = new SPUtil(AppContext.getContext(), AppConstants.SP_AD_CONFIG);

        Gson gson = new Gson();
        String configJson = sharedPrefs.getString(AppConstants.KEY_AD_CONFIG, "");
        // adInterval comes from getF3().getN() and watchLimit from getF4().getN(). A missing bean
        // or a non-numeric value leaves the earlier fields as they are, and the exception is only
        // printed.
        try {
            if (!TextUtils.isEmpty(configJson)) {
                BN_AdConfig adConfig = gson.fromJson(configJson, BN_AdConfig.class);
                BN_AdConfig.ParamsBean paramsBean = adConfig.getParams();
                if (paramsBean != null) {
                    BN_AdConfig.ParamsBean.F2Bean f3Bean = paramsBean.getF3();
                    if (f3Bean != null)
                        adInterval = Integer.parseInt(f3Bean.getN());
                    BN_AdConfig.ParamsBean.F2Bean f4Bean = paramsBean.getF4();
                    if (f4Bean != null)
                        watchLimit = Integer.parseInt(f4Bean.getN());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init must come after the config is parsed, because the first bindPage already reads
        // adInterval.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Foreground events no longer reach the destroyed page. The download handler stays, so a
        // download that ends after the page closed is still saved.
        ForegroundWatcher.getInstance().removeListener(backgroundListener);
        if (player != null) {
            player.stopPlay(false);
            player.setVodListener(null);
        }
        // With player null, later callbacks that check player != null skip their pause and resume
        // calls.
        player = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes or keeps the pause according to the play icon, so a page the user paused
            // stays paused after returning.
            updatePlayState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press gives one exit attempt instead of one for down
        // and one for up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitDetail();
        }
    }

    /**
     * Handles the end of the ad countdown dialog started by tryDownload (funType 1) or
     * checkSetWallpaper (funType 2). Only events carrying this page's taskId and ad position 0 are
     * accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCountDownFinishEvent(OnAdCountDownFinishEvent event) {
        if (event == null || event.taskId != taskId
                || event.mAdPosition != 0)
            return;
        if (event.funType == 1) {//下载壁纸
            // If the ad was shown, the download starts with needCheck true, so completion does not
            // save it automatically. The showSuccess branch later saves the kept file, or
            // downloads again if none is kept.
            if (event.adShow) {
                downloadWallpaper(currentPos, true);
            } else if (event.showSuccess) {
                if (downloadFile != null) {
                    saveMediaToAlbum();
                } else {
                    downloadAt(currentPos);
                }
            } else {
                downloadAt(currentPos);
            }
        } else {//设置
            // For setting, a shown ad only starts caching the video. Both later outcomes set
            // rewardOk so that playPendingVideo applies the wallpaper.
            if (event.adShow) {
                if (currentWallpager != null)
                    prepareVideo(currentWallpager.getSourceUrl(), currentWallpager.isDynamic(), true);
            } else if (event.showSuccess) {
                rewardOk = true;
                playPendingVideo();
            } else {
                rewardOk = true;
                playPendingVideo();
            }
        }
    }


    /**
     * Row views post their actions here, each with the row index in data.pos. Every action except
     * show-next first makes that row currentWallpager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WallpagerSpecialLogic data) {
        if (data.taskId == ET_WallpagerSpecialLogic.TASKID_SHOW_NEXT_ITEM) {
            // Moves to the next row only if one exists. On the last row, the same row is scrolled
            // to and bound again.
            if (currentPos < adapter.getDataList().size() - 1) {
                currentPos++;
            }
            mRecyclerview.scrollToPosition(currentPos);
            bindPage(currentPos, false);
        } else if (data.taskId == ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT) { // 点击收藏
            int pos = data.pos;
            currentWallpager = adapter.getDataList().get(pos);
            if (!currentWallpager.isCollected()) {
                EventTracker.onEventWithSourceAndType("details_page_collection", currentWallpager.isDynamic() ? AppConstants.TYPE_DYNAMIC : AppConstants.TYPE_STATIC, currentWallpager.getCategoryName());
            }
            // The collect request needs the row's icon, so nothing is toggled when the row view is
            // not laid out. The tracking event above has already been sent by then.
            View currentView = layoutManager.findViewByPosition(pos);
            if (currentView == null) {
                return;
            }
            ImageView iv_collect = currentView.findViewById(R.id.iv_collect);
            toggleCollect(currentWallpager, iv_collect);
            ET_HomePageDataSpecailLogic logic = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_ADD_EVENT);
            logic.imageid = currentWallpager.getId();
            logic.type = "collect";
            EventBus.getDefault().post(logic);
        } else if (data.taskId == ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_DOWNLOAD) {   // 点击下载
            // Preloads the native ad for the download slot, because true selects the download slot
            // in loadNativeAd.
            loadNativeAd(true);
            int pos = data.pos;
            currentWallpager = adapter.getDataList().get(pos);
            EventTracker.onEventWithSourceAndType("details_page_download", currentWallpager.isDynamic() ? AppConstants.TYPE_DYNAMIC : AppConstants.TYPE_STATIC, currentWallpager.getCategoryName());
            // watchedCount is refreshed here because tryDownload compares it without reading
            // preferences.
            watchedCount = appSharedPreferences.getInt(AppConstants.KEY_FREE_COUNT, 0);
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // When permission is granted later, onPermissionsGranted calls
                // downloadAt(currentPos).
                EasyPermissions.requestPermissions(this, getString(R.string.ring_permission_hint), REQUEST_CODE_DOWNLOAD,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                tryDownload(pos);
            }
        } else if (data.taskId == ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_CLICK) { // 点击壁纸
            int pos = data.pos;
            currentWallpager = adapter.getDataList().get(pos);
            // false selects the set-wallpaper native ad slot.
            loadNativeAd(false);
            EventTracker.onEventWithSourceAndType("details_page_set_wallpaper", currentWallpager.isDynamic() ? AppConstants.TYPE_DYNAMIC : AppConstants.TYPE_STATIC, currentWallpager.getCategoryName());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //6.0才用动态权限
                return;
            }
            // After a permission grant, onPermissionsGranted continues with checkSetWallpaper.
            if (getActivity() != null) {
                if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.ring_permission_hint), REQUEST_CODE_SET_WALLPAPER,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    checkSetWallpaper();
                }
            }
        } else if (data.taskId == ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_SHARE) { // 点击分享
            int pos = data.pos;
            currentWallpager = adapter.getDataList().get(pos);
            // Opens the share dialog with the share title, description and link from string
            // resources and an empty third argument. The row's own data is not passed.
            FG_WeixinShare fgWeixinShare = new FG_WeixinShare();
            Bundle bundle = FG_WeixinShare.createArgs(getResources().getString(R.string.share_title),
                    getResources().getString(R.string.share_desc), "",
                    getResources().getString(R.string.share_url));
            fgWeixinShare.setArguments(bundle);
            fgWeixinShare.show(getChildFragmentManager(), FG_WeixinShare.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeSpecialLogic data) {
        // Switching the top tab elsewhere closes this detail screen.
        if (data.taskId == ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB) {
            finishActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_PaySpecailLogic data) {
        if (data.taskId == ET_PaySpecailLogic.TASKID_WEIXIN_PAY) {
        }
    }


    /**
     * Set by backgroundListener. The play-event handlers pause a video that starts while the app
     * is in the background.
     */
    protected boolean inBackground = false;

    /**
     * Only dynamic pages are paused or resumed. A still image needs nothing, and the player is
     * already paused for it.
     */
    ForegroundWatcher.Listener backgroundListener = new ForegroundWatcher.Listener() {
        @Override
        public void onBecameBackground() {
            LogUtil.log("playevent", "onBecameBackground111111");
            inBackground = true;
            if (wallpagers.get(currentPos).isDynamic()) {
                if (player != null) {
                    LogUtil.log("playevent", "onBecameBackground2222222");
                    player.pause();
                }
            }
        }

        @Override
        public void onBecameForeground() {
            LogUtil.log("playevent", "onBecameForeground1111");
            inBackground = false;
            if (wallpagers.get(currentPos).isDynamic()) {
                if (player != null) {
                    if (!player.isPlaying())
                        player.resume();
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * needCheck false tags the download so downloadHandler saves it to the album on completion.
     */
    protected void downloadAt(int pos) {
        downloadWallpaper(pos, false);
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_vol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_vol://静音
                // mute actually holds the new sound-on value. True turns sound on with the normal
                // icon, and false mutes with the silent icon. The value is then stored as the
                // sound setting.
                boolean mute = !PlayerSettings.getInstance().isSoundOn();
                if (mute) {
                    iv_vol.setImageResource(R.drawable.icon_vol_normal);
                    if (player != null)
                        player.setMute(false);
                } else {
                    iv_vol.setImageResource(R.drawable.icon_vol_slient);
                    if (player != null)
                        player.setMute(true);
                }
                PlayerSettings.getInstance().setSoundOn(mute);
                break;
            case R.id.iv_back:
                EventTracker.onEvent(getActivity(), "fullscreen_wallpaper_return");
                exitDetail();
                break;
            case R.id.iv_more://更多操作
                // The popup gets the current row's author.
                currentWallpager = adapter.getDataList().get(currentPos);
                WallpagerMorePopup wm = new WallpagerMorePopup(getActivity(), currentWallpager.getAuthor(), null);
                wm.show(view);
                break;
        }
    }

    /**
     * No-op when no progress dialog has been created yet.
     */
    protected void updateProgressText(String text) {
        if (progressView != null)
            progressView.showLoadText(text);
    }

    /**
     * The cache config uses downloadDir and CACHE_EXT with at most 15 files. The player retries
     * connecting 100 times, 200 ms apart, and reports progress every 200 ms. Autoplay makes
     * startPlay in bindPage begin playback at once.
     */
    public void initPlayer() {
        videoView = new TXCloudVideoView(getActivity());
        videoView.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        player = new TXVodPlayer(getActivity());
        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        playConfig.setCacheFolderPath(downloadDir);
        playConfig.setCacheMp4ExtName(CACHE_EXT);
        playConfig.setMaxCacheItems(15);
        playConfig.setProgressInterval(200);
        playConfig.setConnectRetryCount(100);
        playConfig.setConnectRetryInterval(200);
        playConfig.setHeaders(new HashMap<String, String>());
        player.setConfig(playConfig);
        player.setAutoPlay(true);
        player.setPlayerView(videoView);
    }

    private void initRecycler(int position) {
        layoutManager = new ViewPagerLayoutManager(getActivity());
        // The recycler gets its own adapter instance built on the same wallpagers list, separate
        // from the adapter field.
        mRecyclerview.setAdapter(new AD_Wallpager_Recycle((AC_Base) getActivity(), wallpagers, currentPageIdentity));
        mRecyclerview.setItemViewCacheSize(1);
        mRecyclerview.setLayoutManager(layoutManager);
        // The jump to the start position is delayed by 500 ms. onInitComplete then binds that
        // position.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerview != null) {
                    mRecyclerview.scrollToPosition(position);
                }
            }
        }, 500);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                currentPos = initialPosition;
                bindPage(initialPosition, true);
            }

            @Override
            public void onPageRelease(boolean isNext, int pagePosition) {
                LogUtil.log("onPageRelease isNext = " + isNext + " position = " + pagePosition
                        + " isPlay = " + player.isPlaying());
            }

            @Override
            public void onPageSelected(int pagePosition, boolean isBottom) {
                // The direction is worked out before currentPos is overwritten, so moving from 4
                // to 5 gives isNext true.
                boolean isNext = currentPos < pagePosition;
                currentPos = pagePosition;
                LogUtil.log("onPageSelected position = " + pagePosition
                        + " mCurrentPosition = " + initialPosition + " isBottom = " + isBottom);
                BN_Wallpager wallpager = wallpagers.get(pagePosition);
                EventTracker.onEventWithSourceAndType("details_page_switch", wallpager.isDynamic() ? AppConstants.TYPE_DYNAMIC : AppConstants.TYPE_STATIC, wallpager.getCategoryName());
                bindPage(pagePosition, isNext);
            }
        });
        // Loads only when the footer allows it and there are rows. The page number is incremented
        // before the request, so a failed request still advances it.
        mRecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mRecyclerview == null) {
                    return;
                }
                Wallpager_LoadMoreFooterView footerView = (Wallpager_LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
                if (footerView.canLoadMore() && mRecyclerview.getAdapter().getItemCount() > 0) {
                    footerView.setStatus(Wallpager_LoadMoreFooterView.Status.LOADING);
                    page++;
                    loadMoreWallpagers();
                }
            }
        });
        mRecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRecyclerview == null) {
                    return;
                }
                // Refresh restarts at page 1, whose result replaces the rows in appendWallpagers.
                page = 1;
                ((Wallpager_LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView()).setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
                loadMoreWallpagers();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Permissions are checked again because the grant callback can report a partial grant. Without
     * them the loading dialog is closed and a hint is shown.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (currentWallpager != null) {
                    checkSetWallpaper();
                }
            } else {
                LoadingDialog.dismiss();
                ToastUtil.show(AppContext.getContext(), "用户没有开启存储权限，影响后续操作");
            }
        } else if (requestCode == REQUEST_CODE_DOWNLOAD) {
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                downloadAt(currentPos);
            } else {
                LoadingDialog.dismiss();
                ToastUtil.show(AppContext.getContext(), "用户没有开启存储权限，影响后续操作");
            }
        }
    }

    /**
     * The settings dialog appears only for permanent denials. Any other denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale("此功能需要存储权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是")
                    .setNegativeButton("否")
                    .build()
                    .show();
        }
    }

    /**
     * 检测壁纸中含有广告 返回索引
     */
    protected int findLastAdIndex() {
        if (wallpagers.size() == 0)
            return -1;
        int lastAdIndex = -1;
        for (int i = wallpagers.size() - 1; i >= 0; i--) {
            if (wallpagers.get(i).mExpressAd != null || wallpagers.get(i).mDrawVideoAd != null) {
                return i;
            }
        }
        return lastAdIndex;
    }

    /**
     * Success appends the new rows through appendWallpagers. Failure stops the refresh spinner,
     * hides the footer and shows the error text.
     */
    protected void loadMoreWallpagers() {
        ApiRequests.getWallpaperList(getContext(), cateId, page, pageSize,
                new HttpCallback<BN_WallpagerBody>(getActivity()) {
                    @Override
                    protected void onSuccess(BN_WallpagerBody data) {
                        wallpagerBody = data;
                        appendWallpagers(data.getList());
                    }

                    @Override
                    protected void onError(BN_Exception excep) {
                        mRecyclerview.setRefreshing(false);
                        ((Wallpager_LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView()).setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
                        ToastUtil.show(AppContext.getContext(), excep.getErrorDesc());
                    }
                }, false, mLifeCycleEvents);
    }

    protected BN_WallpagerBody wallpagerBody;

    /**
     * Ads are requested at full screen width in pixels. Loaded ads join expressAds, and the
     * handler is told in both outcomes so the insertion logic runs either way. Closing an ad
     * removes its row through onAdClose.
     */
    protected synchronized void loadNativeAds(BN_WallpagerBody data, String adPosId, int loadNum, boolean isVideo) {
        int width = ScreenUtil.getScreenWidth(getActivity());
        AdManager.getInstance()
                .loadExpressAds(getActivity(), adPosId, width, loadNum, new AdManager.ExpressAdListener() {
                    @Override
                    public void onLoaded(List<AdManager.ExpressAd> ads) {
                        expressAds.addAll(ads);
                        Message message = new Message();
                        message.what = MSG_AD_LOADED;
                        adHandler.sendMessage(message);
                    }

                    @Override
                    public void onAdClose(String adid) {
                        removeAdById(adid);
                    }

                    @Override
                    public void onError(String adId, int code, String msg) {
                        Message message = new Message();
                        message.what = MSG_AD_LOADED;
                        adHandler.sendMessage(message);
                        LogUtil.log("onError--native" + adId + "," + code + "," + msg);
                    }

                    @Override
                    public void onAdLoad(String adid) {
                    }

                    @Override
                    public void onAdShow(String adid) {
                    }
                });
    }


    /**
     * 根据id删除原生广告数据
     */
    protected void removeAdById(String id) {
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            BN_Wallpager wallpager = adapter.getDataList().get(i);
            if (wallpager.mDrawVideoAd != null || wallpager.mExpressAd != null) {
                if (wallpager.mDrawVideoAd != null) {
                    if (wallpager.mDrawVideoAd.getId().equals(id)) {
                        adapter.getDataList().remove(i);
                        mRecyclerview.getAdapter().notifyDataSetChanged();
                        bindPage(currentPos, false);
                        return;
                    }
                } else {
                    if (wallpager.mExpressAd.getId().equals(id)) {
                        adapter.getDataList().remove(i);
                        mRecyclerview.getAdapter().notifyDataSetChanged();
                        bindPage(currentPos, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * rewardOk is consumed here, so the wallpaper is applied once per grant even when several
     * callbacks set the flag.
     */
    public void playPendingVideo() {
        try {
            if (rewardOk) {
                rewardOk = false;
                if (currentWallpager != null) {
                    if (currentWallpager.isDynamic())
                        startVideo(currentWallpager.getSourceUrl(), true);
                    else {
                        startVideo(currentWallpager.getSourceUrl(), false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the row at position as the active page: it pauses for ad rows, and otherwise shows the
     * cover, starts the video for dynamic wallpapers or loads the image for still ones, and may
     * show a swipe full-screen ad. With no network it shows a toast and still continues.
     */
    private void bindPage(int position, boolean nextState) {
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.network_unnormal_2));
        }
        View currentView = layoutManager.findViewByPosition(position);
        // Returning here also skips the swipeCount increment and the swipe ad check, so only rows
        // that were really bound count as swipes.
        if (currentView == null) {
            return;
        }
        final BN_Wallpager wallpager = wallpagers.get(position);
        if (wallpager.mDrawVideoAd != null || wallpager.mExpressAd != null) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (wallpager.isDynamic()) {
                iv_vol.setVisibility(View.VISIBLE);
                if (PlayerSettings.getInstance().isSoundOn()) {
                    iv_vol.setImageResource(R.drawable.icon_vol_normal);
                } else {
                    iv_vol.setImageResource(R.drawable.icon_vol_slient);
                }
            } else {
                iv_vol.setVisibility(View.GONE);
            }

            EventTracker.onEventWithSourceAndType("details_page_show", wallpager.isDynamic() ? AppConstants.TYPE_DYNAMIC : AppConstants.TYPE_STATIC, wallpager.getCategoryName());
            final RelativeLayout root = currentView.findViewById(R.id.rl_root);
            final ImageView iv_wallpager = currentView.findViewById(R.id.iv_wallpager);
            final View iv_play = currentView.findViewById(R.id.iv_play);
            iv_play.setVisibility(View.GONE);
            String sourceUrl = wallpager.getSourceUrl();
            final RelativeLayout rl_guide = currentView.findViewById(R.id.rl_guide);
            // The guide overlay is shown on the first bound page ever, and the flag is stored at
            // once, so later binds hide it even if the user never tapped.
            SPUtil prefs = new SPUtil(AppContext.getContext(), "sugarBean");
            boolean guideShown = prefs.getBoolean(AppConstants.KEY_GUIDE_SHOWN, false);
            if (!guideShown) {
                rl_guide.setVisibility(View.VISIBLE);
                prefs.put(AppConstants.KEY_GUIDE_SHOWN, true);
                EventTracker.onEventWithSource("details_page_switch_to_guide_show", wallpager.isDynamic() ? AppConstants.TYPE_DYNAMIC : AppConstants.TYPE_STATIC);
            } else {
                rl_guide.setVisibility(View.GONE);
            }
            // A tap on a dynamic page toggles playback. Pausing shows the play icon, and resuming
            // hides both the icon and the cover image.
            root.setOnClickListener(view -> {
                if (!guideShown) {
                    prefs.put(AppConstants.KEY_GUIDE_SHOWN, true);
                    rl_guide.setVisibility(View.GONE);
                }
                if (wallpager.isDynamic()) {
                    if (player != null) {
                        if (player.isPlaying()) {
                            iv_play.setVisibility(View.VISIBLE);
                            player.pause();
                        } else {
                            iv_play.setVisibility(View.GONE);
                            iv_wallpager.setVisibility(View.GONE);
                            player.resume();
                        }
                    }
                }
            });
            iv_wallpager.setVisibility(View.VISIBLE);
            if (wallpager.isDynamic()) {//动态
                // The small image is shown as a cover until the video's first frame arrives, which
                // hides it.
                ImageLoaderManager.getInstance().getLoader().loadImage(getActivity(), wallpager.getSmallUrl(), iv_wallpager, new ImageLoadListener() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        LoadingDialog.dismiss();
                        adHandler.removeMessages(MSG_LOAD_TIMEOUT);
                        ImageCacheUtils.markCached(wallpager.getSmallUrl());
                        iv_wallpager.setImageBitmap(bitmap);
                        wallpager.picLoadSuccess = true;
                        if (progressView != null)
                            progressView.dismissAllowingStateLoss();
                    }
                });
                // The video view is added at index 0 of the root, so it is drawn beneath the cover
                // and the other children.
                attachVideo(root);
                if (player != null) {
                    player.setVodListener(new ITXVodPlayListener() {
                        @Override
                        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                            switch (event) {
                                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                                    iv_wallpager.setVisibility(View.GONE);
                                    LoadingDialog.dismiss();
                                    if (progressView != null)
                                        progressView.dismissAllowingStateLoss();
                                    LogUtil.log("playevent", inBackground + "," + hidden);
                                    if (inBackground)
                                        player.pause();
                                    break;
                                case TXLiveConstants.PLAY_EVT_PLAY_END:
                                    seekToStart();
                                    break;
                                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                                case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                                    try {
                                        // currentPos of -1 is clamped to 0 so the lookup stays in
                                        // range. Playback is paused when the current row is an ad.
                                        int currentIndex = 0;
                                        if (currentPos > 0)
                                            currentIndex = currentPos;
                                        BN_Wallpager wallpaper = adapter.getDataList().get(currentIndex);
                                        if ((wallpaper != null && (wallpaper.mExpressAd != null
                                                || wallpaper.mDrawVideoAd != null))) {
                                            player.pause();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (hidden || inBackground) {
                                        if (player != null)
                                            player.pause();
                                    }
                                    LogUtil.log("playevent2", inBackground + "," + hidden);
                                    break;
                            }
                        }

                        @Override
                        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                        }
                    });
                    // The stored sound setting is applied before each start, because the player is
                    // shared across pages.
                    if (PlayerSettings.getInstance().isSoundOn()) {
                        player.setMute(false);
                    } else {
                        player.setMute(true);
                    }
                    player.startPlay(sourceUrl);
                }
            } else {
                ImageLoaderManager.getInstance().getLoader().loadImage(getActivity(), wallpager.getSourceUrl(), iv_wallpager, new ImageLoadListener() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        LoadingDialog.dismiss();
                        adHandler.removeMessages(MSG_LOAD_TIMEOUT);
                        ImageCacheUtils.markCached(wallpager.getSourceUrl());
                        iv_wallpager.setImageBitmap(bitmap);
                        wallpager.picLoadSuccess = true;
                        if (progressView != null)
                            progressView.dismissAllowingStateLoss();
                    }
                });
                // Still images stop the shared player so a video from the previous page does not
                // keep playing.
                if (player != null)
                    player.pause();
            }
        }

        getUserInfo();
        // Example: adInterval 5, so the bind seeing swipeCount 4 gives 5 % 5 == 0 and loads the
        // swipe video. The page's video is paused while it shows and resumed on dismiss.
        if (AppDataManager.getInstance().isAdAvailable())
            if (adInterval > 0 && !FG_BtCommonBase.ISVIP && (swipeCount + 1) % adInterval == 0) {
                AdDisplayHelper.loadFullVideo(getActivity(), AppConstants.AD_SWIPE_FULL_VIDEO, new AdDisplayHelper.AdCallback() {
                    @Override
                    public void onAdResponse(AdResponse adResponse) {
                        AdFullVideoResponse video = (AdFullVideoResponse) adResponse;
                        if (getActivity() != null) {
                            video.show(getActivity(), new AdFullVideoResponse.AdFullVideoInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
                                    if (player != null)
                                        player.pause();
                                }

                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onSkip() {

                                }

                                @Override
                                public void onAdDismiss() {
                                    if (player != null)
                                        player.resume();
                                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onAdShowError(int i, String s) {
                                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));

                                }
                            });
                        } else {
                            adResponse.storeToCache();
                        }
                    }

                    @Override
                    public void callback() {

                    }
                });
            }
        swipeCount++;
    }

    /**
     * Does nothing while a fragment tagged FG_ProgressViewShow is found. The three show variants
     * differ only in the arguments: download arguments here, none, or set arguments.
     */
    protected void showProgressDialog() {
        final BN_Wallpager wallpager = wallpagers.get(currentPos);
        if (getFragmentManager().findFragmentByTag("FG_ProgressViewShow") != null) {
            return;
        }
        progressView = new FG_ProgressViewShow();
        progressView.setArguments(FG_ProgressViewShow.newDownloadArgs(true, wallpager.isDynamic(), wallpager.getCategoryName()));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(progressView, "FG_ProgressViewShow");
        ft.commitAllowingStateLoss();
    }

    /**
     * A visible play icon means the user paused, so playback stays paused and the cover is shown.
     * Otherwise a stopped player is resumed.
     */
    protected void updatePlayState() {
        View currentView = layoutManager.findViewByPosition(currentPos);
        if (currentView == null) {
            return;
        }
        final BN_Wallpager wallpager = wallpagers.get(currentPos);
        View iv_play = currentView.findViewById(R.id.iv_play);
        ImageView iv_wallpager = currentView.findViewById(R.id.iv_wallpager);
        if (iv_play.getVisibility() != View.GONE) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
            }
            iv_wallpager.setVisibility(View.VISIBLE);
        } else {
            if (player != null) {
                if (!player.isPlaying()) {
                    player.resume();
                }
            }
        }
    }

    protected void showProgressDialogSimple() {
        if (getFragmentManager().findFragmentByTag("FG_ProgressViewShow") != null) {
            return;
        }
        progressView = new FG_ProgressViewShow();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(progressView, "FG_ProgressViewShow");
        ft.commitAllowingStateLoss();
    }

    protected void showProgressDialogWithArgs() {
        final BN_Wallpager wallpager = wallpagers.get(currentPos);
        if (getFragmentManager().findFragmentByTag("FG_ProgressViewShow") != null) {
            return;
        }
        progressView = new FG_ProgressViewShow();
        progressView.setArguments(FG_ProgressViewShow.newSetArgs(true, wallpager.isDynamic(), wallpager.getCategoryName()));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(progressView, "FG_ProgressViewShow");
        ft.commitAllowingStateLoss();
    }

    protected void showProgressSafely() {
        try {
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query string is removed, so URLs that differ only after "?" map to the same cache file.
     * "x/a.mp4?t=1" gives the MD5 of "x/a.mp4" plus ".ldx". A "?" at index 0 is not stripped.
     */
    protected String md5Name(String url) {
        int pos = url.indexOf("?");
        if (pos > 0) {
            url = url.substring(0, pos);
        }
        LogUtil.log("md5Url = " + url);
        return TXCCommonUtil.getMD5(url) + "." + CACHE_EXT;
    }

    /**
     * Set when a reward or countdown has been satisfied, and cleared by playPendingVideo when it
     * applies the wallpaper.
     */
    private boolean rewardOk = false;

    protected void downloadWallpaper(int pos, boolean needCheck) {
        // The file of an earlier download is not this one's.
        downloadFile = null;
        showProgressDialogSimple();
        currentWallpager = adapter.getDataList().get(pos);

        // The extension also acts as the file type that downloadHandler checks, mp4 or jpg, before
        // saving to the album.
        String fileExt = currentWallpager.isDynamic() ? "mp4" : "jpg";
        String url = currentWallpager.getSourceUrl();
        // the tag carries the page identity and whether the file should be saved to the album when done
        DLUtils.startDownload(getActivity(), url, fileExt,
                DLUtils.getDownloadPath(getActivity(), "wallpager"), currentPageIdentity + "" + needCheck);

        // Two events are posted for the download: a download-log entry and a "download" user
        // event, both carrying the wallpaper id.
        ET_HomePageDataSpecailLogic logic = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_ADD_DOWNLOAD_LOG);
        logic.imageid = currentWallpager.getId();
        EventBus.getDefault().post(logic);

        ET_HomePageDataSpecailLogic logic2 = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_ADD_EVENT);
        logic2.imageid = currentWallpager.getId();
        logic2.type = "download";
        EventBus.getDefault().post(logic2);
    }

    /**
     * At most 3 ads are requested at once, so a limit of 5 asks for 3. isVideo chooses between
     * draw-video and express ads.
     */
    protected void loadAdWithFallback(BN_WallpagerBody data, String adPosId, boolean isVideo, int limit) {
        if (limit > 3)
            limit = 3;
        //拉取的数量
        if (isVideo) {
            loadDrawAds(data, adPosId, limit, false);
        } else
            loadNativeAds(data, adPosId, limit, false);
    }

    /**
     * Mirrors loadNativeAds for draw-video ads. Both outcomes send MSG_AD_LOADED, and loaded ads
     * join drawAds.
     */
    protected synchronized void loadDrawAds(final BN_WallpagerBody data, final String adPosId, final int loadNum, boolean isSave) {
        AdManager.getInstance()
                .loadDrawVideoAds(getActivity(), adPosId, loadNum,
                        new AdListCallback() {
                            @Override
                            public void onLoaded(List<AdManager.DrawVideoAd> ads) {
                                super.onLoaded(ads);
                                drawAds.addAll(ads);
                                Message message = new Message();
                                message.what = MSG_AD_LOADED;
                                adHandler.sendMessage(message);
                            }

                            @Override
                            public void onError(String adId, int code, String msg) {
                                super.onError(adId, code, msg);
                                Message message = new Message();
                                message.what = MSG_AD_LOADED;
                                adHandler.sendMessage(message);
                                LogUtil.log("onError--draw" + adId + "," + code + "," + msg);
                            }
                        });

    }

    /**
     * originSlot true uses the primary slot id and false the backup one. If starting the load
     * throws, MSG_AD_LOADED is still sent so the handler runs.
     */
    protected void loadAdSlot(BN_WallpagerBody wallpagerBody, int loadNum, boolean isVideo, boolean originSlot) {
        try {
            String primarySlot = "";
            String backupSlot = "";
            if (isVideo) {
                primarySlot = AppConstants.AD_DRAW_VIDEO;
                backupSlot = AppConstants.AD_DRAW_VIDEO_BACKUP;
            } else {
                primarySlot = AppConstants.AD_NATIVE_EXPRESS;
                backupSlot = AppConstants.AD_NATIVE_EXPRESS_BACKUP;
            }
            loadAdWithFallback(wallpagerBody, originSlot ? primarySlot : backupSlot, isVideo, loadNum);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = MSG_AD_LOADED;
            if (adHandler != null)
                adHandler.sendMessage(message);
        }
    }

    /**
     * Builds the arguments that init reads back. page should be 1 or more, because init lowers it
     * by one and floors it at 0.
     */
    public static Bundle newArgs(int position, int page, String cateId) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_CATE_ID, cateId);
        return args;
    }

    protected void appendWallpagers(List<BN_Wallpager> wallpagers) {
        if (wallpagers == null) return;
        // The parameter hides the field, so this.wallpagers is the stored list and wallpagers is
        // the new page.
        mRecyclerview.setRefreshing(false);
        // A refresh fetches page 1 again, which replaces the rows.
        if (page == 1) {
            this.wallpagers.clear();
            mRecyclerview.getAdapter().notifyDataSetChanged();
        }
        // start is the row count before the new rows are added. Insert and change notices are sent
        // from start + 2 for the new page's length.
        int start = adapter.getDataList().size();
        if (wallpagers != null) {
            this.wallpagers.addAll(wallpagers);
            mRecyclerview.getAdapter().notifyItemRangeInserted(start + 2, wallpagers.size());
            mRecyclerview.getAdapter().notifyItemRangeChanged(start + 2, wallpagers.size());
        }
        Wallpager_LoadMoreFooterView footerView = (Wallpager_LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
        // An empty page marks the end of the list in the footer. Any other page hides the footer
        // so load-more can fire again.
        if (wallpagers.isEmpty()) {
            footerView.setStatus(Wallpager_LoadMoreFooterView.Status.THE_END);
        } else {
            footerView.setStatus(Wallpager_LoadMoreFooterView.Status.GONE);
        }
    }

    /**
     * Fires after a still wallpaper is set through setWallpaperStream, and on any other post
     * carrying this setTaskId. It reports the set to the server, records the event and shows the
     * set result dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnFuncSetSuccessEvent event) {
        LogUtil.log("壁纸设置成功 1");
        if (event.taskId == setTaskId) {
            LogUtil.log("壁纸设置成功 2");
            if (currentWallpager != null)
                submitEvent("WALLPAPER", currentWallpager.getId());
            EventTracker.onEvent(getActivity(), "fullscreen_button_set_wallpaper_completed");
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            progressView = new FG_ProgressViewShow();
            progressView.setArguments(FG_ProgressViewShow.newSetArgs(true, currentWallpager.isDynamic(), currentWallpager.getCategoryName()));
            ft.add(progressView, "FG_ProgressViewShow");
            ft.commitAllowingStateLoss();
            LogUtil.log("壁纸设置成功 4");
        }
    }


    /**
     * A view can have only one parent, so the shared video view is detached from the previous row
     * before it is added to the new one.
     */
    private void attachVideo(ViewGroup itemView) {
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        itemView.addView(videoView, 0);
    }

    /**
     * Does nothing below Android 6.0. Without storage permission it asks with the set-wallpaper
     * code, so a grant resumes through checkSetWallpaper.
     */
    private void startVideo(String url, boolean dynamic) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null) {
                if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.ring_permission_hint), FG_Wallpager_Detail_Recycle.REQUEST_CODE_SET_WALLPAPER,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    prepareVideo(url, dynamic, false);
                }
            }
        }
    }

    /**
     * Dynamic wallpapers: after 300 ms the file path is stored in preferences and the wallpaper
     * service is started with setTaskId. Still wallpapers: the file is streamed into
     * WallpaperManager on a worker thread. In both cases the loading dialog is closed on the UI
     * thread.
     */
    protected void setWallpaperOrSave(boolean dynamic, String absPath) {
        if (dynamic) {
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    SPUtil wallpaperPrefs = new SPUtil(AppContext.getContext(), AppConstants.SP_WALLPAPER);
                    wallpaperPrefs.put(AppConstants.KEY_WALLPAPER_PATH, absPath);
                    setMonSdkUsingReason(true);
                    LdxWallpaperService.startTaskDynamic(getActivity(), setTaskId, dynamic);
                }
            }, 300);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileInputStream in = new FileInputStream(absPath);
                        setWallpaperStream(in);
                        in.close();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(LoadingDialog::dismiss);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Looks for the cached file md5Name(url) in downloadDir. If it exists, it is applied at once
     * unless justLoadAd is set. If not, url, cache file and flags go to VideoCacheTask on a new
     * thread.
     */
    private void prepareVideo(String url, boolean dynamic, boolean justLoadAd) {
        if (!justLoadAd) {
            LoadingDialog.show(getActivity(), "设置中...", false);
        }
        String md5FileName = md5Name(url);
        File cacheFile = new File(downloadDir, md5FileName);
        boolean isVideoFileExist = cacheFile.exists();
        LogUtil.log("视频文件url = " + url + " 视频文件缓存地址 = " + md5FileName + " isVideoFileExist = " + isVideoFileExist);
        if (isVideoFileExist) {
            if (!justLoadAd)
                setWallpaperOrSave(dynamic, cacheFile.getAbsolutePath());
        } else {
            new Thread(new VideoCacheTask(this, url, justLoadAd, cacheFile, dynamic)).start();
        }
    }

    /**
     * Success posts OnFuncSetSuccessEvent with setTaskId, which the matching subscriber above
     * handles. An IOException is only printed and posts no event.
     */
    public void setWallpaperStream(InputStream inputStream) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
        try {
            wallpaperManager.setStream(inputStream);
            OnFuncSetSuccessEvent event = new OnFuncSetSuccessEvent();
            event.taskId = setTaskId;
            EventBus.getDefault().post(event);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Free uses at or above the limit, no available ads, or a VIP account apply the wallpaper at
     * once. Otherwise the countdown dialog opens with funType 2, unless one is already showing.
     * The "set" user event is posted in every case.
     */
    private void checkSetWallpaper() {
        watchedCount = appSharedPreferences.getInt(AppConstants.KEY_FREE_COUNT, 0);
        if (watchedCount >= watchLimit) {
            rewardOk = true;
            playPendingVideo();
        } else {
            getUserInfo();
            if (!AppDataManager.getInstance().isAdAvailable() || FG_BtCommonBase.ISVIP) {
                rewardOk = true;
                playPendingVideo();
            } else {
                if (getFragmentManager().findFragmentByTag(AdCountDownDialogFragment.class.getSimpleName()) == null) {
                    AdCountDownDialogFragment fragment = AdCountDownDialogFragment.newInstance(0, taskId,
                            2, currentWallpager.isDynamic(), currentWallpager.getCategoryName());
                    fragment.show(getFragmentManager(), AdCountDownDialogFragment.class.getSimpleName());
                }
            }
        }
        ET_HomePageDataSpecailLogic logic2 = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_ADD_EVENT);
        logic2.imageid = currentWallpager.getId();
        logic2.type = "set";
        EventBus.getDefault().post(logic2);
    }

    /**
     * Same gate as checkSetWallpaper, using the watchedCount set by the caller. The countdown
     * dialog uses funType 1, so its finish event takes the download branch.
     */
    private void tryDownload(int pos) {
        if (watchedCount >= watchLimit) {
            downloadAt(pos);
        } else {
            getUserInfo();
            if (!AppDataManager.getInstance().isAdAvailable() || FG_BtCommonBase.ISVIP) {
                downloadAt(pos);
            } else {
                currentWallpager = adapter.getDataList().get(pos);
                if (getFragmentManager().findFragmentByTag(AdCountDownDialogFragment.class.getSimpleName()) == null) {
                    AdCountDownDialogFragment fragment = AdCountDownDialogFragment.newInstance(0, taskId,
                            1, currentWallpager.isDynamic(), currentWallpager.getCategoryName());
                    fragment.show(getFragmentManager(), AdCountDownDialogFragment.class.getSimpleName());
                }
            }
        }
    }

    /**
     * The request depends on the current collected flag. Only on success are the flag, the icon
     * and the refresh event updated, and adding also shows the collect dialog. Errors show the
     * message and leave the state unchanged.
     */
    protected void toggleCollect(BN_Wallpager wallpager, ImageView iv_collect) {
        HM_Wallpager_Id hm = new HM_Wallpager_Id();
        hm.imageId = wallpager.getId();
        if (wallpager.isCollected()) {
            ApiRequests.cancelCollect(getActivity(), hm,
                    new HttpCallback<Object>(getActivity()) {
                        @Override
                        protected void onSuccess(Object data) {
                            wallpager.setCollected(false);
                            iv_collect.setImageResource(R.drawable.icon_uncollect);
                            ET_WallpagerSpecialLogic refreshEvent = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH);
                            refreshEvent.mWallpager = wallpager;
                            refreshEvent.pos = currentPos;
                            EventBus.getDefault().post(refreshEvent);
                        }

                        @Override
                        protected void onError(BN_Exception excep) {
                            ToastUtil.show(AppContext.getContext(), excep.getErrorDesc());
                        }
                    }, false, mLifeCycleEvents);
        } else {
            ApiRequests.addCollect(getActivity(), hm,
                    new HttpCallback<Object>(getActivity()) {
                        @Override
                        protected void onSuccess(Object data) {
                            wallpager.setCollected(true);
                            iv_collect.setImageResource(R.drawable.icon_collected);
                            ET_WallpagerSpecialLogic refreshEvent = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH);
                            refreshEvent.mWallpager = wallpager;
                            refreshEvent.pos = currentPos;
                            EventBus.getDefault().post(refreshEvent);
                            progressView = new FG_ProgressViewShow();
                            progressView.setArguments(FG_ProgressViewShow.newCollectFlagArgs(true));
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.add(progressView, "FG_ProgressViewShow");
                            ft.commitAllowingStateLoss();
                        }

                        @Override
                        protected void onError(BN_Exception excep) {
                            ToastUtil.show(AppContext.getContext(), excep.getErrorDesc());
                        }
                    }, false, mLifeCycleEvents);
        }
    }

    /**
     * Results are ignored in both callbacks, and no lifecycle events are passed, so the request is
     * not tied to this page's lifecycle.
     */
    protected void submitEvent(String type, String itemId) {
        ApiRequests.submitEvent(getActivity(), type, itemId, new HttpCallback<Object>(getActivity()) {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            protected void onError(BN_Exception excep) {
            }
        }, false, null);
    }

    /**
     * rememberChoose is a one-element array so the dialog's listeners can share and flip the same
     * flag. A set flag is saved before the reward video starts.
     */
    private void onUnlockConfirm(boolean[] rememberChoose, View v1) {
        if (currentWallpager != null) {
            UnlockRecordUtils.addRecord(2, currentWallpager.getId());
        }
        EventTracker.onEvent("ldx_unlock_page_unlock_click");
        if (rememberChoose[0]) UnlockRecordUtils.saveRememberChoice();
        showRewardVideo();
        unlockDialog.dismiss();
    }


    private void onUnlockQuit(View v1) {
        EventTracker.onEvent("ldx_unlock_page_quit_click");
        unlockDialog.dismiss();
    }

    /**
     * The icon shows the state after the flip: selected when remembering was off before the tap.
     */
    private static void toggleRemember(boolean[] rememberChoose, ImageView iv, View root) {
        if (rememberChoose[0]) {
            iv.setImageResource(R.drawable.icon_remember_unselect);
        } else {
            iv.setImageResource(R.drawable.icon_remember_selected);
        }
        rememberChoose[0] = !rememberChoose[0];
    }

    /**
     * The parameter only picks the slot: true loads the download native ad and false the set ad.
     * The width is the screen minus 30 dp on each side, in dp. A 1080 px screen at density 3 gives
     * 1080 - 180 = 900 px, which is 300 dp. Nothing loads if a response for the slot is already
     * held.
     */
    protected void loadNativeAd(boolean dynamic) {
        getUserInfo();
        if (FG_BtCommonBase.ISVIP)
            return;
        String slot = "";
        if (!dynamic)
            slot = AppConstants.AD_NATIVE_SET;
        else
            slot = AppConstants.AD_NATIVE_DOWNLOAD;
        float screenWidth = UIUtil.getScreenWidth(getActivity());
        float margin = DensityUtil.dp2px(getActivity(), 30.0F);
        float expressWidth = DensityUtil.px2dp(getActivity(), screenWidth - margin * 2.0F);
        if (!AppDataManager.getInstance().hasAdResponse(slot)) {
            String slotId = slot;
            AdSdk.loadNativeExpressAd(getActivity(), slot,
                    new AdRequestConfig.Builder()
                            .setExpressViewAcceptedSize(expressWidth, 0.0F).build(), new AdLoadListener<List<AdNativeExpressResponse>>() {
                        @Override
                        public void onError(String adId, int code, String msg) {

                        }

                        @Override
                        public void onLoaded(List<AdNativeExpressResponse> adResponses) {
                            // Only the first response is kept for the slot.
                            if (adResponses.size() > 0) {
                                AdNativeExpressResponse response = adResponses.get(0);
                                AppDataManager.getInstance().putAdResponse(slotId, response);
                            }
                        }

                    });
        }

    }

}
