/*
 * Wraps selected SystemApi calls as static helpers. Each one resets the two base URLs, builds a
 * SystemApi service for the right host through ServiceFactory, and hands the resulting Observable
 * to BaseRequest.execute along with the caller's context, listener, running flag and lifecycle
 * subject.
 */
package app.net.system;

import android.content.Context;

import com.common.android.library_common.net.HttpListener;
import com.common.android.library_common.net.LifecycleEvent;
import com.common.android.library_common.net.ServiceFactory;
import com.quateno.bean.HM_Version;

import app.core.net.BaseRequest;

import io.reactivex.subjects.BehaviorSubject;

public class SystemRequests extends BaseRequest {

    /**
     * Host for the device and upgrade calls. It is package-visible and non-final, so same-package
     * code can reassign it.
     */
    static String apiBaseUrl = "https://backend.example/";
    static String statsBaseUrl = "https://adconfig.example/";

    /**
     * Restores both hosts before every request, so a value assigned to either field in between
     * never outlives the next call made through this class.
     */
    protected static void resetBaseUrls() {
        apiBaseUrl = "https://backend.example/";
        statsBaseUrl = "https://adconfig.example/";
    }

    public static void registerDevice(Context activity, HttpListener listener, boolean isRuning,
                                      BehaviorSubject<LifecycleEvent> observer) {
        resetBaseUrls();
        BaseRequest.execute(activity, ServiceFactory.create(SystemApi.class, apiBaseUrl).registerDevice(), listener, isRuning, observer);
    }

    public static void bootDevice(Context activity, HttpListener listener, boolean isRuning,
                                  BehaviorSubject<LifecycleEvent> observer) {
        resetBaseUrls();
        BaseRequest.execute(activity, ServiceFactory.create(SystemApi.class, apiBaseUrl).bootDevice(), listener, isRuning, observer);
    }


    public static void checkAppUpgrade(Context activity, String currentVersionCode,
                                       HttpListener listener, boolean isRuning,
                                       BehaviorSubject<LifecycleEvent> observer) {
        resetBaseUrls();
        HM_Version hmVersion = new HM_Version();
        hmVersion.setAppVersion(currentVersionCode);
        // The platform type is fixed to ANDROID, and currentVersionCode goes out as the appVersion
        // query; Retrofit omits it if it is null.
        BaseRequest.execute(activity, ServiceFactory.create(SystemApi.class, apiBaseUrl).getAppUpgradeInfo("ANDROID", currentVersionCode), listener, isRuning, observer);
    }

    /**
     * @param channel   渠道
     * @param version   版本
     * @param sdkVersion sdk版本
     * @param deviceId  设备号
     * @param appId     广告ID
     */
    public static void loadAdConfig(Context activity, String channel, String version, String sdkVersion
            , String deviceId, String appId, HttpListener listener, boolean isRuning,
                                    BehaviorSubject<LifecycleEvent> observer) {
        resetBaseUrls();
        // This is the only call here that goes to statsBaseUrl; the five strings map one-to-one
        // onto getAdConfig's query parameters.
        BaseRequest.execute(activity, ServiceFactory.create(SystemApi.class, statsBaseUrl).getAdConfig(channel, version, sdkVersion,
                deviceId, appId), listener, isRuning, observer);
    }


}
