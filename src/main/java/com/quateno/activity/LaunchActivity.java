/*
 * Launch screen that caches startup configuration, asks for privacy consent on first run, shows
 * one splash ad and then moves on to the next screen. onCreate starts the config requests and then
 * either shows the privacy dialog or calls loadSplashAd. Agreeing runs checkStoragePermissions and
 * then onPrivacyAgreed, either at once or from onRequestPermissionsResult; onPrivacyAgreed starts
 * the SDKs and loads the first-launch ad. Each ad result is appended to adResponses, and
 * showSplashAd acts only while that list holds exactly one entry; its outcomes end in
 * enterMainPage, which posts delayed navigation and finishes. The paused and adLoaded flags, the
 * AGREE_PRIVATE_FLAG entry in the "sugarBean" preferences and a 15-second fallback coordinate
 * these steps.
 */
package com.quateno.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.DialogConfig;
import com.common.android.library_common.util_common.DialogManager;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_custom_dialog.CustomDialog;
import com.google.gson.Gson;
import com.quateno.activity.guide.FG_Guide_Select_Catelog;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.VideoBean;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.eventtypes.ET_LaunchLogic;
import com.quateno.bean.home.BN_VideoBg;
import com.quateno.bean.my.BN_Person;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.utils.AdDisplayHelper;
import com.quateno.utils.AppUtils;
import com.quateno.utils.EventTracker;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.AdSdkConfig;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdSdk;
import com.qb.report.EventReporter;
import com.brivario.ckbzdq.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.core.api.common.ApiRequests;
import app.net.system.SystemRequests;
import app.net.api.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
public class LaunchActivity extends AC_Base {
    /**
     * Intent extra key read in onCreate; true selects the hot-launch ad slot and makes
     * scheduleEnterMain post an event to the main screen instead of starting a new activity.
     */
    public static final String LAUNCH_FLAG_EXTRA = "extra_launch_flag";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it
     * and looks for WRITE_EXTERNAL_STORAGE in the result array instead.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1024;

    /**
     * Timeout in milliseconds passed to every splash ad load in loadSplashAd.
     */
    private static final int AD_TIMEOUT_MS = 5000;
    /**
     * Main-thread handler that runs both the 15-second fallback and the delayed navigation; a
     * cold-start navigation clears every pending callback on it.
     */
    private Handler handler = new Handler();
    /**
     * onPause sets paused and onResume clears it; adLoaded is set when an ad loads, so onResume
     * can navigate if the ad finished while the activity was in the background.
     */
    private boolean launchFlag = false, paused, adLoaded;//是否为热启动
    private FrameLayout adContainer;
    private ImageView bottomLogo;
    private ImageView splashImage;
    /**
     * videoBean, linkType and fromNotification are read from the launch intent and passed
     * unchanged to AC_Main on a cold start.
     */
    private VideoBean videoBean;
    private int linkType;
    private boolean fromNotification;
    /**
     * Consent saved before this launch, read once in onCreate; onPrivacyAgreed does not update it
     * and sets agreedThisSession instead.
     */
    boolean privacyAgreed;
    /**
     * Set by onPrivacyAgreed; when true, scheduleEnterMain opens the guide screen instead of
     * AC_Main.
     */
    protected boolean agreedThisSession;
    protected boolean splashFinished;
    /**
     * USER_INFO preferences; loadUserInfo writes the uid, token and creation time, and onCreate
     * checks the uid to decide whether to fetch the user.
     */
    private SPUtil userInfoPrefs;
    private long startTime;

    /**
     * Holds one entry per finished ad load, with null for a failure; showSplashAd and the
     * 15-second fallback both test for a size of exactly 1.
     */
    protected List<AdSplashResponse> adResponses = new ArrayList<>();
    /**
     * Set just before finish() in the scheduled navigation.
     */
    protected boolean launched = false;
    /**
     * Created in showPrivacyDialog; the agree button dismisses it and onPrivacyAgreed dismisses it
     * again.
     */
    CustomDialog privacyDialog;

    /**
     * Sends two requests whose results are serialized with Gson and stored in shared preferences
     * for later screens; both error callbacks are empty, so a failure leaves whatever values were
     * cached before.
     */
    private void loadStartupData() {
        // 加载广告配置
        SystemRequests.loadAdConfig(this, AppInfoUtil.getMetaData(this, "UMENG_CHANNEL"), "1.0.0", AdManager.getInstance().getSdkVersion(), AppInfoUtil.getDeviceId(AppContext.getContext()), "YOUR_APP_KEY",
                new HttpCallback<BN_AdConfig>(this) {
                    @Override
                    protected void onSuccess(BN_AdConfig data) {
                        // The whole ad config is stored as one JSON string under AD_CONFIG_KEY and
                        // replaces the previous value.
                        SPUtil preHelper = new SPUtil(AppContext.getContext(), AppConstants.AD_CONFIG_PREFS);
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        preHelper.put(AppConstants.AD_CONFIG_KEY, json);
                    }

                    @Override
                    protected void onError(BN_Exception error) {

                    }
                }, false, null);
        //视频背景

        ApiRequests.getVideoBackgrounds(this, new HttpCallback<List<BN_VideoBg>>(this) {
            @Override
            protected void onSuccess(List<BN_VideoBg> data) {
                Gson gson = new Gson();
                String videobg = gson.toJson(data);
                // The video background list is stored in the same "sugarBean" file that holds the
                // consent flag.
                SPUtil videoConfigHelper = new SPUtil(AppContext.getContext(), "sugarBean");
                videoConfigHelper.put("SP_VIDEO_BG", videobg);
            }

            @Override
            protected void onError(BN_Exception error) {

            }
        }, false, mLifeCycleEvents);

    }


    //android 6.0+动态权限申请
    private boolean checkStoragePermissions() {
        /**
         * 6.0 动态权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns true below API 23, or when both storage permissions are already held.
            // Otherwise it requests only the missing ones and returns false, and
            // onRequestPermissionsResult continues the flow. Example: with only READ missing, the
            // request array has one entry.
            int permissionState = 0;
            List<String> permission = new ArrayList<>();
            permissionState = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            permissionState = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permission.isEmpty()) {//没有授权，编写申请权限代码
                String[] requestPermission = new String[permission.size()];
                permission.toArray(requestPermission);
                ActivityCompat.requestPermissions(this, requestPermission,
                        REQUEST_STORAGE_PERMISSION);
                return false;
            } else {//已经授权，执行操作代码
                return true;
            }
        }
        return true;
    }


    /**
     * Sets the window flags before super.onCreate and setContentView, then caches views, styles
     * dialogs, starts the config requests and reports the launch when consent exists. It then
     * reads the intent extras and picks the consent, hot or cold path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //全面屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar and lets the layout extend under the system bars for a full-screen
        // splash; the feature request above must come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_launch);
        // Pre-inflates the home and main layouts with the application context and stores them in
        // AppManager for later screens. Any failure is only logged, and startup continues.
        try {
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            View fgHome = inflater.inflate(R.layout.fg_home, null);
            View acMain = inflater.inflate(R.layout.ac_main, null);
            AppManager.getInstance().setHomeView(fgHome);
            AppManager.getInstance().setContentView(acMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The global dialog style must be set before showPrivacyDialog builds its dialog through
        // DialogManager.
        DialogConfig dialogConfig = new DialogConfig.Builder(getApplicationContext())
                .backgroundColor(android.R.color.white)
                .titleColor(R.color.color_01)
                .warningIcon(android.R.drawable.ic_dialog_alert)
                .infoIcon(android.R.drawable.ic_dialog_info)
                .contentColor(R.color.color_02)
                .buttonColor(R.color.color_01)
                .build();
        DialogManager.getInstance(getApplicationContext()).setConfig(dialogConfig);
        // These config requests run whether or not consent has been given.
        loadStartupData();
        loadAppConfig();
        SPUtil pre = new SPUtil(this, "sugarBean");
        // Every consent check later in onCreate uses this single read.
        privacyAgreed = pre.getBoolean("AGREE_PRIVATE_FLAG", false);
        if (privacyAgreed) {
            // Event reporting starts here only with saved consent; otherwise onPrivacyAgreed
            // starts it.
            EventReporter.start(getApplicationContext(), false);
        }
        EventTracker.onEventSelf("start_page");
        EventTracker.onEventSelf("start_page_show");
        userInfoPrefs = new SPUtil(this, "USER_INFO");//先从缓存拿取数据，没有就调用API获取用户信息
        if (privacyAgreed) {
            // An empty cached uid means no user is known yet, so the server is asked; otherwise
            // the cached identity is reused without a request.
            boolean noSign = TextUtils.isEmpty(userInfoPrefs.getString("S_USER_PASSPORTID", ""));
            if (noSign) loadUserInfo();
            //自有上报启动次数
            Map<String, String> params = new HashMap<>();
            // The launch is reported twice, to the event tracker and to the server log, each time
            // as the current epoch milliseconds in string form.
            params.put("value", System.currentTimeMillis() + "");
            EventTracker.reportEventWithParams("launchPage",params);
            HM_ReportLog reportLog = new HM_ReportLog();
            reportLog.setKey("launchPage");
            reportLog.setValue(System.currentTimeMillis() + "");
            ApiRequests.reportLog(this, reportLog,new HttpCallback(this) {
                @Override
                protected void onSuccess(Object data) {
                }
                @Override
                protected void onError(BN_Exception error) {
                }
            },false, mLifeCycleEvents);

        }

        // Start of the display time that onDestroy reports.
        startTime = System.currentTimeMillis();
        // Subscribes to ET_LaunchLogic; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        adContainer = findViewById(R.id.frame_ad_container);
        bottomLogo = findViewById(R.id.iv_bottom_logo);
        splashImage = findViewById(R.id.iv_image);

        // Extras fall back to false, null and 0 when absent.
        if (getIntent() != null) {
            launchFlag = getIntent().getBooleanExtra(LAUNCH_FLAG_EXTRA, false);
            videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");
            linkType = getIntent().getIntExtra("linkType", 0);
            fromNotification = getIntent().getBooleanExtra("FROM_NOTIFICATION", false);
        }
        // On API 28 and above, short-edges cutout mode lets the splash draw into the notch area,
        // and the UI flags are applied again after the attribute change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Hot start with consent hides the static image and loads the hot slot; hot start without
        // consent shows the dialog; a cold start goes through showSplashOrPrivacy.
        if (launchFlag) {
            if (!privacyAgreed) {
                showPrivacyDialog();
            } else {
                splashImage.setVisibility(View.GONE);
                // launchFlag is true here, so loadSplashAd(false) picks SPLASH_AD_HOT_LAUNCH.
                loadSplashAd(false);
                //显示广告
                AdDisplayHelper.showAdWithCallback(this, new AdDisplayHelper.AdCallback() {
                    @Override
                    public void onAdResponse(AdResponse adResponse) {
                        // A response from the helper is only cached, not shown, here.
                        adResponse.storeToCache();
                    }

                    @Override
                    public void callback() {
                    }
                }, 275);
            }
        } else {
            showSplashOrPrivacy();
        }
        // After 15 seconds, if consent was read at launch and the ad flow has not produced exactly
        // one result, navigation is forced. privacyAgreed is set only in onCreate, so consent
        // given in the dialog during this run does not enable this check.
        handler.postDelayed(() -> {
            if (adResponses.size() != 1 && privacyAgreed) {
                scheduleEnterMain(false);
            }
        }, 15 * 1000);
    }

    /**
     * Reports the time from onCreate to destroy in seconds. Example: 3250 ms gives 3.25.
     */
    @Override
    protected void onDestroy() {
        try {
            SPUtil preHelper = new SPUtil(this, "sugarBean");
            preHelper.getBoolean("AGREE_PRIVATE_FLAG", false);
            float durationTime = (System.currentTimeMillis() - startTime) / 1000f;
            Map<String, String> event = new HashMap<>();
            // The first event's "time" value joins the duration with the device brand and model;
            // the same map then gains "show_time" for the second report.
            event.put("time", durationTime + "," + Build.BRAND + " " + Build.MODEL);

            EventTracker.onEvent(AppContext.getContext(), "start_page_time", event);

            event.put("show_time", String.valueOf(durationTime));
            //上报展示时长
            EventTracker.reportEventWithParams("start_page_end_show", event);

        } catch (Exception e) {
            // Reporting errors are swallowed, so unregistering and super.onDestroy still run.
            e.printStackTrace();
        }
        // Unregistering before destruction stops the bus from keeping a reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 处理关闭启动页事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_LaunchLogic event) {
        // Lets other screens close the launch page by posting ET_LaunchLogic with
        // TASKID_FINISH_PAGE.
        if (event.taskId == ET_LaunchLogic.TASKID_FINISH_PAGE) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back-key presses so the user cannot leave the splash or the privacy dialog with
        // back; other keys and the back-key release go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused is true, onAdDismiss does not navigate; onResume handles it instead.
        paused = true;
    }

    /**
     * 请求权限回掉
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls onPrivacyAgreed whenever WRITE_EXTERNAL_STORAGE appears in the result, granted or
        // denied, because grantResults is not read.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                onPrivacyAgreed();
            }
        }
    }

    /**
     * Saves consent, starts event reporting, the analytics and crash SDKs and the ad SDK with the
     * manifest channel, posts the consent statistic, fetches the user, caches an ad and loads the
     * first-launch splash slot. The ad SDK init is requested before loadSplashAd(true).
     */
    protected void onPrivacyAgreed() {
        agreedThisSession = true;
        SPUtil pre = new SPUtil(getApplicationContext(), "sugarBean");
        // Next launch's onCreate reads this value into privacyAgreed.
        pre.put("AGREE_PRIVATE_FLAG", true);
        EventReporter.start(getApplicationContext(), false);
        String channel = AppInfoUtil.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
        //友盟统计
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setAppChannel(getApplicationContext(), channel);
        initAdSdk(channel);
        initChannel(channel);
        // Posts agreePrivacy with value 1; the decline button posts the same key with value 0.
        ET_HomePageDataSpecailLogic event = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
        event.key = "agreePrivacy";
        event.value = "1";
        EventBus.getDefault().post(event);
        EventTracker.onEvent(getApplicationContext(), "startpage_button_agree");
        EventTracker.onEventSelf("private_policy_argee_click");
        // Here the user fetch always runs, unlike onCreate, which fetches only when no uid is
        // cached.
        loadUserInfo();

        AdDisplayHelper.showAdWithCallback(this, new AdDisplayHelper.AdCallback() {
            @Override
            public void onAdResponse(AdResponse adResponse) {
                adResponse.storeToCache();
            }

            @Override
            public void callback() {
            }
        }, 273);

        // containScreen true selects SPLASH_AD_FIRST_LAUNCH.
        loadSplashAd(true);
        privacyDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If an ad loaded while the activity was in the background, navigation happens on return,
        // because onAdDismiss skipped it; paused is cleared either way.
        if (paused) {
            if (adLoaded) enterMainPage();
        }
        paused = false;
    }

    /**
     * Always takes the non-forced path of scheduleEnterMain, so the delay is 500 ms.
     */
    protected void enterMainPage() {
        scheduleEnterMain(false);
    }

    /**
     * On success caches the uid, token and creation time so the next onCreate can skip this
     * request. The user ID goes to the ad SDK and the event reporter only when consent exists; an
     * error shows the server's description as a toast.
     */
    protected void loadUserInfo() {
        //获取用户信息
        ApiRequests.getUserInfo(LaunchActivity.this, new HttpCallback<BN_Person>(this) {
            @Override
            protected void onSuccess(BN_Person bnPerson) {
                MobclickAgent.onProfileSignIn(bnPerson.getUid());
                userInfoPrefs.put("S_USER_PASSPORTID", bnPerson.getUid());
                userInfoPrefs.put("S_USER_TOKEN", bnPerson.getToken());
                userInfoPrefs.put("CREATE_USER_TIME", bnPerson.getCreateTime());
                // Consent stored before this launch or given in this session.
                if (privacyAgreed || agreedThisSession) {
                    //友盟添加新注册的用户id
                    MobclickAgent.onProfileSignIn(bnPerson.getUid());
                    // 上报SDK添加用户id
                    com.qb.report.PropertyStore.put("$userId", bnPerson.getUid());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userCreateTime", bnPerson.getCreateTime());
                    AdManager.getInstance().setUserId(bnPerson.getUid());
                    AdManager.getInstance().setUserInfo(map);

                    HashMap<String, String> info = new HashMap<>();
                    // isRegister true maps to "1", anything else to "2".
                    info.put("action_type", bnPerson.isRegister() ? "1" : "2");
                    info.put("register_time", bnPerson.getCreateTime());
                    EventReporter.login(bnPerson.getUid(), info);
                }
            }

            @Override
            protected void onError(BN_Exception error) {
                ToastUtil.show(AppContext.getContext(), error.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    /**
     * Sends cold_start_show_o1 with the current epoch milliseconds to the tracker and the server
     * log; onAdShow calls it only while the saved consent flag is false.
     */
    protected void reportColdStart() {
        Map<String, String> params = new HashMap<>();
        params.put("value", System.currentTimeMillis() + "");
        EventTracker.reportEventWithParams("cold_start_show_o1", params);


        HM_ReportLog reportLog = new HM_ReportLog();
        reportLog.setKey("cold_start_show_o1");
        reportLog.setValue(System.currentTimeMillis() + "");
        ApiRequests.reportLog(this, reportLog, new HttpCallback(this) {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            protected void onError(BN_Exception error) {
            }
        },false, mLifeCycleEvents);
    }

    /**
     * Builds the consent text, colors two title ranges and makes them links, and shows a dialog
     * that cannot be cancelled. Agree leads to the permission check and onPrivacyAgreed; decline
     * only reports and shows a toast, and the dialog stays open.
     */
    private void showPrivacyDialog() {

        // Read from the app config that loadAppConfig caches; it may be empty if that request has
        // not finished, and the bundled text is used then.
        String fullCopy = AppUtils.getAppConfigValue("copy", "privacy");
        //上报弹出隐私协议
        EventTracker.onEvent(this, "privacy_policy_view");
        View dialogView = LayoutInflater.from(LaunchActivity.this).inflate(R.layout.dialog_private_hint, null);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
        TextView tv_private_content = dialogView.findViewById(R.id.tv_private_content);

        if (TextUtils.isEmpty(fullCopy) || !fullCopy.contains("用户协议")) {
            // Falls back to the bundled privacy text when the config has no copy, or a copy
            // without the link titles.
            fullCopy = getResources().getString(R.string.private_hint_3, getResources().getString(R.string.app_name));
        }
        // The copy contains 用户协议, followed by one character and then a five-character second
        // link title. Example: with 用户协议 at index 10, the links cover [10, 14) and [15, 20).
        int titleIndex = fullCopy.indexOf("用户协议");
        // The color spans and the click spans below use the same two ranges computed from
        // titleIndex.
        SpannableStringBuilder builder = new SpannableStringBuilder(fullCopy);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocl_color)),
                titleIndex, titleIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocl_color)),
                titleIndex + 5, titleIndex + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        tv_private_content.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Opens the user agreement from the "doc" config entries; an empty
                                // URL shows the no-network toast instead.
                                String url = AppUtils.getAppConfigValue("doc", "userProtocalValue");
                                String title = AppUtils.getAppConfigValue("doc", "userProtocalName");
                                if (!TextUtils.isEmpty(url)) {
                                    H5_PageForward.h5ForwardToH5Page(LaunchActivity.this, url, title, 2023, true);
                                } else {
                                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.no_network));
                                }
                                EventTracker.onEvent(AppContext.getContext(), "button_user_agreement");
                                EventTracker.onEventSelf("user_agreement_click");
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Keeps the link color and removes the default underline.
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.protocl_color));
                                ds.setUnderlineText(false);
                            }
                        }, titleIndex, titleIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Same as the first link, but with the privacy policy config
                                // entries.
                                String url = AppUtils.getAppConfigValue("doc", "privacyProtocalValue");
                                String title = AppUtils.getAppConfigValue("doc", "privacyProtocalName");
                                if (!TextUtils.isEmpty(url)) {
                                    H5_PageForward.h5ForwardToH5Page(LaunchActivity.this, url, title, 2023, true);
                                } else {
                                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.no_network));
                                }
                                EventTracker.onEvent(AppContext.getContext(), "button_privacy_policy");
                                EventTracker.onEventSelf("private_policy_click");
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.protocl_color));
                                ds.setUnderlineText(false);
                            }
                        }, titleIndex + 5, titleIndex + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tv_private_content.setText(builder);
        // A transparent highlight hides the pressed-link background.
        tv_private_content.setHighlightColor(getResources().getColor(R.color.transparent));

        try {
            // The dialog is built from the custom view alone, with every other argument null.
            // Outside touches and back cannot close it, so only the agree path dismisses it;
            // errors are printed and the listeners below are still attached.
            privacyDialog = DialogManager.getInstance(this).createDialog(null, null, null, null, null, dialogView, null, null, false);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
            privacyDialog.show();
            EventTracker.onEvent("start_privacy_policy_show");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decline posts agreePrivacy=0 and shows a toast, with no dismissal or navigation, so the
        // dialog remains the only way forward.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ET_HomePageDataSpecailLogic event = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
                event.key = "agreePrivacy";
                event.value = "0";
                EventBus.getDefault().post(event);
                EventTracker.onEvent("start_privacy_policy_disagree");
                ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.agree_title_1, getResources().getString(R.string.app_name)));
            }
        });
        // Agree dismisses the dialog, then runs onPrivacyAgreed at once if the permissions are
        // held, or later from the permission callback.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("start_privacy_policy_agree");
                if (privacyDialog != null)
                    privacyDialog.dismiss();

                if (checkStoragePermissions())
                    onPrivacyAgreed();

            }
        });
    }

    /**
     * Stores the config map as JSON under SP_APP_CONFIG_KEY in APP_CONFIG_INFO, which
     * AppUtils.getAppConfigValue lookups such as the dialog copy rely on; errors show a toast.
     */
    protected void loadAppConfig() {
        ApiRequests.getAppConfig(this, new HttpCallback<Map<String, String>>(this) {
            @Override
            protected void onSuccess(Map<String, String> data) {
                SPUtil preHelper = new SPUtil(AppContext.getContext(), "APP_CONFIG_INFO");
                Gson gson = new Gson();
                String json = gson.toJson(data);
                preHelper.put("SP_APP_CONFIG_KEY", json);
            }

            @Override
            protected void onError(BN_Exception error) {
                ToastUtil.show(AppContext.getContext(), error.getErrorDesc());
            }
        }, false, mLifeCycleEvents);

    }

    /**
     * Cold-start entry: without saved consent it shows the dialog; with consent it caches an ad
     * and loads the cold-launch slot.
     */
    protected void showSplashOrPrivacy() {
        if (!privacyAgreed) {
            showPrivacyDialog();
        } else {
            AdDisplayHelper.showAdWithCallback(LaunchActivity.this, new AdDisplayHelper.AdCallback() {
                @Override
                public void onAdResponse(AdResponse adResponse) {
                    adResponse.storeToCache();
                }

                @Override
                public void callback() {

                }
            }, 274);
            loadSplashAd(false);
        }
    }

    /**
     * Always builds exactly one slot: first-launch when containScreen is true, otherwise hot or
     * cold according to launchFlag. Each callback appends to adResponses and calls showSplashAd,
     * so one finished load gives a size of 1; any further result would make it 2, which
     * showSplashAd ignores.
     */
    private void loadSplashAd(boolean containScreen) {
        List<String> slotIds = new ArrayList();
        if (containScreen) {
            slotIds.add(AppConstants.SPLASH_AD_FIRST_LAUNCH);
        } else {
            if (launchFlag) {
                slotIds.add(AppConstants.SPLASH_AD_HOT_LAUNCH);
            } else {
                slotIds.add(AppConstants.SPLASH_AD_COLD_LAUNCH);
            }
        }
        for (String slotId : slotIds) {
            AdSdk.loadSplashAd(this, slotId, AD_TIMEOUT_MS, new AdLoadListener<AdSplashResponse>() {
                @Override
                public void onLoaded(AdSplashResponse data) {
                    // Lets onResume navigate if the activity is in the background when the ad
                    // ends.
                    adLoaded = true;
                    adResponses.add(data);
                    showSplashAd();
                }

                @Override
                public void onError(String slotId, int code, String errorMessage) {
                    // null records the failure so showSplashAd skips straight to enterMainPage.
                    adResponses.add(null);
                    showSplashAd();
                }
            });
        }
    }

    /**
     * Acts only when exactly one result is recorded. A loaded ad is shown in adContainer, and its
     * dismissal or show error leads to enterMainPage; a null result navigates at once.
     */
    protected void showSplashAd() {
        if (adResponses.size() == 1) {
            AdSplashResponse data = adResponses.get(0);
            if (data != null) {
                data.show(adContainer, new AdSplashResponse.AdSplashInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // A dismissal while paused leaves navigation to onResume.
                        if (!paused) enterMainPage();
                        SPUtil pre = new SPUtil(LaunchActivity.this, "sugarBean");
                        boolean agreed = pre.getBoolean("AGREE_PRIVATE_FLAG", false);
                        if (!agreed)
                            EventTracker.onEvent("new_open_end");
                    }

                    @Override
                    public void onAdShow() {
                        SPUtil pre = new SPUtil(LaunchActivity.this, "sugarBean");
                        boolean agreed = pre.getBoolean("AGREE_PRIVATE_FLAG", false);
                        if (!agreed) {
                            //上报冷启动展示
                            reportColdStart();
                            EventTracker.onEvent("new_open_view");
                        }
                        // Fades the ad container and the bottom logo in only if the logo is not
                        // yet fully opaque.
                        if (bottomLogo.getAlpha() != 1) {
                            adContainer.animate().alpha(1).start();
                            bottomLogo.animate().alpha(1).start();
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        // Goes on to the next screen whatever the failure, so a broken ad cannot
                        // stall the launch.
                        enterMainPage();
                    }

                    @Override
                    public void onAdClick() {
                    }
                });
            } else {
                enterMainPage();
            }
        }
    }

    /**
     * Posts the navigation after 1000 ms when forced and 500 ms otherwise; the calls here all pass
     * false. A cold start clears every pending handler task, including the 15-second fallback,
     * then opens the guide after in-session consent or AC_Main with CLEAR_TOP and the forwarded
     * extras. A hot start posts an event so the main screen shows its hot-launch ad; both paths
     * then finish.
     */
    private synchronized void scheduleEnterMain(final boolean forceMain) {
        int delayTime;
        if (forceMain) {
            delayTime = 1000;
        } else {
            delayTime = 500;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!launchFlag) {
                        // Clearing the handler stops the fallback or another queued navigation
                        // from starting a second screen.
                        handler.removeCallbacksAndMessages(null);
                        if (agreedThisSession) {
                            Intent intent = AC_ContainFGBase.createIntent(LaunchActivity.this, FG_Guide_Select_Catelog.class.getName(), "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(LaunchActivity.this, AC_Main.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (videoBean != null)
                                intent.putExtra("videoBean", videoBean);
                            intent.putExtra("linkType", linkType);
                            intent.putExtra("FROM_NOTIFICATION", fromNotification);
                            startActivity(intent);
                        }
                    } else {
                        EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_SHOW_HOT_LAUNCHER_AD));
                    }
                    // Exceptions from starting the activity are printed, and launched and finish()
                    // are then skipped.
                    launched = true;
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, delayTime);
    }

    /**
     * Builds the ad SDK config with the channel, the device ID and debug turned off, then starts
     * it; success and failure are only logged.
     */
    private void initAdSdk(String channel) {
        AdSdkConfig config = new AdSdkConfig.Builder()
                .setAppName("超酷壁纸大全")
                .setAppKey("YOUR_APP_KEY")
                .setChannel(channel)
                .setAppVersion("1.0.0")
                .b(false)
                .c(false)
                .setDeviceId(AppInfoUtil.getDeviceId(AppContext.getContext()))
                .setDebug(false)
                .setFirstNetworkAppId("YOUR_AD_NETWORK_APP_ID_1")
                .setSecondNetworkAppId("YOUR_AD_NETWORK_APP_ID_2")
                .build();
        AdManager.getInstance().init(this, config, new AdManager.InitCallback() {
            @Override
            public void onFailure() {
                LogUtil.log("初始化失败");
            }

            @Override
            public void onSuccess() {
                LogUtil.log("初始化成功");
            }
        });
    }

    private void initChannel(String channel) {
    }
}
