/*
 * Shows a full-screen, non-cancelable unlock dialog that offers two routes: watching a rewarded
 * video ad or paying for an item. A rewarded ad is requested as soon as the fragment's activity is
 * created. Tapping unlock either shows that ad at once or starts delayHandler's one-second
 * polling, which gives up after MAX_WAIT_SECONDS. Each exit through finishAndDismiss posts an
 * OnAdCountDownFinishEvent whose showSuccess tells listeners whether to unlock, and onAdShow posts
 * an extra one with adShow set. The pay entry uses a buy item cached in the "sugarBean"
 * preferences or fetched from the server, and payment or user-refresh events close the dialog
 * without unlocking.
 */
package com.quateno.ttldx.ui.fragment.dialog;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.NumberUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.shape.ShapeUtil;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.google.gson.Gson;
import com.quateno.activity.FG_DialogBase;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.bean.eventtypes.ET_PaySpecailLogic;
import com.quateno.bean.pay.BN_BuyItem;
import com.quateno.bean.pay.BN_PayInfo;
import com.quateno.bean.pay.hm.HM_PrePay;
import com.quateno.pay.PayChannel;
import com.quateno.pay.PayManager;
import com.quateno.ttldx.AppDataManager;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.utils.EventTracker;
import app.core.api.common.ApiRequests;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdRewarResponse;
import com.brivario.ckbzdq.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 描述:看广告解锁
 */
public class AdCountDownDialogFragment extends FG_DialogBase {
    public static final String TAG = "AdCountDownDialogFragment";
    private static final String ARG_POSITION_KEY = "arg_ad_position";
    private static final String PAGE_TASK_ID_KEY = "PAGE_TASK_ID";
    private static final String ARG_FUN_TYPE_KEY = "ARG_FUN_TYPE";
    /**
     * Values for funType. Only FUN_TYPE_VIDEO selects AD_POSITION_VIDEO; every other value selects
     * AD_POSITION_OTHER, including the 0 left when the fragment has no arguments.
     */
    public static final int FUN_TYPE_VIDEO = 2;
    public static final int FUN_TYPE_OTHER = 1;
    /**
     * The what code of the poll message; the handler ignores every other code.
     */
    protected static final int MSG_CHECK_AD = 137;
    protected static final int CHECK_DELAY_MS = 1000;
    protected static final int MAX_WAIT_SECONDS = 10;
    /**
     * Counts poll ticks handled by delayHandler. It is never reset, so a second tap continues from
     * the count already reached instead of starting a fresh wait.
     */
    protected int elapsedSeconds;
    /**
     * Set by the load callback. It stays null until the SDK returns an ad and also after a load
     * error, in which case polling runs on to its timeout.
     */
    protected AdRewarResponse adResponse;
    protected int funType;
    protected int adPosition = 0;
    protected int taskId = 0;
    protected boolean adLoaded = true;
    /**
     * Each tick adds one to elapsedSeconds. Example, one tap with no ad and none arriving: ticks
     * at about 1 s to 10 s each reschedule, and the 11th tick, about 11 s after the tap, exceeds
     * MAX_WAIT_SECONDS and calls finishAndDismiss(false). An ad that loads at 3.5 s is shown on
     * the tick at about 4 s, not at load time.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_AD) {
                elapsedSeconds++;
                if (elapsedSeconds > MAX_WAIT_SECONDS) {
                    // 超时后仅处理已有广告，否则直接关闭弹窗（不解锁）
                    if (adResponse != null) {
                        showRewardAd();
                    } else {
                        finishAndDismiss(false);
                    }
                } else {
                    // 计时中：
                    // 1) 如果已有广告则立即展示；
                    // 2) 如果广告尚未返回，则排队下一次检测，形成最多 MAX_WAIT_SECONDS 秒的延时校验。
                    if (adResponse == null) {
                        sendEmptyMessageDelayed(MSG_CHECK_AD, CHECK_DELAY_MS);
                    } else {
                        showRewardAd();
                    }
                }
            }
        }
    };
    private TextView vipTextView;
    /**
     * Preferences named "sugarBean", opened in onCreateDialog. They hold the cached buy item under
     * BUY_JSON and the unlock count key that onAdShow raises.
     */
    SPUtil sugarBeanCache;
    /**
     * The item offered for payment. It stays null until read from the cache or from loadBuyItems,
     * and startPay does nothing while it is null.
     */
    BN_BuyItem buyItem;
    protected boolean isDynamic;
    protected String cateType;
    /**
     * Goal shown in the dialog texts and tested in onAdShow. It stays 5 unless the stored ad
     * config supplies a parseable value.
     */
    int unlockLimit = 5;


    /**
     * Creates a server prepay order for one unit of buyItem at its price. The returned pay data is
     * turned back into JSON and handed to a PayChannel.WEIXIN PayManager, together with a
     * "name#_#price" description and the order number. Completion is not handled here; the dialog
     * closes when an ET_PaySpecailLogic event with TASKID_WEIXIN_PAY arrives.
     */
    private void startPay() {
        if (buyItem == null) {
            return;
        }
        HM_PrePay prePay = new HM_PrePay();
        prePay.setCount(1);
        prePay.setPrice(buyItem.getPrice());
        prePay.setProductItemId(buyItem.getId());
        ApiRequests.prePay(getActivity(), prePay, new HttpCallback<BN_PayInfo>(getActivity()) {
            @Override
            protected void onSuccess(BN_PayInfo data) {
                PayManager payManager = new PayManager(getActivity(), PayChannel.WEIXIN);
                String payData = new Gson().toJson(data.getPayData());
                payManager.pay(payData, buyItem.getName() + "#_#" + buyItem.getPrice(), data.getOrderNo());
            }

            @Override
            protected void onError(BN_Exception ex) {
                // A failed prepay only shows the server's error text; the dialog stays open.
                ToastUtil.show(AppContext.getContext(), ex.getErrorDesc());
            }
        }, false, null);
    }

    /**
     * Fetches the "home" buy items and takes the first one as the offer. It caches that item as
     * JSON under BUY_JSON, so later dialogs read it in onCreateDialog without this request. A null
     * or empty list hides the pay entry; errors are ignored and leave the entry as it was.
     */
    protected void loadBuyItems() {
        ApiRequests.getBuyItems(getActivity(), "home", new HttpCallback<List<BN_BuyItem>>(getActivity()) {
            @Override
            protected void onSuccess(List<BN_BuyItem> items) {
                // The dialog may have closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                if (items != null && items.size() > 0) {
                    vipTextView.setVisibility(View.VISIBLE);
                    buyItem = items.get(0);
                    String buystrings = new Gson().toJson(buyItem);
                    sugarBeanCache.put("BUY_JSON", buystrings);
                    vipTextView.setText(getResources().getString(R.string.unlock_title_5, NumberUtil.formatPrice(buyItem.getPrice())));
                    // Runs after the entry was forced visible above, so a VIP user still gets it
                    // hidden.
                    refreshVipVisibility();
                } else {
                    vipTextView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(BN_Exception ex) {

            }
        }, false, null);
    }

    /**
     * Does nothing when no ad has loaded. The unlock result is reported from onAdDismiss, not
     * onReward, so closing the ad after it was shown counts as success; a show error reports
     * failure.
     */
    protected void showRewardAd() {
        if (adResponse != null) {
            adResponse.show(getActivity(), new AdRewarResponse.AdRewardInteractionListener() {
                @Override
                public void onAdDismiss() {
                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));

                    EventTracker.onEvent("head_poetrait_details_page_rv_quit");
                    finishAndDismiss(true);
                }

                @Override
                public void onReward() {
                }

                @Override
                public void onAdShow() {
                    // Must match the position used in onActivityCreated so the shared entry stored
                    // by onLoaded is the one removed.
                    String positionId = funType == FUN_TYPE_VIDEO ? AppConstants.AD_POSITION_VIDEO : AppConstants.AD_POSITION_OTHER;
                    AppDataManager.getInstance().removeAdResponse(positionId);
                    // 记录当天已解锁次数
                    SPUtil manager = new SPUtil(AppContext.getContext(), "sugarBean");
                    // The count rises on show, before the video is watched. With unlockLimit 5,
                    // the fifth show (stored 4 becomes 5) fires the tracking event; later shows do
                    // not, since only equality is tested.
                    int value = manager.getInt(AppConstants.KEY_UNLOCK_COUNT, 0);
                    manager.put(AppConstants.KEY_UNLOCK_COUNT, (value + 1));
                    if (value + 1 == unlockLimit) {
                        EventTracker.onEvent("unlocked_successfully_on_the_same_day");
                    }
                    EventTracker.onEvent("head_poetrait_details_page_rv_show");
                    // This event sets adShow and leaves showSuccess unset. The unlock result comes
                    // later, from finishAndDismiss in onAdDismiss.
                    OnAdCountDownFinishEvent adCountDownFinishEvent = new OnAdCountDownFinishEvent(adPosition);
                    adCountDownFinishEvent.taskId = taskId;
                    adCountDownFinishEvent.funType = funType;
                    adCountDownFinishEvent.adShow = true;
                    EventBus.getDefault().post(adCountDownFinishEvent);
                    EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdShowError(int code, String message) {
                    // Clears the shared entry for this position so the failed response is not
                    // reused, then closes without unlocking.
                    String positionId = funType == FUN_TYPE_VIDEO ? AppConstants.AD_POSITION_VIDEO : AppConstants.AD_POSITION_OTHER;
                    AppDataManager.getInstance().removeAdResponse(positionId);
                    finishAndDismiss(false);
                }
            });
        }
    }

    /**
     * Reads the arguments written by newInstance with the same keys, including "dyamic". A key
     * that differs on either side falls back to the default given here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            funType = bundle.getInt(ARG_FUN_TYPE_KEY, FUN_TYPE_VIDEO);
            adPosition = bundle.getInt(ARG_POSITION_KEY, 0);
            taskId = bundle.getInt(PAGE_TASK_ID_KEY, 0);
            cateType = bundle.getString("cateType", "");
            isDynamic = bundle.getBoolean("dyamic", false);
        }
        // vipTextView was assigned in onCreateDialog, which runs earlier in the DialogFragment
        // lifecycle. This call therefore has the final say over the visibility that onCreateDialog
        // set from the cache.
        refreshVipVisibility();
        String positionId = funType == FUN_TYPE_VIDEO ? AppConstants.AD_POSITION_VIDEO : AppConstants.AD_POSITION_OTHER;
        // The ad is requested while the dialog is being set up, so it may already be ready when
        // unlock is tapped. The response is also stored in AppDataManager under the same position
        // id.
        AdSdk.loadRewardVideoAd(getActivity(), positionId, null, new AdLoadListener<AdRewarResponse>() {
            @Override
            public void onLoaded(@Nullable AdRewarResponse adRewarResponse) {
                AppDataManager.getInstance().putAdResponse(positionId, adRewarResponse);
                adLoaded = true;
                adResponse = adRewarResponse;
            }

            @Override
            public void onError(String error, int code, String message) {
                adLoaded = false;
            }
        });
        EventTracker.onEventWithSourceAndType("details_page_unlock_show", isDynamic ? AppConstants.SOURCE_DYNAMIC : AppConstants.SOURCE_STATIC, cateType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDismiss. These subscriptions let payment success or a
        // user-data refresh close the dialog.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Makes the window full-screen and transparent with no decor padding; on Android P and
        // later, content may also extend into short-edge display cutouts.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(params);
        }

        @SuppressLint("InflateParams") View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_ad_count_down, null);
        // The unlock count is read once here, so the text shows the value at creation and does not
        // change when onAdShow raises it.
        sugarBeanCache = new SPUtil(AppContext.getContext(), "sugarBean");
        int unlockCount = sugarBeanCache.getInt(AppConstants.KEY_UNLOCK_COUNT, 0);

        // The limit comes from the N value of getF4 in the stored config. Any parse failure,
        // including a non-numeric N, is caught and leaves unlockLimit at 5.
        SPUtil manager = new SPUtil(AppContext.getContext(), AppConstants.PREF_AD_CONFIG);
        Gson gson = new Gson();
        String adConfigJson = manager.getString(AppConstants.KEY_AD_CONFIG, "");
        try{
            if(!TextUtils.isEmpty(adConfigJson)){
                BN_AdConfig adConfig = gson.fromJson(adConfigJson,BN_AdConfig.class);
                BN_AdConfig.ParamsBean paramsBean = adConfig.getParams();
                if(paramsBean != null){
                    BN_AdConfig.ParamsBean.F2Bean unlockConfig = paramsBean.getF4();
                    if(unlockConfig != null){
                         unlockLimit = Integer.parseInt(unlockConfig.getN());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView ivClose = root.findViewById(R.id.iv_close);
        TextView tvTotalCount = root.findViewById(R.id.tv_lock_total_count);
        TextView tvUnLockCount = root.findViewById(R.id.tv_unlock_count);
        TextView unlock = root.findViewById(R.id.tv_unlock);
        vipTextView = root.findViewById(R.id.tv_vip);
        tvTotalCount.setText(getResources().getString(R.string.unlock_title_2, unlockLimit));
        tvUnLockCount.setText(getResources().getString(R.string.unlock_title_4, unlockCount, unlockLimit));


        unlock.setBackgroundDrawable(ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_06), getResources().getColor(R.color.color_06), 0.0F, 22.0F));
        GradientDrawable vipBackground = ShapeUtil.createShape(getActivity(), ShapeUtil.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_06), 1.0F, 22.0F);
        vipTextView.setBackgroundDrawable(vipBackground);
        // A cached offer skips the network request. It is made visible here, and
        // refreshVipVisibility in onActivityCreated hides it again for VIP users.
        String buyjson = sugarBeanCache.getString("BUY_JSON", "");
        if (!TextUtils.isEmpty(buyjson)) {
            buyItem = gson.fromJson(buyjson, BN_BuyItem.class);
            vipTextView.setText(getResources().getString(R.string.unlock_title_5, NumberUtil.formatPrice(buyItem.getPrice())));
            vipTextView.setVisibility(View.VISIBLE);
        } else {
            loadBuyItems();
        }

        // Closes without posting an OnAdCountDownFinishEvent, unlike finishAndDismiss.
        ivClose.setOnClickListener(v -> {
            EventTracker.onEventWithSourceAndType("details_page_unlock_shut_down", isDynamic ? AppConstants.SOURCE_DYNAMIC : AppConstants.SOURCE_STATIC, cateType);
            dismissAllowingStateLoss();
        });

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEventWithSourceAndType("details_page_unlock_immediately_unlock", isDynamic ? AppConstants.SOURCE_DYNAMIC : AppConstants.SOURCE_STATIC, cateType);
                // With no ad yet, this starts the polling in delayHandler instead of failing
                // immediately. A pending check is replaced, so repeated taps keep one poll chain.
                if (adResponse == null) {
                    delayHandler.removeMessages(MSG_CHECK_AD);
                    delayHandler.sendEmptyMessageDelayed(MSG_CHECK_AD, CHECK_DELAY_MS);
                } else {
                    showRewardAd();
                }
            }
        });
        vipTextView.setOnClickListener(v -> {
            EventTracker.onEventWithSource("pay_for_the_entrance_click", AppConstants.SOURCE_PAY_ENTRANCE);
            SPUtil vipManager = new SPUtil(AppContext.getContext(), "USER_INFO");
            vipManager.getBoolean("isLogin", false);
            startPay();

        });
        dialog.setContentView(root);
        // The dialog is not cancelable and key-down of back is consumed, so it closes only through
        // the close button, the ad flow or the subscribed events.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops any pending poll, so no tick can call showRewardAd or finishAndDismiss after the
        // dialog is gone.
        delayHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * On the pay-success task, clears cached ads and closes with showSuccess false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_PaySpecailLogic event) {
        if (event.taskId == ET_PaySpecailLogic.TASKID_WEIXIN_PAY) {
            AppDataManager.getInstance().clearAds();
            refreshVipVisibility();
            finishAndDismiss(false);
        }
    }

    /**
     * VIP state is read from the "USER_INFO" preferences each time, so a payment that updates them
     * is picked up on the next call.
     */
    private void refreshVipVisibility() {
        SPUtil vipManager = new SPUtil(AppContext.getContext(), "USER_INFO");
        boolean isVip = vipManager.getBoolean("isVip", false);
        if (isVip) {
            vipTextView.setVisibility(View.GONE);
        } else {
            vipTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A user-data refresh is handled like payment success: ads are cleared and the dialog closes
     * without unlocking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_HomeSpecialLogic event) {
        if (event.taskId == ET_HomeSpecialLogic.TASKID_REFRESH_USER_DATA) {
            AppDataManager.getInstance().clearAds();
            refreshVipVisibility();
            finishAndDismiss(false);
        }
    }

    /**
     * Full factory. cateType and the dynamic flag are only passed to the tracking events.
     */
    public static AdCountDownDialogFragment newInstance(int position, int pagetaskId, int type, boolean isDynamic, String cateType) {
        AdCountDownDialogFragment fg = new AdCountDownDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FUN_TYPE_KEY, type);
        args.putInt(ARG_POSITION_KEY, position);
        args.putInt(PAGE_TASK_ID_KEY, pagetaskId);
        args.putBoolean("dyamic", isDynamic);
        args.putString("cateType", cateType);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Short factory. taskId, the dynamic flag and cateType fall back to 0, false and "" when read.
     */
    public static AdCountDownDialogFragment newInstance(int position, int type) {
        AdCountDownDialogFragment fg = new AdCountDownDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION_KEY, position);
        args.putInt(ARG_FUN_TYPE_KEY, type);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Posts the result before dismissing, so listeners receive it even if dismissal throws.
     * dismissAllowingStateLoss works after state has been saved, and any other exception is
     * printed and swallowed.
     */
    public void finishAndDismiss(boolean unLock) {
        OnAdCountDownFinishEvent adCountDownFinishEvent = new OnAdCountDownFinishEvent(adPosition);
        adCountDownFinishEvent.taskId = taskId;
        adCountDownFinishEvent.funType = funType;
        adCountDownFinishEvent.showSuccess = unLock;
        EventBus.getDefault().post(adCountDownFinishEvent);
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
