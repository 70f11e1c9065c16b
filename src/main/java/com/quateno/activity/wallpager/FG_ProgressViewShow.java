/*
 * A full-screen dialog fragment that shows a looping GIF and percentage text while a wallpaper or
 * avatar is being processed. It then switches to one of three completion states (download, collect
 * or set) and, for non-VIP users when ads are available, may load a native express ad into its
 * panel. onCreateDialog inflates the layout, binds every view into fields, wires the close, volume
 * and change buttons, and queues a 30-second auto-dismiss message on the shared handler.
 * onActivityCreated runs after that: it reads the arguments built by the static new...Args
 * factories and, if one completion flag is set, jumps straight to its state. The public
 * showLoadText and show...Complete methods let the host update progress and switch state;
 * onDismiss cancels any pending dismiss message and stops the GIF.
 */
package com.quateno.activity.wallpager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.DensityUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.shape.ShapeUtil;
import com.quateno.activity.FG_DialogBase;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.ttldx.AppDataManager;
import com.quateno.ttldx.callback.AdBatchCallback;
import com.quateno.ttldx.service.LdxWallpaperService;
import com.quateno.utils.EventTracker;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.AdManager;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 下载进度条显示
 * <p>
 * 设置数据
 * <p>
 * 下载数据
 */
public class FG_ProgressViewShow extends FG_DialogBase {
    /**
     * Message code used for both the 30-second and the 2-second auto-dismiss, so removing messages
     * with this code cancels both at once.
     */
    protected static final int DISMISS_MESSAGE = 0x88;

    /**
     * Queued once per dialog in onCreateDialog and counted from dialog creation, not from when a
     * completion state is reached.
     */
    protected static final int DISMISS_DELAY_MS = 30000; // 30秒后自动消失
    /**
     * Kept so onDismiss can pause and stop the animation; it stays null if the GIF resource fails
     * to decode.
     */
    protected GifDrawable loadingDrawable = null;

    /**
     * Completion flags read from the arguments in onActivityCreated; if several are set, set wins
     * over collect, which wins over download.
     */
    protected boolean setComplete;
    /**
     * Chooses the dynamic or static event type for tracking and, in the set state, whether the
     * volume panel and ad container are shown.
     */
    protected boolean dynamic;
    protected String categoryName;
    protected boolean downloadComplete;
    protected boolean collectComplete;
    /**
     * When true, the download state never shows an ad, and the handler posts an extra wallpaper
     * event before closing.
     */
    protected boolean fromAvatar;//是否是头像
    protected ImageView loadingIcon;
    protected TextView loadingText;
    protected TextView descText;
    protected RelativeLayout hadVolLayout, noVolLayout;
    protected LinearLayout volSetLayout;

    // ad
    protected RelativeLayout noAdLayout;
    /**
     * Ad panel shown in place of noAdLayout when an ad may be displayed; each completion method
     * shows exactly one of the two.
     */
    protected CardView adContainer;
    /**
     * Receives the completion message text for the current state.
     */
    protected TextView successHint;
    protected RelativeLayout adRoot;
    protected RelativeLayout adLayout;
    protected TextView changeText;
    /**
     * Set by each completion method; until then a tap on the content view does nothing, so the
     * progress state cannot be closed by tapping.
     */
    protected boolean done;
    /**
     * Ad unit for the collect state; an empty value falls back to AD_UNIT_COLLECT.
     */
    protected String unitId;

    /**
     * Last express ad delivered by loadExpressAds, held in a field after it is rendered.
     */
    private AdManager.ExpressAd nativeAd;

    /**
     * The dynamic flag is stored under the key "dynmaic", and onActivityCreated reads it with the
     * same spelling, so the two must change together.
     */
    public static Bundle newDownloadArgs(boolean complete, boolean dynamic, String categoryName) {
        Bundle args = new Bundle();
        args.putBoolean("downloadComplete", complete);
        args.putBoolean("dynmaic", dynamic);
        args.putString("categoryName", categoryName);
        return args;
    }

    /**
     * Same shape as newDownloadArgs, but it sets the set-wallpaper flag, which onActivityCreated
     * checks first.
     */
    public static Bundle newSetArgs(boolean complete, boolean dynamic, String categoryName) {
        Bundle args = new Bundle();
        args.putBoolean("setComplete", complete);
        args.putBoolean("dynmaic", dynamic);
        args.putString("categoryName", categoryName);
        return args;
    }

    /**
     * Carries no unit id, so the collect state falls back to the default collect ad unit.
     */
    public static Bundle newCollectFlagArgs(boolean isCollect) {
        Bundle args = new Bundle();
        args.putBoolean("collectComplete", isCollect);
        return args;
    }

    /**
     * Supplies a specific ad unit for the collect state; passing an empty or null id behaves like
     * newCollectFlagArgs.
     */
    public static Bundle newCollectArgs(boolean isCollect, String unitId) {
        Bundle args = new Bundle();
        args.putBoolean("collectComplete", isCollect);
        args.putString("unitId", unitId);
        return args;
    }

    /**
     * The avatar flag is stored as "fromAvator", the key onActivityCreated reads; no dynamic flag
     * is written, so it reads as false.
     */
    public static Bundle newAvatarDownloadArgs(boolean isDownloadComplete, String categoryName) {
        Bundle args = new Bundle();
        args.putBoolean("downloadComplete", isDownloadComplete);
        args.putBoolean("fromAvator", true);
        args.putString("categoryName", categoryName);
        return args;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment; on DISMISS_MESSAGE it closes the dialog, first posting the download-success event
     * when this is an avatar.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DISMISS_MESSAGE) {
                if (fromAvatar) {
                    EventBus.getDefault().post(new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_DOWNLOAD_SUCCESS_INTER));
                }
                // Allows state loss because a delayed message can arrive after the host has
                // already saved its state.
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Download-complete state: swaps the icon and text, logs success by avatar or dynamic/static
     * type, then either shows an ad or queues a 2-second auto-dismiss. For example, a non-VIP user
     * with ads available and fromAvatar false gets the ad panel and no short timer, so only the
     * 30-second message, a tap or the close button ends it.
     */
    public void showDownloadComplete(boolean dynamic, String categoryName) {

        // Enables tap-to-dismiss on the content view.
        done = true;

        // loadingText is null before onCreateDialog runs; the icon and description views are
        // assumed present whenever it is set.
        if (loadingText != null) {
            loadingIcon.setImageResource(R.drawable.icon_download_complete);
            loadingText.setText(getResources().getString(R.string.download_complete));
            loadingText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            // 24sp for the completion message, against the 36sp that showLoadText uses for
            // percentages.
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }

        if (fromAvatar) {
            EventTracker.onEventWithType("head_poetrait_details_page_download_successful", categoryName);
        } else {
            if (dynamic) {
                EventTracker.onEventWithSourceAndType("details_page_download_successful", AppConstants.EVENT_TYPE_DYNAMIC, categoryName);
            } else {
                EventTracker.onEventWithSourceAndType("details_page_download_successful", AppConstants.EVENT_TYPE_STATIC, categoryName);
            }
        }

        // Without views there is nothing to show yet.
        if (successHint == null) {
            return;
        }
        successHint.setText(getResources().getString(R.string.download_complete));

        // VIP status comes from the USER_INFO preferences and defaults to non-VIP.
        SPUtil userInfo = new SPUtil(AppContext.getContext(), "USER_INFO");
        boolean isVip = userInfo.getBoolean("isVip", false);
        if (AppDataManager.getInstance().isAdAvailable() && !isVip) {
            // 如果是头像 不显广告
            if (fromAvatar) {
                // Avatars skip the ad even when one is allowed; the dialog closes after 2 seconds,
                // and the handler posts the avatar success event on the way out.
                handler.sendEmptyMessageDelayed(DISMISS_MESSAGE, 2000);
                noAdLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
            } else {
                noAdLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                // showAd repeats the availability and VIP check before using the download ad unit.
                showAd(adLayout, adRoot,  AppConstants.AD_UNIT_DOWNLOAD);
            }
        } else {
            handler.sendEmptyMessageDelayed(DISMISS_MESSAGE, 2000);
            noAdLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Collect-complete state: same icon and text swap as the download state, then either an ad or
     * a 2-second auto-dismiss. It writes to successHint without a null check, so the views from
     * onCreateDialog must already exist.
     */
    public void showCollectComplete() {

        done = true;

        if (loadingText != null) {
            loadingIcon.setImageResource(R.drawable.icon_download_complete);
            loadingText.setText(getResources().getString(R.string.collect_complete));
            loadingText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }

        successHint.setText(getResources().getString(R.string.collect_complete));

        SPUtil userInfo = new SPUtil(AppContext.getContext(), "USER_INFO");
        boolean isVip = userInfo.getBoolean("isVip", false);
        if (AppDataManager.getInstance().isAdAvailable() && !isVip) {
            noAdLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            // An empty unitId, as produced by newCollectFlagArgs, selects AD_UNIT_COLLECT.
            showAd(adLayout, adRoot, TextUtils.isEmpty(unitId) ? AppConstants.AD_UNIT_COLLECT : unitId);
        } else {
            handler.sendEmptyMessageDelayed(DISMISS_MESSAGE, 2000);
            noAdLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Set-wallpaper state: shows the completion text, hides the change button on the first
     * successful set only, and logs the event. For dynamic wallpapers it reveals the volume choice
     * panel and the ad container. No short auto-dismiss is queued here, so the dialog stays open
     * until a tap, a button or the 30-second message closes it.
     */
    public void showSetComplete() {

        done = true;

        if (loadingText != null) {
            loadingIcon.setImageResource(R.drawable.icon_download_complete);
            loadingText.setText(getResources().getString(R.string.set_complete));
            loadingText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }

        SPUtil prefs = new SPUtil(AppContext.getContext(), "sugarBean");
        // The first-set flag in the sugarBean preferences defaults to true and is written false
        // right after, so only the first set ever hides the change button.
        if (prefs.getBoolean(AppConstants.KEY_FIRST_SET_COMPLETE, true)) {
            changeText.setVisibility(View.GONE);
            prefs.put(AppConstants.KEY_FIRST_SET_COMPLETE, false);
        }

        if (dynamic) {
            EventTracker.onEventWithSourceAndType("details_page_set_wallpaper_successful", AppConstants.EVENT_TYPE_DYNAMIC, categoryName);
        } else {
            EventTracker.onEventWithSourceAndType("details_page_set_wallpaper_successful", AppConstants.EVENT_TYPE_STATIC, categoryName);
        }

        successHint.setText(getResources().getString(R.string.set_complete));

        // Dynamic wallpapers get the volume panel alongside the ad container; static ones get only
        // the no-ad layout.
        if (dynamic) {
            volSetLayout.setVisibility(View.VISIBLE);
            noAdLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            noAdLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a progress string such as "45%" at 36sp with the description visible; the call is
     * ignored until the views exist.
     */
    public void showLoadText(String text) {
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            loadingText.setText(text);
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
        }
    }

    /**
     * Runs after onCreateDialog, so the view fields are already bound. It reads the arguments,
     * starts the loading GIF and, if a completion flag was passed, jumps straight to that state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            setComplete = args.getBoolean("setComplete", false);
            dynamic = args.getBoolean("dynmaic", false);
            // Missing keys fall back to false or an empty string, so a dialog with no arguments
            // stays in progress mode.
            categoryName = args.getString("categoryName", "");
            downloadComplete = args.getBoolean("downloadComplete", false);
            collectComplete = args.getBoolean("collectComplete", false);
            unitId = args.getString("unitId", "");
            fromAvatar = args.getBoolean("fromAvator", false);
        }

        // Progress starts at 0% before any showLoadText call.
        loadingText.setText("0%");

        try {
            // The GIF plays at 0.8x speed and repeats up to 1800 times; if decoding throws,
            // loadingDrawable stays null and the icon keeps its image from the layout.
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.load);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.setImageDrawable(gifDrawable);
            loadingDrawable = gifDrawable;
            gifDrawable.setSpeed(0.8f);
            gifDrawable.setLoopCount(1800);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 这里判断是否  需要先显示 如果需要 直接显示 否则显示进度条
        if (setComplete) {
            showSetComplete();
        } else if (collectComplete) {
            showCollectComplete();
        } else if (downloadComplete) {
            showDownloadComplete(dynamic, categoryName);
        }

    }

    /**
     * Builds a transparent, full-screen, non-cancelable dialog, binds all views into fields, wires
     * the buttons and queues the 30-second auto-dismiss.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (window != null) {
            View view = window.getDecorView();
            // With zero decor padding, the content can reach the window edges.
            view.setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            // On Android P and later, the window may extend into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(params);
        }

        // Inflated without a parent; setContentView attaches it further down.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fg_progress_download_dialog, null);

        loadingIcon = contentView.findViewById(R.id.iv_rotate);
        loadingText = contentView.findViewById(R.id.tv_load);
        descText = contentView.findViewById(R.id.tv_desc);

        volSetLayout = contentView.findViewById(R.id.ll_wall_vol_set);

        noVolLayout = contentView.findViewById(R.id.rl_no_vol);
        hadVolLayout = contentView.findViewById(R.id.rl_had_vol);

        // Both volume buttons share this single drawable instance.
        GradientDrawable noVolShapeDrawable = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_06), getResources().getColor(R.color.color_06), 0f, 22);
        noVolLayout.setBackgroundDrawable(noVolShapeDrawable);
        hadVolLayout.setBackgroundDrawable(noVolShapeDrawable);

        // Mute choice: stores the volume flag as false, notifies the wallpaper service, posts a
        // refresh event with volOpen false, then closes the dialog.
        noVolLayout.setOnClickListener(v -> {
            SPUtil prefs = new SPUtil(AppContext.getContext(), "sugarBean");
            prefs.put(AppConstants.KEY_WALLPAPER_VOLUME, false);
            LdxWallpaperService.sendVolumeChange(getActivity(), false);
            ET_HomeSpecialLogic logic = new ET_HomeSpecialLogic(ET_HomeSpecialLogic.TASKID_REFRESH_VOL_SET);
            logic.volOpen = false;
            EventBus.getDefault().post(logic);
            dismissAllowingStateLoss();
        });

        // Sound-on choice, mirroring the mute handler with true.
        hadVolLayout.setOnClickListener(v -> {
            SPUtil prefs = new SPUtil(AppContext.getContext(), "sugarBean");
            prefs.put(AppConstants.KEY_WALLPAPER_VOLUME, true);
            LdxWallpaperService.sendVolumeChange(getActivity(), true);
            ET_HomeSpecialLogic logic = new ET_HomeSpecialLogic(ET_HomeSpecialLogic.TASKID_REFRESH_VOL_SET);
            logic.volOpen = true;
            EventBus.getDefault().post(logic);
            dismissAllowingStateLoss();
        });

        changeText = contentView.findViewById(R.id.tv_change);
        GradientDrawable changeShapeDrawable = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_06), getResources().getColor(R.color.color_06), 0f, 22);
        changeText.setBackgroundDrawable(changeShapeDrawable);
        // Logs a click, posts a tab-change event with pos 2, then closes the dialog.
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("details_page_set_wallpaper_successful_head_poetrait_click");
                ET_HomeSpecialLogic logic = new ET_HomeSpecialLogic(ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB);
                logic.pos = 2;
                EventBus.getDefault().post(logic);
                dismissAllowingStateLoss();
            }
        });

        noAdLayout = contentView.findViewById(R.id.rl_no_ad);
        adContainer = contentView.findViewById(R.id.frame_ad_container);

        ImageView closeImg = contentView.findViewById(R.id.iv_close);
        // Logs a quit event only in the set flow, then cancels the pending auto-dismiss before
        // closing.
        closeImg.setOnClickListener(v -> {
            if (setComplete) {
                EventTracker.onEvent("details_page_set_wallpaper_successful_quit");
            }
            handler.removeMessages(DISMISS_MESSAGE);
            dismissAllowingStateLoss();
        });

        successHint = contentView.findViewById(R.id.tv_success_hint);
        adRoot = contentView.findViewById(R.id.rl_ad_root);
        adLayout = contentView.findViewById(R.id.rl_ad);
        // A tap anywhere on the content closes the dialog only after a completion state has set
        // done.
        contentView.setOnClickListener(v -> {
            if (done) {
                handler.removeMessages(DISMISS_MESSAGE);
                dismissAllowingStateLoss();
            }
        });

        dialog.setContentView(contentView);
        // Together with the key listener below, this means only the buttons, a tap after
        // completion or a timer can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed on ACTION_DOWN; other keys and the back key's ACTION_UP
                // are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        // Queued on every creation, so it also fires if no completion state is ever reached.
        handler.sendEmptyMessageDelayed(DISMISS_MESSAGE, DISMISS_DELAY_MS);

        return dialog;
    }

    /**
     * Cancels any pending dismiss message, so the handler does not act on a closed dialog, and
     * stops the loading GIF if it was created.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (handler != null) {
            handler.removeMessages(DISMISS_MESSAGE);
        }

        if (loadingDrawable != null) {
            loadingDrawable.pause();
            loadingDrawable.stop();
        }
    }

    /**
     * Shows one native express ad in layout. A cached response for adId is used if present and
     * removed from the cache once shown or on a show error; otherwise one ad is loaded. If the ad
     * is dismissed or fails to load, the whole parent panel is hidden.
     */
    private void showAd(RelativeLayout layout, RelativeLayout parent, final String adId) {
        SPUtil userInfo = new SPUtil(AppContext.getContext(), "USER_INFO");
        boolean isVip = userInfo.getBoolean("isVip", false);
        if (AppDataManager.getInstance().isAdAvailable() && !isVip) {

            // 判断是否有广告缓存
            if (AppDataManager.getInstance().hasAdResponse(adId)) {
                AdNativeExpressResponse response = (AdNativeExpressResponse) AppDataManager.getInstance().getAdResponse(adId);
                response.show(layout, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AppDataManager.getInstance().removeAdResponse(adId);
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismiss(AdNativeExpressResponse adNativeExpressResponse) {
                        parent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        AppDataManager.getInstance().removeAdResponse(adId);
                    }
                });
            } else {

                // The ad width is the screen width less 30dp on each side, converted back to dp;
                // for example, a 1080px screen at density 3 gives (1080 - 180) / 3 = 300dp.
                float screenWidth = UIUtil.getScreenWidth(getActivity());//获取屏幕宽度
                float padding = DensityUtil.dp2px(getActivity(), 30);
                final float imgWidth = DensityUtil.px2dp(getActivity(), screenWidth - padding * 2);

                try {

                    // Requests a single ad, and onLoaded renders the first entry of the list into
                    // layout.
                    AdManager.getInstance().loadExpressAds(getActivity(), adId, imgWidth, 1, new AdBatchCallback() {
                        @Override
                        public void onLoaded(List<AdManager.ExpressAd> nativeList) {
                            nativeAd = nativeList.get(0);
                            nativeAd.render(layout);
                        }

                        @Override
                        public void onError(String adId, int code, String errorStr) {
                            super.onError(adId, code, errorStr);
                            // On a load failure the panel is hidden, so no empty ad frame remains.
                            parent.setVisibility(View.GONE);
                        }
                    });


                } catch (Exception e) {
                    // An exception from the request is only printed, and the ad panel stays as it
                    // is.
                    e.printStackTrace();
                }
            }
        }
    }
}
