/*
 * Declares the device and system endpoints: three device POSTs that carry no body yet declare a
 * JSON content type, an upgrade check, ad configuration, server time and app configuration, each
 * returned as an Observable of an HttpResult around its bean.
 */
package app.net.system;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.system.BN_AppConfiguration;
import com.quateno.bean.system.BN_AppVersion;
import com.quateno.bean.system.BN_Time;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SystemApi {

    //注册设备
    @Headers("Content-type: application/json")
    @POST("device")
    Observable<HttpResult<BN_BaseObj>> registerDevice();

    //同步设备
    @Headers("Content-type: application/json")
    @POST("device/sync")
    Observable<HttpResult<BN_BaseObj>> syncDevice();

    //设备开机
    @Headers("Content-type: application/json")
    @POST("device/boot")
    Observable<HttpResult<BN_BaseObj>> bootDevice();

    /**
     * appType and appVersion go out as query strings. SystemRequests passes the fixed type ANDROID
     * and the caller's current version.
     */
    @GET("dzldx/api/config/appUpgradeInfo")
    Observable<HttpResult<BN_AppVersion>> getAppUpgradeInfo(@Query("appType") String appType, @Query("appVersion") String appVersion);

    /**
     * @param channel   渠道
     * @param version   版本
     * @param sdkVersion sdk版本
     * @param deviceId  设备号
     * @param appId     广告ID
     */
    @GET("adsdk/api/control/cfg")
    Observable<HttpResult<BN_AdConfig>> getAdConfig(@Query("channel") String channel,
                                                @Query("version") String version,
                                                @Query("sdkVersion") String sdkVersion,
                                                @Query("deviceId") String deviceId,
                                                @Query("appId") String appId);

    /**
     * Takes no parameters; the reply wraps the server's clock in BN_Time.
     */
    @GET("sys/time")
    Observable<HttpResult<BN_Time>> getServerTime();

    /**
     * Returns typed configuration as BN_AppConfiguration, unlike the string map from
     * loadAppConfigV2.
     */
    @GET("sys/appConfig")
    Observable<HttpResult<BN_AppConfiguration>> getAppConfig();

}
