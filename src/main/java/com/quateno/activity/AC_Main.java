/*
 * Runs the app's main screen: a two-tab bottom bar switches between a home fragment and a video
 * fragment inside ll_fragment, and a separate home-data fragment sits in ll_home_data. onCreate
 * first sets up the view and bindings and resets a daily counter. It then starts the config loads,
 * which use the cache or fetch when it is empty, builds the tabs, and finally posts a
 * privacy-check event that chooses between the consent dialog and a launch interstitial. Ad timing
 * runs through adHandler, whose messages are scheduled from ET_WindowTouch events using delays
 * parsed from the ad config cached in SharedPreferences. On the first tab, Back opens an exit
 * dialog with a native ad. Token events clear the USER_INFO preferences and then either refresh
 * the token or restart the activity.
 */
package com.quateno.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import base.core.app.BaseApplication;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.DensityUtil;
import com.common.android.library_common.util_common.DialogManager;
import com.common.android.library_common.util_common.DialogConfig;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.NetworkUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.common.android.library_custom_dialog.CustomDialog;
import com.google.gson.Gson;
import com.quateno.activity.home.FG_Home;
import com.quateno.activity.home.FG_Home_Data;
import com.quateno.activity.video.FG_KS_Video;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.my.BN_Person;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.ttldx.AppDataManager;
import com.quateno.ttldx.callback.AdBatchCallback;
import com.quateno.upgrade.UpgradeManager;
import com.quateno.utils.AdDisplayHelper;
import com.quateno.utils.AppUtils;
import com.quateno.utils.DateUtils;
import com.quateno.utils.EventTracker;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.brivario.ckbzdq.R;

import app.net.api.AppManager;
import app.core.api.common.ApiRequests;
import app.net.system.SystemRequests;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Uses handler and mLifeCycleEvents, which are not declared here and so are inherited through
 * AC_Main_Base.
 */
public class AC_Main extends AC_Main_Base {
    protected static final String TAG = "AC_Main";
    /**
     * Passed with the storage permission request; onRequestPermissionsResult never checks the
     * request code and matches results by permission name instead.
     */
    private static final int REQUEST_CODE_STORAGE = 1024;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_tab_bottom;
    @BindView(R.id.ll_tab_1)
    LinearLayout ll_tab_1;
    @BindView(R.id.ll_tab_2)
    LinearLayout ll_tab_2;
    @BindView(R.id.tv_tab_1)
    TextView tv_tab_1;
    @BindView(R.id.tv_tab_2)
    TextView tv_tab_2;

    /**
     * selectTab makes the selected tab's line VISIBLE and the other INVISIBLE, so both lines keep
     * their layout space and the bar does not shift.
     */
    @BindView(R.id.view_tab_line_1)
    View view_line_1;

    @BindView(R.id.view_tab_line_2)
    View view_line_2;

    /**
     * IS_BACK_TO_HOME is set on the restart intent built for TASKID_TOKEN_LESS.
     */
    public static final String IS_BACK_TO_HOME = "is_back_to_home";
    public static final String IS_BACK_TO_FIND = "is_back_to_find";
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";

    /**
     * Holds 0 or 1. onClick and handleBackPress set it before calling selectTab. initTabs calls
     * selectTab(0) without setting it and relies on the field's default of 0.
     */
    protected int selectedTab;
    /**
     * Filled in onCreate from R.array.tab_fragment_tag before initTabs runs. showFragment indexes
     * it from 0 up to fragments.length - 1, so the array needs at least two entries.
     */
    private String[] tabFragmentTags = null;
    /**
     * Replaced with new instances by every initTabs call. An instance is added only when no
     * fragment with its tag is already in the manager; otherwise the existing tagged fragment is
     * shown and the new instance stays unattached.
     */
    private Fragment[] fragments;
    private FragmentManager fragmentManager;

    private long lastBackTime;

    // 广告
    protected static final int MSG_FULL_VIDEO_AD = 102;
    /**
     * What adHandler does for each code: MSG_FULL_VIDEO_AD shows a full-screen video ad and
     * MSG_HOME_AD shows a cached interstitial.
     */
    protected static final int MSG_HOME_AD = 119;
    protected static final int MSG_RESERVED = 136;

    // 广告
    private int firstAdDelay;
    /**
     * Delays in seconds, read from the n values of the cached config's F2, F7 and F8 entries.
     * firstAdDelay times MSG_FULL_VIDEO_AD and secondAdDelay times MSG_HOME_AD. The default of 0
     * means the matching message is never posted.
     */
    private int secondAdDelay;
    private int thirdAdDelay;

    /**
     * Created by ButterKnife.bind in onCreate and released in onDestroy. It stays null if onCreate
     * fails before binding, which is why onDestroy checks for null.
     */
    Unbinder unbinder;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. isVip is read from USER_INFO only when a message fires, so a VIP
     * flag set after scheduling still suppresses the ad.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SPUtil spUtils = new SPUtil(BaseApplication.getContext(), "USER_INFO");
            boolean isVip = spUtils.getBoolean("isVip", false);
            switch (msg.what) {
                case MSG_FULL_VIDEO_AD:
                    if (isVip) {
                        return;
                    }
                    AdDisplayHelper.showFullVideoAdOrLoad(AC_Main.this, new String[]{AppConstants.AD_FULL_VIDEO_PRIMARY, AppConstants.AD_FULL_VIDEO_SECONDARY, AppConstants.AD_FULL_VIDEO_TERTIARY, AppConstants.AD_FULL_VIDEO_QUATERNARY}, AppConstants.AD_FULL_VIDEO_PRIMARY, new AdFullVideoResponse.AdFullVideoInteractionListener() {

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdShowError(int code, String error) {

                        }

                        @Override
                        public void onSkip() {

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onAdDismiss() {
                            // onEventMainThread(ET_WindowTouch) below handles TASK_TOUCH_WINDOW by
                            // clearing and re-posting both ad messages, so closing one full-video
                            // ad starts the countdown to the next.
                            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
                        }

                        @Override
                        public void onAdClick() {

                        }
                    });
                    break;
                case MSG_HOME_AD:
                    if (isVip) {
                        return;
                    }
                    AdDisplayHelper.showCachedInterstitialAd(AC_Main.this, "首页");
                    break;
            }
        }

    };

    private AdManager.ExpressAd nativeAd;
    protected boolean adConfigLoaded = false;

    /**
     * On the first call from onCreate fragments is null, so nothing is removed. Later calls remove
     * the old instances in one transaction before creating new ones. commitAllowingStateLoss
     * avoids the exception a plain commit throws after the activity state has been saved.
     */
    private void initTabs() {
        fragmentManager = getSupportFragmentManager();
        if (null != fragments && fragments.length > 0) {
            fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        fragments = new Fragment[] {
                new FG_Home(), new FG_KS_Video()
        };
        // Needs tabFragmentTags to be loaded already, because showFragment looks fragments up by
        // tag; onCreate loads the array before it calls initTabs.
        selectTab(0);
    }

    /**
     * 退出应用的挽留弹窗
     */
    CustomDialog dialog;
    /**
     * Builds a non-cancelable dialog from dialog_exit_hint. tv_sure only dismisses it and leaves
     * the app running. tv_cancel records the launch flag, logs an event, clears notifications and
     * exits the app. The dialog is stored in the dialog field, which showPrivacyDialog also
     * assigns.
     */
    private void showExitDialog() {
        // 组装提示内容
        View exitHintView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_hint, null);
        TextView title = exitHintView.findViewById(R.id.tv_title);
        RelativeLayout ad_root = exitHintView.findViewById(R.id.rl_ad_root);
        RelativeLayout ad = exitHintView.findViewById(R.id.rl_ad);
        TextView tv_sure = exitHintView.findViewById(R.id.tv_sure);
        TextView tv_cancel = exitHintView.findViewById(R.id.tv_cancel);

        // If creating or showing the dialog throws, the exception is only printed. The button
        // listeners are still attached and the exit ad still starts loading.
        try {
            dialog = DialogManager.getInstance(AC_Main.this).createDialog(null, null, null, null, null, exitHintView, null, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil prefs = new SPUtil(BaseApplication.getContext(), "sugarBean");
                // Setting SP_KEY_LAUNCHED here means later privacy checks take the branch that
                // passes 274 to showInterstitialAd instead of the first-launch branch.
                prefs.put(AppConstants.SP_KEY_LAUNCHED, true);
                EventTracker.onEvent(BaseApplication.getContext(), "quit_app");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes every notification this app has posted before the app exits.
                notificationManager.cancelAll();
                // The exit flag on AppManager is set before ActivityMgr finishes the activities.
                AppManager.getInstance().setExit(true);
                ActivityMgr.getInstance().exitApp(true);
            }
        });
        // Runs after the dialog is built. It either renders a native ad into rl_ad or leaves the
        // inflated layout unchanged.
        loadExitAd(ad, ad_root, title);
    }

    /**
     * The body text comes from the app config entry copy/privacy, or from the string resource
     * private_hint_3 with the app name filled in. Two clickable spans open H5 pages whose
     * addresses come from the doc config entries. Disagreeing only shows a toast, and because the
     * dialog is non-cancelable it stays on screen until the user agrees.
     */
    private void showPrivacyDialog() {
        String agreementParam = AppUtils.getAppConfigValue("copy", "privacy");
        // 记体验SDK上报
        EventTracker.onEvent(AC_Main.this, "privacy_policy_view");
        // 组装提示内容
        View privateView = LayoutInflater.from(this).inflate(R.layout.dialog_private_hint, null);
        TextView tv_cancel = privateView.findViewById(R.id.tv_cancel);
        TextView tv_sure = privateView.findViewById(R.id.tv_sure);
        TextView tv_private_content = privateView.findViewById(R.id.tv_private_content);
        if (TextUtils.isEmpty(agreementParam) || !agreementParam.contains("用户协议")) {
            agreementParam = this.getResources().getString(
                    R.string.private_hint_3,
                    this.getResources().getString(R.string.app_name));
        }
        String content = agreementParam;
        // Both link ranges are fixed offsets from "用户协议", which is why a configured text without
        // it gives way to the bundled one above. Example: a match at 10 colours and links 10–14
        // and 15–20, skipping the one character at 14.
        int titleIndex = content.indexOf("用户协议");
        // The text must contain "用户协议" and have at least ten characters starting at it; otherwise
        // the span bounds fall outside the text. This applies to the bundled resource as well.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(content);
        spBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocl_color)),
                titleIndex, titleIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocl_color)),
                titleIndex + 5, titleIndex + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the two links would not respond.
        tv_private_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Opens the user-agreement page only when doc/userProtocalValue is non-empty. Both
        // analytics events are logged on every tap, whether or not a page opens.
        spBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String value = AppUtils.getAppConfigValue("doc", "userProtocalValue");
                String name = AppUtils.getAppConfigValue("doc", "userProtocalName");
                if (!TextUtils.isEmpty(value)) {
                    H5_PageForward.h5ForwardToH5Page(AC_Main.this,
                            value, name, 2023, true);
                }
                // 记体验SDK上报
                EventTracker.onEvent(BaseApplication.getContext(), "button_user_agreement");
                EventTracker.onEventSelf("user_agreement_click");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link in the same colour as the ForegroundColorSpan over the same
                // range, and turns off the underline that ClickableSpan draws by default.
                ds.setColor(getResources().getColor(R.color.protocl_color));
                ds.setUnderlineText(false);
            }
        }, titleIndex, titleIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the span above but for the privacy-policy link, using the doc/privacyProtocal
        // config keys and the second range.
        spBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String value = AppUtils.getAppConfigValue("doc", "privacyProtocalValue");
                String name = AppUtils.getAppConfigValue("doc", "privacyProtocalName");
                if (!TextUtils.isEmpty(value)) {
                    H5_PageForward.h5ForwardToH5Page(AC_Main.this,
                            value, name, 2023, true);
                }
                // 记体验SDK上报
                EventTracker.onEvent(BaseApplication.getContext(), "button_privacy_policy");
                EventTracker.onEventSelf("private_policy_click");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.protocl_color));
                ds.setUnderlineText(false);
            }
        }, titleIndex + 5, titleIndex + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_private_content.setText(spBuilder);
        // A transparent highlight colour stops a tapped link from showing a selection background.
        tv_private_content.setHighlightColor(getResources().getColor(R.color.transparent));
        try {
            dialog = DialogManager.getInstance(AC_Main.this).createDialog(null, null, null, null, null, privateView, null, null, false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            EventTracker.onEventSelf("private_policy_popup");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Does not dismiss the dialog. It reports agreePrivacy=0 and shows a toast, so the only
        // way forward is the agree button.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET_HomePageDataSpecailLogic ev = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                ev.key = "agreePrivacy";
                ev.value = "0";
                EventBus.getDefault().post(ev);
                EventTracker.onEvent("startpage_button_disagree");
                String hint = "点击“同意并继续”后，方可继续使用" + getResources().getString(R.string.app_name) + "提供的服务！";
                ToastUtil.show(BaseApplication.getContext(), hint);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET_HomePageDataSpecailLogic ev = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                ev.key = "agreePrivacy";
                ev.value = "1";
                EventBus.getDefault().post(ev);
                EventTracker.onEvent("startpage_button_agree");
                // 记体验SDK上报
                EventTracker.onEventSelf("private_policy_argee_click");
                SPUtil prefs = new SPUtil(BaseApplication.getContext(), "sugarBean");
                // Written before the dialog closes. The next TASKID_CHECK_PRIVATE_DIALOG reads
                // this flag and skips the dialog. Agreeing does not post that event again, so the
                // launch interstitial branch does not run in this session.
                prefs.put("AGREE_PRIVATE_FLAG", true);
                // Android 6.0 android.permission.WRITE_EXTERNAL_STORAGE
                checkStoragePermission(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 按返回键
     *
     * @return true:消费了需要返回
     */
    private boolean handleBackPress() {
        // Both branches return true, so Back never reaches super.onKeyDown and never finishes the
        // activity. On tab 1 it returns to tab 0; on tab 0 it opens the exit dialog.
        if (selectedTab != 0) {
            selectedTab = 0;
            selectTab(0);
            return true;
        } else {
            showExitDialog();
            return true;
        }
    }

    /**
     * Only indexes 0 and 1 are handled; any other value changes nothing and does not call
     * showFragment. The selected tab's text gets color_06 and the other gets color_03.
     */
    protected void selectTab(int tabIndex) {
        if (tabIndex == 0) {
            view_line_1.setVisibility(View.VISIBLE);
            view_line_2.setVisibility(View.INVISIBLE);
            tv_tab_1.setTextColor(getResources().getColor(R.color.color_06));
            tv_tab_2.setTextColor(getResources().getColor(R.color.color_03));
            showFragment(tabIndex);
        } else if (tabIndex == 1) {
            view_line_1.setVisibility(View.INVISIBLE);
            view_line_2.setVisibility(View.VISIBLE);
            tv_tab_1.setTextColor(getResources().getColor(R.color.color_03));
            tv_tab_2.setTextColor(getResources().getColor(R.color.color_06));
            showFragment(tabIndex);
        }
    }

    /**
     * 这是每次冷启动都会检查的接口
     */
    protected void fetchAppConfig() {
        // Each cache is fetched only while it is empty. Once it is stored, this method never
        // refreshes it, so server changes are seen only after the stored value is cleared.
        SPUtil adConfigPrefs = new SPUtil(BaseApplication.getContext(), AppConstants.SP_AD_CONFIG);
        String strContent = adConfigPrefs.getString(AppConstants.SP_KEY_AD_CONFIG, "");
        if (TextUtils.isEmpty(strContent)) {
            String marketing = AppInfoUtil.getMetaData(AC_Main.this, "UMENG_CHANNEL");
            String version_code = "1.0.0";
            SystemRequests.loadAdConfig(this, marketing, version_code, AdManager.getInstance().getSdkVersion(), AppInfoUtil.getDeviceId(BaseApplication.getContext()), "YOUR_APP_KEY", new HttpCallback<BN_AdConfig>(AC_Main.this) {
                @Override
                protected void onSuccess(BN_AdConfig dataBean) {
                    SPUtil prefs = new SPUtil(BaseApplication.getContext(), AppConstants.SP_AD_CONFIG);
                    String resp = new Gson().toJson(dataBean);
                    // Stored as Gson JSON of the BN_AdConfig bean. The TASK_TOUCH_WINDOW handler
                    // parses it back with the same class. The posted TASKID_REFRESH_AD_CONFIG is
                    // not acted on by this class's subscriber.
                    prefs.put(AppConstants.SP_KEY_AD_CONFIG, resp);
                    EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_REFRESH_AD_CONFIG));
                }

                // A failure leaves the cache empty, so the fetch is tried again the next time this
                // method runs.
                @Override
                protected void onError(BN_Exception e) {
                }

            }, false, null);
        }

        // 应用配置
        String appConfig = new SPUtil(BaseApplication.getContext(), "APP_CONFIG_INFO").getString("SP_APP_CONFIG_KEY", "");
        // Cached as a JSON map under SP_APP_CONFIG_KEY. Unlike the ad config request, a failure
        // here shows the server's error description in a toast.
        if (TextUtils.isEmpty(appConfig)) {
            ApiRequests.getAppConfig(AC_Main.this, new HttpCallback<Map<String, String>>(AC_Main.this) {
                @Override
                protected void onSuccess(Map<String, String> resp) {
                    String json = new Gson().toJson(resp);
                    SPUtil prefs = new SPUtil(BaseApplication.getContext(), "APP_CONFIG_INFO");
                    prefs.put("SP_APP_CONFIG_KEY", json);
                }

                @Override
                protected void onError(BN_Exception e) {
                    ToastUtil.show(BaseApplication.getContext(), e.getErrorDesc());
                }
            }, false, mLifeCycleEvents);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(AC_Main.class.getSimpleName() + " requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
    }



    /**
     * selectedTab is set before selectTab so that handleBackPress knows which tab is showing.
     * Tapping the current tab runs showFragment again, which simply re-shows the same fragment.
     */
    @OnClick({R.id.ll_tab_1, R.id.ll_tab_2})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_1:
                selectedTab = 0;
                selectTab(0);
                break;
            case R.id.ll_tab_2:
                selectedTab = 1;
                selectTab(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundResource(R.color.color_05);

        EventBus.getDefault().register(AC_Main.this);

        // AppManager may hold an already inflated content view. A view can have only one parent,
        // so it is detached first. If setContentView still throws, the exception is caught and the
        // layout is inflated from resources instead.
        View view = AppManager.getInstance().getContentView();
        if (view != null) {
            try {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                setContentView(view);
            } catch (Exception e) {
                setContentView(R.layout.ac_main);
                e.printStackTrace();
            }

        } else {
            setContentView(R.layout.ac_main);
        }

        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Sets the shared DialogManager's colours and icons before any dialog in this activity is
        // created.
        DialogConfig dialogStyle = new DialogConfig.Builder(AC_Main.this)
                .backgroundColor(android.R.color.white)
                .titleColor(R.color.color_01)
                .warningIcon(android.R.drawable.ic_dialog_alert).infoIcon(android.R.drawable.ic_dialog_info)
                .contentColor(R.color.color_02).buttonColor(R.color.color_01).build();
        DialogManager.getInstance(AC_Main.this).setConfig(dialogStyle);

        // Android 8.0 上不锁定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Binding looks up the @BindView ids in the content view set above, so it must come after
        // setContentView.
        unbinder = ButterKnife.bind(AC_Main.this);
        tabFragmentTags = getResources().getStringArray(R.array.tab_fragment_tag);

        // Compares the stored record date with today's date in the same format. On a first run, or
        // on any day after the stored one, the strings differ, so SP_KEY_DAILY_COUNT goes back to
        // 0 and today's date is stored.
        SPUtil spUtils = new SPUtil(BaseApplication.getContext(), "sugarBean");
        String createDay = spUtils.getString(AppConstants.SP_KEY_RECORD_DATE, "");
        String today = DateUtils.formatDateByPattern(new Date(), DateUtils.FORMAT_DATE);
        if (TextUtils.isEmpty(createDay) || !today.equals(createDay)) {
            spUtils.put(AppConstants.SP_KEY_DAILY_COUNT, 0);
            spUtils.put(AppConstants.SP_KEY_RECORD_DATE, today);
        }

        // The requests run in the background and are not awaited, so the code below runs with
        // whatever is already cached.
        fetchAppConfig();

        initTabs();
        parseIntentExtras(getIntent());
        // The upgrade check runs 1000 ms later on the inherited handler; onDestroy clears that
        // handler so the check is not run after the activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.getInstance(AC_Main.this).checkUpgrade(true);
            }
        }, 1000);

        // FG_Home_Data goes into ll_home_data, which is separate from the tab container
        // ll_fragment. replace removes any fragment already in that container first.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ll_home_data, new FG_Home_Data());
        ft.commitAllowingStateLoss();

        // The subscriber uses ThreadMode.MAIN and this post is made on the main thread, so
        // EventBus delivers it directly. The privacy check therefore runs before onCreate returns.
        EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_CHECK_PRIVATE_DIALOG));
    }

    @Override
    protected void onDestroy() {
        // Detaches the shared content view from this window so that a later AC_Main instance can
        // attach it again in onCreate.
        try {
            View view = AppManager.getInstance().getContentView();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Pending ads and the upgrade check would otherwise run on the finished activity.
        adHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (null != unbinder) {
            unbinder.unbind();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ET_TokenLogic event) {
        if (event.taskId == ET_TokenLogic.TASKID_TOKEN_INVALIDE) {
            final SPUtil util = new SPUtil(AC_Main.this, "USER_INFO");
            util.clear();
            ApiRequests.refreshToken(AC_Main.this, new HttpCallback<BN_Person>(AC_Main.this) {
                @Override
                protected void onSuccess(BN_Person dataBean) {
                    util.put("S_USER_PASSPORTID", dataBean.getUid());
                    util.put("S_USER_TOKEN", dataBean.getToken());
                }

                @Override
                protected void onError(BN_Exception e) {
                    ToastUtil.show(BaseApplication.getContext(), e.getErrorDesc());
                }
            }, false, mLifeCycleEvents);
        } else if (event.taskId == ET_TokenLogic.TASKID_NETWORK_INVALIDE) {
            // The server's error description is added to the toast only when the device reports a
            // connection.
            if (NetworkUtil.isConnected(AC_Main.this)) {
                ToastUtil.show(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string
                        .server_error) + event.getErrorDesc());
            } else {
                ToastUtil.show(BaseApplication.getContext(), BaseApplication.getContext().getResources().getString(R.string
                        .server_error));
            }
        } else if (event.taskId == ET_TokenLogic.TASKID_TOKEN_LESS) {
            // isLogin is read before USER_INFO is cleared. The flag on AppManager is changed only
            // when that stored value was false.
            boolean isLogin = new SPUtil(AC_Main.this, "USER_INFO").getBoolean("isLogin", false);
            if (!isLogin) {
                AppManager.getInstance().setLoggedIn(false);
            }
            new SPUtil(AC_Main.this, "USER_INFO").clear();
            Intent intent = new Intent(AC_Main.this, AC_Main.class);
            // With CLEAR_TOP and SINGLE_TOP, an AC_Main instance already in the task receives the
            // intent through onNewIntent instead of being recreated. The activities above it are
            // finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AC_Main.IS_BACK_TO_HOME, true);
            intent.putExtra("needLogin", true);
            AC_Main.this.startActivity(intent);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntentExtras(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 存储卡写权限埋点
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // 存储卡写权限-用户允许
                    EventTracker.onEvent("storagepermissions_button_allow");
                } else {
                    // 存储卡写权限-用户禁止
                    EventTracker.onEvent("storagepermissions_button_prohibit");
                }
            }
            if (permission.equals(Manifest.permission.READ_CONTACTS)) {
                // 通讯录权限埋点
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // 通讯录权限-用户允许
                    EventTracker.onEvent("contactpermissions_button_allow");
                } else {
                    // 通讯录权限-用户禁止
                    EventTracker.onEvent("contactpermissions_button_prohibit");
                }
            }
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                int result = grantResults[i];
            }
        }

    }

    /**
     * 处理intent的数据
     *
     * @param intent intent数据
     */
    private void parseIntentExtras(Intent intent) {
        if (null != intent) {
            intent.getBooleanExtra(IS_BACK_TO_FIND, false);
            intent.getBooleanExtra(FROM_NOTIFICATION, false);
            intent.getIntExtra("linkType", 0);
            intent.getBooleanExtra("first", false);
        }
    }

    /**
     * Hides every tab fragment found by tag, then shows the one at position, adding it with its
     * tag if it is missing. For example, the first call with 0 adds FG_Home, a later call with 1
     * hides FG_Home and adds FG_KS_Video, and going back to 0 hides both and shows FG_Home.
     */
    protected void showFragment(int position) {
        fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment tabFragment = fragmentManager.findFragmentByTag(tabFragmentTags[i]);
            if (tabFragment != null) {
                ft.hide(tabFragment);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tabFragmentTags[position]);
        if (null == fragment) {
            ft.add(R.id.ll_fragment, fragments[position], tabFragmentTags[position]);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        // Runs the commit at once so that the next findFragmentByTag sees the added fragment;
        // otherwise a quick second call could try to add the same instance again.
        fragmentManager.executePendingTransactions();
    }


    /**
     * Loads the exit ad only when AppDataManager reports ads available and the user is not VIP.
     * The title is hidden while the ad loads. With no ad or a VIP user, the inflated layout is
     * shown unchanged.
     */
    private void loadExitAd(RelativeLayout ad, RelativeLayout ad_root, TextView title) {
        boolean isVip = new SPUtil(BaseApplication.getContext(), "USER_INFO").getBoolean("isVip", false);
        if (AppDataManager.getInstance().isAdAvailable() && !isVip) {
            title.setVisibility(View.GONE);
            // Render width is the screen width minus 50 dp on each side, converted to dp.
            // Example at density 3.0: 1080 px − 300 px = 780 px, i.e. 260 dp.
            float renderWidth = DensityUtil.px2dp(this, (net.lucode.hackware.magicindicator.buildins.UIUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 50.0F) * 2.0F));
            try {
                // Requests a count of 1 for AD_EXIT_NATIVE. onLoaded keeps the first ad in
                // nativeAd and renders it into rl_ad.
                AdManager.getInstance().loadExpressAds(AC_Main.this, AppConstants.AD_EXIT_NATIVE, renderWidth, 1, new AdBatchCallback() {
                    @Override
                    public void onLoaded(List<AdManager.ExpressAd> qbNativeList) {
                        nativeAd = qbNativeList.get(0);
                        nativeAd.render(ad);

                    }

                    @Override
                    public void onError(String adId, int code, String error) {
                        super.onError(adId, code, error);
                        // On failure the whole ad area is hidden and the title shows again.
                        ad_root.setVisibility(View.GONE);
                        title.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WindowTouch event) {
        if (event.taskId == ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW) {
            if (adHandler != null) {
                adHandler.removeMessages(MSG_FULL_VIDEO_AD);
                adHandler.removeMessages(MSG_HOME_AD);
            }
        } else if (event.taskId == ET_WindowTouch.TASK_TOUCH_WINDOW) {
            if (adHandler != null) {
                // adConfigLoaded is set only when F2 is present, so without F2 the cached JSON is
                // parsed again on every touch event. A non-numeric n stops parsing at that field,
                // and delays already parsed keep their values.
                if (!adConfigLoaded) {
                    SPUtil util = new SPUtil(BaseApplication.getContext(), AppConstants.SP_AD_CONFIG);
                    Gson gson = new Gson();
                    String response = util.getString(AppConstants.SP_KEY_AD_CONFIG, "");
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            BN_AdConfig bean = gson.fromJson(response, BN_AdConfig.class);
                            BN_AdConfig.ParamsBean params = bean.getParams();
                            if (params != null) {
                                BN_AdConfig.ParamsBean.F2Bean f2Bean = params.getF2();
                                BN_AdConfig.ParamsBean.F2Bean f7Bean = params.getF7();
                                BN_AdConfig.ParamsBean.F2Bean f8Bean = params.getF8();
                                if(f2Bean != null) {
                                    firstAdDelay = Integer.parseInt(f2Bean.getN());
                                    adConfigLoaded = true;
                                }
                                if(f7Bean != null) {
                                    secondAdDelay = Integer.parseInt(f7Bean.getN());
                                }
                                if(f8Bean != null) {
                                    thirdAdDelay = Integer.parseInt(f8Bean.getN());
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adHandler.removeMessages(MSG_FULL_VIDEO_AD);
                adHandler.removeMessages(MSG_HOME_AD);
                LogUtil.d("delay_n", firstAdDelay + "");
                if (firstAdDelay != 0) {
                    adHandler.sendEmptyMessageDelayed(MSG_FULL_VIDEO_AD, firstAdDelay * 1000);
                }
                if (secondAdDelay != 0) {
                    adHandler.sendEmptyMessageDelayed(MSG_HOME_AD, secondAdDelay * 1000);
                }
            }
        }
    }

    /**
     * Returns true below API 23 or when storage write is already granted. Otherwise it starts the
     * request and returns false, and the result arrives in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(boolean requestFlag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 存储卡写权限
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionList.isEmpty()) {//说明打开权限没有全部开
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                //申请权限
                ActivityCompat.requestPermissions(AC_Main.this, permissions, REQUEST_CODE_STORAGE);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_AC_Main_SpecialLogic event) {
        if (event.taskId == ET_AC_Main_SpecialLogic.TASKID_CHECK_PRIVATE_DIALOG) {
            SPUtil prefs = new SPUtil(BaseApplication.getContext(), "sugarBean");
            boolean agreePrivate = prefs.getBoolean("AGREE_PRIVATE_FLAG", false);
            String privacyConfig = AppUtils.getAppConfigValue("common", "showPrivacy");
            if (!TextUtils.isEmpty(privacyConfig) && !"1".equals(privacyConfig)) {
                prefs.put("AGREE_PRIVATE_FLAG", true);
                agreePrivate = true;
            }
            if (!agreePrivate) {
                showPrivacyDialog();
            } else {
                SPUtil launchPrefs = new SPUtil(BaseApplication.getContext(), "sugarBean");
                boolean flag = launchPrefs.getBoolean(AppConstants.SP_KEY_LAUNCHED, false);
                if (!flag) {
                    launchPrefs.put(AppConstants.SP_KEY_LAUNCHED, true);
                    AdDisplayHelper.showInterstitialAd(this, 273);
                } else {
                    AdDisplayHelper.showInterstitialAd(this, 274);
                }
            }
            // 热启动展示
        } else if (event.taskId == ET_AC_Main_SpecialLogic.TASKID_SHOW_HOT_LAUNCHER_AD) {
            LogUtil.d("展示热启动【插屏or全屏】");
            // The hot-launch event always passes 275 to showInterstitialAd; it does not check the
            // consent flag.
            AdDisplayHelper.showInterstitialAd(this, 275);
        }
    }
}
