/*
 * Application entry point that, on process start, sends a cold-start log and report, clears the
 * stored hot-start-disabled flag and installs an activity lifecycle tracker. The tracker counts
 * started activities to see when the whole app goes to the background and comes back. On a return
 * to the foreground it may reopen the launch screen, if ads are enabled, the skip flag is unset
 * and the app stayed away longer than a configured number of seconds. Each such return with a
 * stored ad config clears the skip flag in AppDataManager, so setting that flag suppresses only
 * the next check.
 */
package com.quateno.ttldx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.api.common.ApiRequests;
import base.core.app.BaseApplication;
import org.greenrobot.eventbus.EventBus;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.AC_Main;
import com.quateno.activity.LaunchActivity;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.clean.BN_AppInfo;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.utils.EventTracker;
import com.quateno.utils.report.ColdStartReporter;

import java.util.List;

public class App extends BaseApplication {

    private static final int SPLASH_DELAY_SECONDS = 60;

    protected List<BN_AppInfo> appList;


    /**
     * 注册热启动
     */
    private void registerHotStartListener() {
        // Registered once from onCreate, so the counter below covers every activity of the
        // process, not a single screen.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            private int startedCount = 0; // 记录已启动的 Activity 数量
            // 记录上一次App退到后台的时间 时间戳
            private long stoppedTime = 0;
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only the 0-to-1 transition counts as a return to the foreground. Android starts
                // the next activity before stopping the previous one, so moving between screens
                // never lets the count reach zero.
                if (startedCount++ == 0) {
                    ActivityMgr.onAppForeground(AppContext.getContext());
                    SPUtil adConfigSp = new SPUtil(AppContext.getContext(),
                            AppConstants.SP_AD_CONFIG);
                    Gson mGson = new Gson();
                    // The ad config is stored as JSON. With nothing stored, both the hot-start
                    // check and the skip-flag reset are skipped.
                    String adStr = adConfigSp.getString(AppConstants.KEY_AD_CONFIG,"");
                    if (!TextUtils.isEmpty(adStr)) {
                        BN_AdConfig mAdConfig = mGson.fromJson(adStr, BN_AdConfig.class);
                        BN_AdConfig.ParamsBean params = mAdConfig.getParams();
                        // The default threshold is 15 seconds. The config's F5 entry can replace
                        // it with its N value; a missing entry or a value that does not parse as
                        // an integer keeps 15.
                        int backgroundSeconds = 15;
                        try {
                            if (params.getF5() != null) {
                                backgroundSeconds = Integer.parseInt(params.getF5().getN());
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // This branch is empty, so a true hot-start-disabled preference shows no
                        // launch screen. onCreate resets the preference to false on each process
                        // start.
                        if (new SPUtil(AppContext.getContext(), "sugarBean").getBoolean(AppConstants.KEY_HOT_START_DISABLED, false)) {
                        } else {
                            if (activity instanceof AC_ContainFGBase ||
                                    activity instanceof AC_Main
                            ) {
                                if (AppDataManager.getInstance().isAdAvailable()
                                        && !AppDataManager.getInstance().isSkipHotStart()
                                ) {
                                    // With a threshold of 15, a 20 s stay gives 20000 > 15000 and
                                    // opens the launch screen, while a 10 s stay does not. Because
                                    // stoppedTime starts at 0, the check passes whenever the app
                                    // has not yet been in the background.
                                    LogUtil.log("hotstart", "hotstart");
                                    // 在后台停留超过 backgroundSeconds 秒才重新展示启动页
                                    if (System.currentTimeMillis() - stoppedTime > (1000 * backgroundSeconds)) {
                                        Intent intent = new Intent(activity, LaunchActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.putExtra(LaunchActivity.LAUNCH_FLAG_EXTRA, true);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }
                        // Cleared after the check, so a caller that sets it suppresses just the
                        // next foreground return.
                        AppDataManager.getInstance().setSkipHotStart(false);
                    }
                }
            }
            @Override public void onActivityResumed(@NonNull Activity activity) {}

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Zero means no activity of the app is started any more. The time recorded here is
                // what the next foreground return measures against.
                if (--startedCount == 0) {
                    stoppedTime = System.currentTimeMillis();
                    if (activity instanceof AC_Main ||
                            activity instanceof AC_ContainFGBase
                    ){
                        // Posted only when the last stopped activity is one of these two types.
                        EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
                    }
                    EventTracker.onEvent(AppContext.getContext(),"back_to_background");
                }
            }

            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

            @Override public void onActivityDestroyed(@NonNull Activity activity) {}
        });
    }

    /**
     * Writes the given ratio under the max_aspect key of the application's meta-data bundle.
     * Throws IllegalArgumentException when the package info lookup fails.
     */
    public void setMaxAspect(String maxAspect){
        ApplicationInfo info = null;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(info==null){
            throw new IllegalArgumentException(" get application info = null ");
        }
        Bundle metaData = info.metaData;
        metaData.putString("android.max_aspect",maxAspect);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cold-start log carries the current time in milliseconds as its value. The callback
        // ignores both success and failure.
        HM_ReportLog coldStartLog = new HM_ReportLog();
        coldStartLog.setKey("cold_start");
        coldStartLog.setValue(""+System.currentTimeMillis());
        ApiRequests.reportLog(this, coldStartLog, new HttpCallback(this) {
            @Override
            protected void onError(BN_Exception e) {

            }

            @Override
            protected void onSuccess(Object result) {

            }
        },false,null);
        // Reset on every process start, so a disable left over from an earlier run does not carry
        // into this one.
        SPUtil prefs = new SPUtil(AppContext.getContext(), "sugarBean");
        prefs.put(AppConstants.KEY_HOT_START_DISABLED, false);
        registerHotStartListener();
        ColdStartReporter.report("");
    }
}
