/*
 * Thin static wrapper over the AdManager singleton from the ad SDK: each entry point casts the
 * given Context to an Activity, passes AdManager a slot id and supplies an anonymous listener
 * whose callbacks mostly just write log lines under logTag. Template ads are rendered into a
 * container the caller supplies once they load, while interstitials and full-screen videos are
 * shown by AdManager itself. The class holds no instance state, none of its string constants is
 * read inside the class, and loadIfRequested is the one place that picks an ad from an action
 * code.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.qb.adsdk.AdManager;

import java.util.List;

public class AdHelper {
    /**
     * Tag for every Log call in this class; it is a mutable static, so changing it retags all
     * later output.
     */
    private static String logTag = "TAG";

    /**
     * Each public key is load_ plus the constant's name in lower case, e.g. VIEW_TWO_CHA holds
     * load_view_two_cha.
     */
    public static final String INTRO_ONE_EXIT_QUAN                    = "load_intro_one_exit_quan";

    public static final String VIEW_ONE_QUAN                     = "load_view_one_quan";
    public static final String VIEW_ONE_CHA                      = "load_view_one_cha";
    public static final String VIEW_TWO_CHA                      = "load_view_two_cha";
    public static final String VIEW_TWO_QUAN                     = "load_view_two_quan";
    public static final String VIEW_ONE_EXIT_CHA                 = "load_view_one_exit_cha";
    public static final String VIEW_ONE_EXIT_QUAN                = "load_view_one_exit_quan";

    /**
     * Private keys use a camel-case prefix plus the lower-case suffix instead, e.g.
     * INDEX_CHANGE_TWO_QUAN holds loadIndexChangeAd_two_quan.
     */
    private static final String INDEX_CHANGE_ONE_CHA = "loadIndexChangeAd_one_cha";
    private static final String INDEX_CHANGE_ONE_QUAN = "loadIndexChangeAd_one_quan";
    private static final String INDEX_CHANGE_TWO_CHA = "loadIndexChangeAd_two_cha";
    private static final String INDEX_CHANGE_TWO_QUAN = "loadIndexChangeAd_two_quan";
    private static final String INDEX_CHANGE_THREE_CHA = "loadIndexChangeAd_three_cha";
    private static final String INDEX_CHANGE_THREE_QUAN = "loadIndexChangeAd_three_quan";

    private static final String FANBEI_REWARD_ONE_CHA = "loadFqFanbeiReward_one_cha";
    private static final String FANBEI_REWARD_ONE_QUAN = "loadFqFanbeiReward_one_quan";
    private static final String FANBEI_REWARD_TWO_CHA = "loadFqFanbeiReward_two_cha";
    private static final String FANBEI_REWARD_TWO_QUAN = "loadFqFanbeiReward_two_quan";
    private static final String FANBEI_REWARD_THREE_CHA = "loadFqFanbeiReward_three_cha";
    
    private static final String EMPTY_KEY = "";

    /**
     * Same load_ plus lower-case name pattern as the public keys above.
     */
    public static final String JINBI_ONE_CHA                     = "load_jinbi_one_cha";
    public static final String JINBI_ONE_QUAN                    = "load_jinbi_one_quan";
    public static final String TIXIAN_ONE_CHA                    = "load_tixian_one_cha";
    public static final String TIXIAN_ONE_QUAN                   = "load_tixian_one_quan";
    public static final String UPLOAD_ONE_CHA                    = "load_upload_one_cha";
    public static final String UPLOAD_ONE_QUAN                   = "load_upload_one_quan";
    public static final String CLEAR_ONE_CHA                     = "load_clear_one_cha";
    public static final String CLEAR_ONE_QUAN                    = "load_clear_one_quan";
    public static final String SEARCH_ONE_CHA                    = "load_search_one_cha";
    public static final String SEARCH_ONE_QUAN                   = "load_search_one_quan";
    public static final String INTRO_ONE_CHA                     = "load_intro_one_cha";
    public static final String INTRO_ONE_QUAN                    = "load_intro_one_quan";
    public static final String INTRO_ONE_EXIT_CHA                = "load_intro_one_exit_cha";

    /**
     * Writes one empty error-level line under logTag.
     */
    public static void logAdInit(Activity context) {
        Log.e(logTag, "");
    }

    /**
     * Only the action code AppConfig.ActionType.TYPE_2, value 2, triggers an ad: it shows an
     * interstitial at AppConfig.thumbWidth, 288 by default; any other code, e.g. 3, returns
     * without doing anything.
     */
    public static void loadIfRequested(Activity context, int newFeatureType) {
        if (newFeatureType == AppConfig.ActionType.TYPE_2) {
            showChaAd(context,"", AppConfig.thumbWidth);
        }
    }

    /**
     * 请求模板广告，并放入指定的容器
     * @param context
     * @param adCodeId 模板广告位id
     * @param adType
     * @param container 广告容器
     */
    public static void loadTemplateAd(Context context, String adCodeId, int adType, ViewGroup container) {
        // The cast means context must really be an Activity, or a ClassCastException is thrown
        // before any request; the listener lives on after this call and runs when AdManager
        // reports back.
        AdManager.getInstance().loadExpressAds((Activity) context, adCodeId, adType, 1,
                new AdManager.ExpressAdListener() {
                    @Override
                    public void onLoaded(List<AdManager.ExpressAd> list) {
                        // Only the first ad in the list is rendered into container; the code
                        // expects a non-empty list, as get(0) on an empty one throws
                        // IndexOutOfBoundsException.
                        list.get(0).render(container);
                    }

                    @Override
                    public void onError(String adId, int errorCode, String msg) {
                        // Failures are only logged, with the slot id this method was called with
                        // rather than the adId passed in, and container is left as it was.
                        Log.e(logTag, "" + adCodeId + "msg=" + msg);
                    }

                    @Override
                    public void onAdLoad(String adId) {

                    }

                    @Override
                    public void onAdShow(String adId) {

                    }

                    @Override
                    public void onAdClose(String adId) {

                    }
                });
    }

    /**
     * 拉取插屏广告
     * @param context
     */
    public static void showChaAd(Context context, String adCodeId, int adWidth) {
        // Same Activity cast as loadTemplateAd; adWidth is forwarded unchanged to AdManager.
        AdManager.getInstance().showExpressInterstitialAd((Activity) context, adCodeId, adWidth,
                new AdManager.InterstitialAdListener() {
                    @Override
                    public void onAdLoad(String adId) {

                    }

                    @Override
                    public void onAdClick(String adId) {

                    }

                    @Override
                    public void onAdShow(String adId) {

                    }

                    @Override
                    public void onAdClose(String adId) {
                        if (!"".equals(adCodeId) && !"".equals(adCodeId)) {
                            "".equals(adCodeId);
                        }
                    }

                    @Override
                    public void onError(String adId, int errorCode, String msg) {
                        // Errors are logged with the slot id this method was called with; no retry
                        // is made.
                        Log.e(logTag,
                                "showChaPingAd-onError==" + adCodeId + "msg=" + msg);
                        if (!"".equals(adCodeId) && !"".equals(adCodeId)) {
                            "".equals(adCodeId);
                        }
                    }
                });
    }

    /**
     * 拉取全屏视频广告
     * @param context
     * @param videoPosId
     */
    public static void showFullVideoAd(Context context, String videoPosId) {
        // Context is cast to Activity as above; every callback in the listener below only writes a
        // log line, so callers get no signal of completion, skip or failure.
        AdManager.getInstance().showFullVideoAd((Activity) context, videoPosId, false,
                new AdManager.FullVideoAdListener() {

                    /**
                     * 广告加载完成
                     */
                    @Override
                    public void onAdLoad(String videoPostId) {
                        // Only this callback logs at debug level; the rest use error level, so a
                        // filter by level can hide it.
                        Log.d(logTag, "FullVideoAd onAdLoad");

                    }

                    /**
                     * 广告展示
                     * @param adCodeId
                     */
                    @Override
                    public void onAdShow(String adCodeId) {
                        Log.e(logTag, "FullVideoAd onAdShow");

                    }

                    /**
                     * 广告点击
                     * @param adCodeId
                     */
                    @Override
                    public void onAdClick(String adCodeId) {
                        Log.e(logTag, "FullVideoAd onAdClick");

                    }

                    /**
                     * 广告关闭
                     * @param adCodeId
                     */
                    @Override
                    public void onAdClose(String adCodeId) {
                        Log.e(logTag, "FullVideoAd onAdClose");

                    }

                    /**
                     * 视频播放完毕
                     * @param adCodeId
                     */
                    @Override
                    public void onVideoComplete(String adCodeId) {
                        Log.e(logTag, "FullVideoAd onVideoComplete");

                    }

                    /**
                     * 获得奖励
                     * @param adCodeId
                     */
                    @Override
                    public void onSkippedVideo(String adCodeId) {
                        // The text logged here is onReward although the callback is
                        // onSkippedVideo, so search logs by the text, not the method name.
                        Log.e(logTag, "FullVideoAd onReward");

                    }

                    /**
                     * 视频已经缓存
                     * @param adCodeId
                     */
                    @Override
                    public void onAdSkip(String adCodeId) {
                        // Likewise this callback logs onVideoCached.
                        Log.e(logTag, "FullVideoAd onVideoCached");

                    }


                    /**
                     * 拉取错误
                     * @param adCodeId
                     * @param errorCode
                     * @param msg
                     */
                    @Override
                    public void onError(String adCodeId, int errorCode, String msg) {
                        Log.e(logTag,
                                "FullVideoAd onError: code=" + errorCode + ", message=" + msg);

                    }
                });
    }

    public static void onAdEvent(Activity context, int eventType) {
    }
    
}
