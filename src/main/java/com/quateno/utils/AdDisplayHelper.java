/*
 * Turns an integer ad type into an ad-SDK slot id, then loads and shows interstitial,
 * express-interstitial and full-screen-video ads, and records show, skip and quit statistics. The
 * entry points showAd, showAdWithCallback and showAdWithoutFinish go through showAdUnlessVip,
 * which skips ads for VIP users. Otherwise dispatchAd picks the load-only interstitial path or the
 * express path. Close and error callbacks end in reportQuitEvent or onAdClosed. Those finish the
 * activity for type 1 and clear the ad state held in AppDataManager. The static isAdShowing flag
 * is shared by the interstitial show paths so that one ad does not open over another.
 */
package com.quateno.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.DensityUtil;
import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.eventtypes.ET_RecommendSpecialLogic;
import com.quateno.ttldx.AppDataManager;
import com.quateno.ttldx.callback.AdLoadCallback;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdRequestConfig;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用广告工具类
 */
public class AdDisplayHelper {

	/**
	 * Both outcomes go to the caller. callback() is the path taken when no ad is shown (load
	 * error, close, VIP skip), and onAdResponse hands over a loaded response that the caller must
	 * show.
	 */
	public static interface AdCallback {
		void callback();

		void onAdResponse(AdResponse adResponse);
	}

	/**
	 * Channel codes form the middle part of a slot tag. CODE_DEFAULT is used for any channel not
	 * in CHANNEL_CODE_MAP.
	 */
	private final static String CODE_DEFAULT = "10";
	private final static String CHANNEL_TOUTIAO_1 = "toutiao_01";

	private final static String CODE_SECOND = "20";
	private final static String CHANNEL_TOUTIAO_2 = "toutiao_02";

	private final static String CODE_THIRD = "30";
	private final static String CHANNEL_TOUTIAO_3 = "toutiao_03";

	private final static String CODE_FOURTH = "40";

	/**
	 * TYPE_ values are the tag prefix and SLOT_ values the tag suffix, joined by getChannelTag.
	 */
	public static final String TYPE_SPLASH = "s";
	public static final String TYPE_BANNER = "b";
	public static final String TYPE_NATIVE = "n";
	public static final String TYPE_INTERSTITIAL = "i";
	public static final String TYPE_DRAW_VIDEO = "dv";
	public static final String TYPE_REWARD_VIDEO = "rv";
	public static final String SLOT_1 = "1";
	public static final String SLOT_2 = "2";
	public static final String SLOT_3 = "3";
	public static final String SLOT_4 = "4";

	/**
	 * Filled once in the static block below with the three known channels. Lookups only read it.
	 */
	private final static HashMap<String, String> CHANNEL_CODE_MAP = new HashMap<>();

	static  {
		CHANNEL_CODE_MAP.put(CHANNEL_TOUTIAO_1, CODE_SECOND);
		CHANNEL_CODE_MAP.put(CHANNEL_TOUTIAO_2, CODE_THIRD);
		CHANNEL_CODE_MAP.put(CHANNEL_TOUTIAO_3, CODE_FOURTH);
	}

	/**
	 * A channel missing from the map, null included, falls back to "10".
	 */
	private static String getChannelCode(String channelName){
		return CHANNEL_CODE_MAP.containsKey(channelName) ? CHANNEL_CODE_MAP.get(channelName) : CODE_DEFAULT;
	}

	/**
	 * The tag is type + channel code + slot. For example, channel "toutiao_02" with TYPE_BANNER
	 * and SLOT_2 gives "b" + "30" + "2" = "b302", and an unknown channel with TYPE_REWARD_VIDEO
	 * and SLOT_1 gives "rv101".
	 */
	private static String getChannelTag(String channelName, String adType, String slot) {
		String tag = adType + getChannelCode(channelName) + slot;
		LogUtil.log("渠道名称 = " + channelName + " 广告类型 = " + adType + " 广告类型标识 = " + tag);
		return tag;
	}

	/**
	 * Each tag getter reads the UMENG_CHANNEL manifest meta-data on every call. Note that this
	 * getter uses SLOT_2, while getBannerTag2 uses SLOT_1.
	 */
	public static final String getBannerTag() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_BANNER, SLOT_2);
	}

	public static final String getDrawVideoTag() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_DRAW_VIDEO, SLOT_1);
	}

	public static final String getInterstitialTag() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_INTERSTITIAL, SLOT_1);
	}

	public static final String getNativeTag() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_NATIVE, SLOT_1);
	}

	public static final String getNativeTag2() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_NATIVE, SLOT_2);
	}

	public static final String getRewardVideoTag() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_REWARD_VIDEO, SLOT_1);
	}

	public static final String getRewardVideoTag2() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_REWARD_VIDEO, SLOT_2);
	}

	public static final String getRewardVideoTag3() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_REWARD_VIDEO, SLOT_3);
	}

	public static final String getRewardVideoTag4() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_REWARD_VIDEO, SLOT_4);
	}

	public static final String getSplashTag() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_SPLASH, SLOT_1);
	}

	public static final String getBannerTag2() {
		return getChannelTag(AppInfoUtil.getMetaData(AppContext.getContext(), "UMENG_CHANNEL"), TYPE_BANNER, SLOT_1);
	}

	/**
	 * Set true by the show listeners in onAdShow and reset on dismiss or show error. The two
	 * interstitial show methods return early while it is true.
	 */
	public static boolean isAdShowing = false;

	/**
	 * Hands every response held in AppDataManager back to the SDK cache so it can be reused. The
	 * stores must run before clearAds, which drops the references.
	 */
	public static void storeAllAdsToCache() {
		Map<Integer, AdInterstitialResponse> interstitialAds = AppDataManager.getInstance().getInterstitialAds();
		Map<String, AdResponse> adResponses = AppDataManager.getInstance().getAdResponses();

		if (interstitialAds != null) {
			for (Integer key : interstitialAds.keySet()) {
				AdInterstitialResponse response = interstitialAds.get(key);
				// 已关闭的广告位会被置为 null
				if (response != null)
					response.storeToCache();
			}
		}

		// Unlike the interstitial map, these values are used without a null check.
		if (adResponses != null) {
			for (String key : adResponses.keySet()) {
				AdResponse response = adResponses.get(key);
				response.storeToCache();
			}
		}

		AppDataManager.getInstance().clearAds();
	}

	/**
	 * finishActivity=true routes to loadInterstitialAd, which only loads and passes the response
	 * to the callback. With a null callback, nothing is shown.
	 */
	public static void showAd(Activity activity, int adType) {
		showAdUnlessVip(activity, adType, null, true);
	}

	public static void showAdWithCallback(Activity activity, AdCallback callback, int adType) {
		showAdUnlessVip(activity, adType, callback, true);
	}

	/**
	 * finishActivity=false routes to loadExpressAd, which shows the ad itself and finishes the
	 * activity for type 1 once the ad closes or fails.
	 */
	public static void showAdWithoutFinish(Activity activity, int adType) {
		showAdUnlessVip(activity, adType, null, false);
	}

	/**
	 * The VIP flag comes from the "USER_INFO" preferences key "isVip" and defaults to false.
	 */
	public static void showAdUnlessVip(Activity activity, int adType, AdCallback callback, boolean finishActivity) {
		SPUtil sharedPrefUtil_minenote = new SPUtil(AppContext.getContext(), "USER_INFO");
		boolean isVip = sharedPrefUtil_minenote.getBoolean("isVip", false);
		if (!isVip) {
			// the ad's close or error callback finishes the activity for type 1
			dispatchAd(activity, adType, callback, finishActivity);
		} else {
			// For VIP users the callback fires at once, as if the ad had closed.
			if (callback != null)
				callback.callback();

			// This mirrors the express path, where onAdClosed finishes the activity for type 1, so
			// the screen still exits when no ad is shown.
			if (!finishActivity && adType == 1) {
				if (activity != null)
					activity.finish();
			}
		}
	}

	/**
	 * The boolean chooses the loader. true means a load-only interstitial handed to the callback,
	 * and false means an express interstitial shown right away.
	 */
	protected static void dispatchAd(Activity activity, int adType, AdCallback callback, boolean finishActivity) {
		if (finishActivity) {
			loadInterstitialAd(activity, adType, callback);
		} else {
			loadExpressAd(activity, adType, callback);
		}
	}

	protected static void loadInterstitialAd(Activity activity, int adType, AdCallback callback) {
		if (activity == null)
			return;
		String slotId = "";
		// Screen width minus a 40dp margin on each side, converted to dp. For example, 1080px at
		// density 3 gives 1080 - 240 = 840px, which is 280dp.
		float adWidth = DensityUtil.px2dp(activity, UIUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 40.0F) * 2.0F);
		// Each ternary replaces slotId only when its type matches, so a type not listed keeps "".
		// Types 3 and 274 share the same slot, and type 4 uses a literal slot id.
		slotId = adType == 273 ? AppConstants.SLOT_INTERSTITIAL_273 : slotId;
		slotId = adType == 274 ? AppConstants.SLOT_INTERSTITIAL_274 : slotId;
		slotId = adType == 275 ? AppConstants.SLOT_INTERSTITIAL_275 : slotId;
		slotId = adType == 2 ? AppConstants.SLOT_INTERSTITIAL_WALLPAPER : slotId;
		slotId = adType == 20 ? AppConstants.SLOT_INTERSTITIAL_20 : slotId;
		slotId = adType == 21 ? AppConstants.SLOT_INTERSTITIAL_21 : slotId;
		slotId = adType == 1 ? AppConstants.SLOT_INTERSTITIAL_VIDEO_BACK : slotId;
		slotId = adType == 3 ? AppConstants.SLOT_INTERSTITIAL_274 : slotId;
		if (adType == 4) {
			slotId = "t701";
		}


		// Only the width is given; the height is passed as 0. One ad is requested.
		AdRequestConfig config = new AdRequestConfig.Builder().setExpressViewAcceptedSize(adWidth, 0.0F)
				.setAdCount(1)
				.build();


		AdSdk.loadInterstitialAd(activity, slotId, config, new AdLoadListener<AdInterstitialResponse>() {
			@Override
			public void onLoaded(AdInterstitialResponse response) {
				// The loaded response goes only to the callback. Nothing here shows or caches it.
				if (callback != null) {
					callback.onAdResponse(response);
				}
			}

			@Override
			public void onError(String unitId, int code, String message) {
				// On a load error only callback() runs. This path does not call onAdClosed, so the
				// activity is not finished here.
				if (callback != null)
					callback.callback();
			}
		});
	}

	protected static void loadExpressAd(Activity activity, final int adType, AdCallback callback) {

		if (activity == null)
			return;

		float adWidth = DensityUtil.px2dp(activity, UIUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 40.0F) * 2.0F);

		String slotId = "";
		// Same type-to-slot mapping as loadInterstitialAd.
		slotId = adType == 273 ? AppConstants.SLOT_INTERSTITIAL_273 : slotId;
		slotId = adType == 274 ? AppConstants.SLOT_INTERSTITIAL_274 : slotId;
		slotId = adType == 275 ? AppConstants.SLOT_INTERSTITIAL_275 : slotId;
		slotId = adType == 2 ? AppConstants.SLOT_INTERSTITIAL_WALLPAPER : slotId;
		slotId = adType == 20 ? AppConstants.SLOT_INTERSTITIAL_20 : slotId;
		slotId = adType == 21 ? AppConstants.SLOT_INTERSTITIAL_21 : slotId;
		slotId = adType == 1 ? AppConstants.SLOT_INTERSTITIAL_VIDEO_BACK : slotId;
		slotId = adType == 3 ? AppConstants.SLOT_INTERSTITIAL_274 : slotId;
		if (adType == 4) {
			slotId = "t701";
		}

		AdManager.getInstance().showExpressInterstitialAd(activity, slotId, adWidth, new AdLoadCallback() {

			@Override
			public void onAdClose(String slotId) {
				super.onAdClose(slotId);
				// Close order: caller callback first, then reportQuitEvent, which ends in
				// onAdClosed and finishes the activity for type 1.
				if (callback != null)
					callback.callback();

				reportQuitEvent(activity, adType, false);
			}

			@Override
			public void onAdShow(String slotId) {
				super.onAdShow(slotId);
				// isCsjAd=false makes types 1 and 2 log their "_t" events.
				reportShowEvent(adType, false);
			}

			@Override
			public void onError(String slotId, int code, String message) {
				super.onError(slotId, code, message);
				if (callback != null)
					callback.callback();
				// An error skips the quit statistics but still releases the state and finishes the
				// activity for type 1 through onAdClosed.
				onAdClosed(activity, adType);
			}
		});
	}

	/**
	 * Adds one to a per-type counter stored in PREFS_AD_SHOW_COUNT; a stored 4 becomes 5. Types
	 * 20, 21, 273 and 274 have no counter. For types 1 and 2, isCsjAd picks the event name: "_fv"
	 * from the full-video path, "_t" from the express path.
	 */
	public static void reportShowEvent(int adType, boolean isCsjAd) {

		if (adType == 0) {
			// Type 0 also posts a server statistics event on the EventBus.
			ET_HomePageDataSpecailLogic et = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
			et.key = "home_show_fv";
			EventBus.getDefault().post(et);
		}

		SPUtil showCounts = new SPUtil(AppContext.getContext(), AppConstants.PREFS_AD_SHOW_COUNT);
		if (adType == 0) {
			int fullscreenHomeTimes = showCounts.getInt(AppConstants.KEY_SHOW_COUNT_HOME, 0);
			fullscreenHomeTimes++;
			showCounts.put(AppConstants.KEY_SHOW_COUNT_HOME, fullscreenHomeTimes);
		} else if (adType == 275) {
			int fvIndexTimes = showCounts.getInt(AppConstants.KEY_SHOW_COUNT_275, 0);
			fvIndexTimes++;
			showCounts.put(AppConstants.KEY_SHOW_COUNT_275, fvIndexTimes);
		} else if (adType == 3) {
			int fvIndexTimes = showCounts.getInt(AppConstants.KEY_SHOW_COUNT_3, 0);
			fvIndexTimes++;
			showCounts.put(AppConstants.KEY_SHOW_COUNT_3, fvIndexTimes);
		} else if (adType == 1) {
			int exitTimes = showCounts.getInt(AppConstants.KEY_SHOW_COUNT_VIDEO_BACK, 0);
			exitTimes++;
			showCounts.put(AppConstants.KEY_SHOW_COUNT_VIDEO_BACK, exitTimes);

			if (isCsjAd) {
				EventTracker.onEvent(AppContext.getContext(), "fullscreen_video_back_show_fv");
			} else {
				EventTracker.onEvent(AppContext.getContext(), "fullscreen_video_back_show_t");
			}
		} else if (adType == 2) {
			int wallpaperTimes = showCounts.getInt(AppConstants.KEY_SHOW_COUNT_WALLPAPER, 0);
			wallpaperTimes++;
			showCounts.put(AppConstants.KEY_SHOW_COUNT_WALLPAPER, wallpaperTimes);

			if (isCsjAd) {
				EventTracker.onEvent(AppContext.getContext(), "wallpaper_back_show_fv");
			} else {
				EventTracker.onEvent(AppContext.getContext(), "wallpaper_back_show_t");
			}
		} else if (adType == 4) {
			int downTimes = showCounts.getInt(AppConstants.KEY_SHOW_COUNT_RECOMMEND, 0);
			downTimes++;
			showCounts.put(AppConstants.KEY_SHOW_COUNT_RECOMMEND, downTimes);
		}
	}

	/**
	 * Skip statistics exist only for types 1 and 2. This is called from the full-video path.
	 */
	public static void reportSkipEvent(int adType) {
		if (adType == 1) {
			EventTracker.onEvent(AppContext.getContext(), "fullscreen_video_back_skip_fv");
		} else if (adType == 2) {
			EventTracker.onEvent(AppContext.getContext(), "wallpaper_back_skip_fv");
		}
	}

	public static boolean isPositive(final int num) {
		return num > 0;
	}

	/**
	 * Every close path ends in onAdClosed, so the statistics always come before the activity
	 * finishes and the state is cleared.
	 */
	public static void reportQuitEvent(Activity activity, int adType, boolean isCsjAd) {

		if (adType == 0) {
			ET_HomePageDataSpecailLogic et = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
			et.key = "home_quit_fv";
			EventBus.getDefault().post(et);
		}

		if (adType == 1) {
			if (isCsjAd) {
				EventTracker.onEvent(AppContext.getContext(), "fullscreen_video_back_quit_fv");
			} else {
				EventTracker.onEvent(AppContext.getContext(), "fullscreen_video_back_quit_t");
			}
		} else if (adType == 2) {
			if (isCsjAd) {
				EventTracker.onEvent(AppContext.getContext(), "wallpaper_back_quit_fv");
			} else {
				EventTracker.onEvent(AppContext.getContext(), "wallpaper_back_quit_t");
			}
		}

		onAdClosed(activity, adType);
	}

	public static void onAdClosed(Activity activity, int adType) {
		// Type 1 is the only type whose activity is finished when its ad closes.
		if (adType == 1) {
			if (activity != null)
				activity.finish();
		}

		// The full-video ad is cleared for every type.
		AppDataManager.getInstance().setFullVideoAd(null);
		Map<Integer, AdInterstitialResponse> interstitialAds = AppDataManager.getInstance().getInterstitialAds();
		if (interstitialAds != null) {
			// The entry is set to null instead of removed, which is why storeAllAdsToCache skips
			// null interstitial values.
			interstitialAds.put(adType, null);
		}
	}

	/**
	 * 显示已缓存的插屏广告，没有缓存时不做任何事
	 *
	 * @param activity 当前上下文
	 * @param source   统计事件附带的来源
	 */
	public static void showCachedInterstitialAd(Activity activity, final String source) {
		// Shows only an ad that is already cached. It never starts a request, and it does nothing
		// while another ad is showing.
		if (isAdShowing || activity == null)
			return;

		AdInterstitialResponse adInterstitialResponse = AdSdk.getCachedInterstitialAd(activity, new String[]{
				AppConstants.SLOT_INTERSTITIAL_273,
				AppConstants.SLOT_INTERSTITIAL_274,
				AppConstants.SLOT_INTERSTITIAL_275,
				AppConstants.SLOT_INTERSTITIAL_WALLPAPER,
				AppConstants.SLOT_INTERSTITIAL_20,
				AppConstants.SLOT_INTERSTITIAL_21}, true);
		if (adInterstitialResponse != null) {
			// "t_ad_back" is reported only when a cached ad was found.
			EventTracker.reportValueEvent("t_ad_back", "true", source);
			adInterstitialResponse.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
				@Override
				public void onAdShow() {
					// The flag is set here, once the ad is on screen, not when show is called.
					EventTracker.reportSourceEvent("t_ad_show", source);
					isAdShowing = true;
				}

				@Override
				public void onAdClick() {

				}

				@Override
				public void onAdDismiss() {
					isAdShowing = false;
				}

				@Override
				public void onAdShowError(int code, String message) {
					EventTracker.reportSourceEvent("t_ad_show_error", source);
					// A show error clears the flag so that later calls are not blocked.
					isAdShowing = false;
				}
			});
		}
	}

	public static void showInterstitialAd(Activity activity, int adType) {
		if (activity == null)
			return;
		showInterstitialAdWithCallback(activity, adType, null);
	}

	/**
	 * 如果没有缓存的广告，就发起request，加载成功后交给回调，没有回调时直接显示
	 *
	 * @param activity 当前上下文
	 * @param adType   广告类型
	 * @param callback 异步回调
	 */
	public static void showInterstitialAdWithCallback(final Activity activity, final int adType, final AdCallback callback) {

		// The early return keeps a second ad from opening over one already on screen.
		if (isAdShowing)
			return;

		if (activity == null)
			return;

		// Only six types are mapped here. Types 1, 3 and 4 look up the cache with "" and always
		// fall through to a request, where loadInterstitialAd maps them.
		String slotId = "";
		slotId = adType == 273 ? AppConstants.SLOT_INTERSTITIAL_273 : slotId;
		slotId = adType == 274 ? AppConstants.SLOT_INTERSTITIAL_274 : slotId;
		slotId = adType == 275 ? AppConstants.SLOT_INTERSTITIAL_275 : slotId;
		slotId = adType == 2 ? AppConstants.SLOT_INTERSTITIAL_WALLPAPER : slotId;
		slotId = adType == 20 ? AppConstants.SLOT_INTERSTITIAL_20 : slotId;
		slotId = adType == 21 ? AppConstants.SLOT_INTERSTITIAL_21 : slotId;
		AdInterstitialResponse adInterstitialResponse = AdSdk.getCachedInterstitialAd(activity, new String[]{slotId}, true);
		if (adInterstitialResponse != null) {
			adInterstitialResponse.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
				@Override
				public void onAdShow() {
					isAdShowing = true;
					// Posting TASK_REMOVE_TOUCH_WINDOW while the ad is visible and
					// TASK_TOUCH_WINDOW after it closes lets the touch-window subscriber step
					// aside for the ad.
					EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
				}

				@Override
				public void onAdClick() {

				}

				@Override
				public void onAdDismiss() {
					isAdShowing = false;
					EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
				}

				@Override
				public void onAdShowError(int code, String message) {
					isAdShowing = false;
					EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
				}
			});
		} else {
			// The fallback goes through showAdUnlessVip with finishActivity=true, so VIP users get
			// no ad. The inner callback() is empty, so the outer callback hears nothing on a load
			// error or a VIP skip.
			showAdWithCallback(activity, new AdCallback() {
				@Override
				public void callback() {

				}

				@Override
				public void onAdResponse(AdResponse adResponse) {
					// The flag is reset before the freshly loaded ad is handed over or shown.
					isAdShowing = false;
					if (activity != null) {
						if (callback != null) {
							// When the caller passed a callback, it gets the response and must
							// show it itself.
							callback.onAdResponse(adResponse);
						} else {
							((AdInterstitialResponse) adResponse)
									.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
										@Override
										public void onAdShow() {
											// The cast holds because this callback is reached only
											// through loadInterstitialAd, which delivers
											// AdInterstitialResponse.
											EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_REMOVE_TOUCH_WINDOW));
											isAdShowing = true;
										}

										@Override
										public void onAdClick() {

										}

										@Override
										public void onAdDismiss() {
											EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
											isAdShowing = false;
										}

										@Override
										public void onAdShowError(int code, String message) {
											EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
											isAdShowing = false;
										}
									});
						}
					} else {
						adResponse.storeToCache();
					}
				}
			}, adType);
		}
	}

	/**
	 * Decides whether position currentTimes in a repeating cycle should get an ad. If both
	 * startNum and endNum are 0, ads are off. cycle must be non-zero whenever a modulo branch is
	 * reached, or an ArithmeticException is thrown.
	 */
	public static boolean shouldShowAd(int cycle, int currentTimes, int startNum, int endNum, int startLimit, int endLimit) {

		if (startNum == 0 && endNum == 0) {
			return false;
		}

		// startNum < endNum means ads at the start of each cycle. For example, with cycle 5 and
		// startLimit 2, currentTimes 6 gives 6 % 5 = 1 <= 1 (true), and 7 gives 2 <= 1 (false).
		if (startNum < endNum) {
			if (startLimit > 0) {
				return currentTimes % cycle <= startLimit - 1;
			} else if (endLimit > 0) {
				return false;
			}
		} else {
			// Otherwise ads go after the first endLimit positions. For example, with cycle 5 and
			// endLimit 3, currentTimes 8 gives 3 > 2 (true), and 7 gives 2 > 2 (false). With only
			// startLimit set, every position shows an ad.
			if (endLimit > 0) {
				return currentTimes % cycle > endLimit - 1;
			} else if (startLimit > 0) {
				return true;
			}
		}

		return false;
	}

	protected static void showRewardVideoAd(final Activity activity, final int adType, final AdCallback callback) {

		if (activity == null)
			return;

		// Full-video slot mapping. Types 275 and 4 use literal slot ids, and unlisted types keep
		// "".
		String slotId = "";
		slotId = adType == 0 ? AppConstants.SLOT_FULL_VIDEO_HOME : slotId;
		slotId = adType == 275 ? "fv203" : slotId;
		slotId = adType == 1 ? AppConstants.SLOT_FULL_VIDEO_VIDEO_BACK : slotId;
		slotId = adType == 2 ? AppConstants.SLOT_FULL_VIDEO_WALLPAPER : slotId;
		slotId = adType == 3 ? AppConstants.SLOT_FULL_VIDEO_3 : slotId;
		if (adType == 4) {
			slotId = "fv701";
		}

		AdManager.getInstance().showFullVideoAd(activity, slotId, true, new AdManager.FullVideoAdListener() {
			@Override
			public void onAdClick(String slotId) {

			}

			@Override
			public void onAdShow(String slotId) {
				// isCsjAd=true makes types 1 and 2 log their "_fv" events.
				reportShowEvent(adType, true);
			}

			@Override
			public void onAdClose(String slotId) {
				if (callback != null)
					callback.callback();

				// Close mirrors the express path: callback, then quit statistics, then onAdClosed.
				reportQuitEvent(activity, adType, true);
			}

			@Override
			public void onSkippedVideo(String slotId) {
				reportSkipEvent(adType);
			}

			@Override
			public void onAdSkip(String slotId) {
				if (adType == 0) {
					ET_HomePageDataSpecailLogic et = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
					et.key = "home_skip_fv";
					EventBus.getDefault().post(et);
				}
			}

			@Override
			public void onVideoComplete(String slotId) {

			}

			@Override
			public void onAdLoad(String slotId) {
				// For type 4, a pause-video event is posted to the recommend feed once the ad has
				// loaded.
				if (adType == 4) {
					LogUtil.d("scroll", "ad scroll load");
					EventBus.getDefault().post(new ET_RecommendSpecialLogic(ET_RecommendSpecialLogic.TASKID_PAUSE_VIDEO));
				}
			}

			@Override
			public void onError(String slotId, int code, String message) {
				if (callback != null)
					callback.callback();

				// An error skips the quit statistics but still clears the state and, for type 1,
				// finishes the activity.
				onAdClosed(activity, adType);
			}
		});
	}

	public static interface AdResponseListener {

		void onAdResponse(AdResponse adResponse);

	}

	/**
	 * Load-only, with no request config. The response reaches the caller only through
	 * callback.onAdResponse, and a load error calls callback().
	 */
	public static void loadFullVideo(Activity activity, String slotId, final AdCallback callback) {

		if (activity == null) return;

		AdSdk.loadFullVideoAd(activity, slotId, null, new AdLoadListener<AdFullVideoResponse>() {
			@Override
			public void onLoaded(AdFullVideoResponse adFullVideoResponse) {
				if (callback != null) {
					callback.onAdResponse(adFullVideoResponse);
				}
			}

			@Override
			public void onError(String unitId, int code, String message) {
				if (callback != null) {
					callback.callback();
				}
			}
		});

	}

	/**
	 * Cache-only show. On a miss the listener gets onAdShowError(0, ""), so callers handle
	 * "nothing cached" and a real show error in one place.
	 */
	public static void showFullVideoAd(Activity activity, String[] slotId, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
		if (activity == null) return;
		AdFullVideoResponse response = AdSdk.getCachedFullVideoAd(activity, slotId, false);
		if (response != null) {
			response.show(activity, listener);
		} else {
			if (listener != null) {
				listener.onAdShowError(0, "");
			}
		}
	}

	/**
	 * Tries the cached slots first. On a miss it requests secondSlot, and an empty secondSlot ends
	 * at once with onAdShowError(0, "").
	 */
	public static void showFullVideoAdOrLoad(final Activity activity, String[] slotId, final String secondSlot, final AdFullVideoResponse.AdFullVideoInteractionListener listener) {
		if (activity == null) return;
		final AdFullVideoResponse response = AdSdk.getCachedFullVideoAd(activity, slotId, true);
		if (response != null) {
			response.show(activity, listener);
		} else {
			if (TextUtils.isEmpty(secondSlot)) {
				if (listener != null) {
					listener.onAdShowError(0, "");
				}
				return;
			}
			AdSdk.loadFullVideoAd(activity, secondSlot, null, new AdLoadListener<AdFullVideoResponse>() {
				@Override
				public void onLoaded(AdFullVideoResponse adFullVideoResponse) {
					// If the activity is already finishing when the load returns, the ad is put
					// back in the cache instead of being shown on a closing screen.
					if (activity.isFinishing()) {
						adFullVideoResponse.storeToCache();
					} else {
						adFullVideoResponse.show(activity, listener);
					}
				}

				@Override
				public void onError(String unitId, int code, String message) {
					if (listener != null) {
						// A load error forwards the SDK's code and message to the listener.
						listener.onAdShowError(code, message);
					}
				}
			});
		}
	}

}
