/*
 * String constants used across the app for SharedPreferences file names and keys, ad slot ids and
 * tracking source labels. Many entries are aliases assigned from another constant, not a literal.
 * Every alias of a stored value therefore resolves to the same string at compile time. Changing a
 * base literal moves all its aliases with it, while giving one alias its own literal would split
 * reads from writes.
 */
package com.common.android.library_common.fragment.utils;

/**
 * The app's constants: preference files and keys, ad slot ids and tracking sources. Names that
 * write and read one stored value hold the same value.
 */
public class AppConstants {

    // ad config JSON, one prefs file and key under every name
    public static final String SP_AD_CONFIG = "AD_CONFIG_INFO";
    /**
     * The four file aliases on these lines are equal strings, so a file written through
     * AD_PREFS_NAME reads back through PREF_AD_CONFIG or ACACHE_NAME.
     */
    public static final String AD_PREFS_NAME = SP_AD_CONFIG;
    public static final String ACACHE_NAME = SP_AD_CONFIG;
    public static final String PREF_AD_CONFIG = SP_AD_CONFIG;
    public static final String AD_CONFIG_PREFS = SP_AD_CONFIG;
    /**
     * The key differs from the file name, so the JSON sits under key SP_AD_CONFIG_KEY inside file
     * AD_CONFIG_INFO; the three aliases below all name that one key.
     */
    public static final String KEY_AD_CONFIG = "SP_AD_CONFIG_KEY";
    public static final String SP_KEY_AD_CONFIG = KEY_AD_CONFIG;
    public static final String AD_CONFIG = KEY_AD_CONFIG;
    public static final String AD_CONFIG_KEY = KEY_AD_CONFIG;

    // "sugarBean" keys
    public static final String KEY_FREE_COUNT = "DAILY_UNLOCK_COUNT";
    /**
     * KEY_UNLOCK_COUNT and SP_KEY_DAILY_COUNT alias KEY_FREE_COUNT, so the daily count has one
     * stored entry whichever name writes or reads it.
     */
    public static final String KEY_UNLOCK_COUNT = KEY_FREE_COUNT;
    public static final String SP_KEY_DAILY_COUNT = KEY_FREE_COUNT;
    public static final String SP_KEY_RECORD_DATE = "DAILY_RECORD_DATE";
    public static final String SP_KEY_LAUNCHED = "HAS_LAUNCHED";
    /**
     * The stored literal keeps the WALLPAGER spelling and the WALLPAPER-spelled aliases point at
     * it; changing the literal would leave lists already saved under the old key unread.
     */
    public static final String KEY_WALLPAGER_LIST = "WALLPAGER_LIST_JSON";
    public static final String KEY_WALLPAPER_LIST = KEY_WALLPAGER_LIST;
    public static final String WALLPAPER_LIST_DATA = KEY_WALLPAGER_LIST;
    /**
     * Stored as WALLPAPER_VOICE; WALLPAPER_VOICE_KEY is the same key.
     */
    public static final String KEY_WALLPAPER_VOLUME = "WALLPAPER_VOICE";
    public static final String WALLPAPER_VOICE_KEY = KEY_WALLPAPER_VOLUME;
    /**
     * These three keys each stand alone with no alias.
     */
    public static final String KEY_FIRST_SET_COMPLETE = "FIRST_SET_COMPLETE";
    public static final String KEY_GUIDE_SHOWN = "GUIDE_SHOWN";
    public static final String KEY_HOT_START_DISABLED = "HOT_START_DISABLED";

    // live wallpaper video path, read by the wallpaper service
    public static final String SP_WALLPAPER = "LIVE_WALLPAPER";
    /**
     * Either name of each pair resolves to file LIVE_WALLPAPER and key VIDEO_PATH, so the writer
     * and the service can use different names and still meet.
     */
    public static final String WALLPAPER_SP_NAME = SP_WALLPAPER;
    public static final String KEY_WALLPAPER_PATH = "VIDEO_PATH";
    public static final String WALLPAPER_SP_PATH_KEY = KEY_WALLPAPER_PATH;

    // ad show counters
    public static final String PREFS_AD_SHOW_COUNT = "AD_SHOW_COUNT";
    /**
     * Each key literal here matches its constant name, and all of them live in file AD_SHOW_COUNT.
     */
    public static final String KEY_SHOW_COUNT_HOME = "SHOW_COUNT_HOME";
    public static final String KEY_SHOW_COUNT_275 = "SHOW_COUNT_275";
    public static final String KEY_SHOW_COUNT_3 = "SHOW_COUNT_3";
    public static final String KEY_SHOW_COUNT_VIDEO_BACK = "SHOW_COUNT_VIDEO_BACK";
    public static final String KEY_SHOW_COUNT_WALLPAPER = "SHOW_COUNT_WALLPAPER";
    public static final String KEY_SHOW_COUNT_RECOMMEND = "SHOW_COUNT_RECOMMEND";

    // records and daily stats
    public static final String SP_FILE_RECORD = "APP_RECORD";
    /**
     * RECORD_FLAG and the three RECORD_TYPE keys belong to file APP_RECORD; RECORD_SEPARATOR is
     * the one constant in this group that is a comma rather than a file or key name.
     */
    public static final String KEY_SP_FLAG = "RECORD_FLAG";
    public static final String KEY_RECORD_TYPE_1 = "RECORD_TYPE_1";
    public static final String KEY_RECORD_TYPE_2 = "RECORD_TYPE_2";
    public static final String KEY_RECORD_TYPE_3 = "RECORD_TYPE_3";
    public static final String RECORD_SEPARATOR = ",";
    /**
     * DAILY_STATS is a separate file from APP_RECORD; each count key here has a matching last-time
     * key for the same event.
     */
    public static final String SP_FILE_DAILY_STATS = "DAILY_STATS";
    public static final String KEY_EJECT_COUNT = "EJECT_COUNT";
    public static final String KEY_LAST_EJECT_TIME = "LAST_EJECT_TIME";
    public static final String KEY_RECOMMEND_COUNT = "RECOMMEND_COUNT";
    public static final String KEY_LAST_RECOMMEND_TIME = "LAST_RECOMMEND_TIME";

    // ad slots
    public static final String SLOT_INTERSTITIAL_20 = "20";
    /**
     * Slot ids are strings even when numeric, so "20" and "020" would be different ids; every slot
     * literal is distinct apart from AD_UNIT_WALLPAPER_LIST below.
     */
    public static final String SLOT_INTERSTITIAL_21 = "21";
    public static final String SLOT_INTERSTITIAL_273 = "273";
    public static final String SLOT_INTERSTITIAL_274 = "274";
    public static final String SLOT_INTERSTITIAL_275 = "275";
    public static final String SLOT_INTERSTITIAL_WALLPAPER = "interstitial_wallpaper";
    public static final String SLOT_INTERSTITIAL_VIDEO_BACK = "interstitial_video_back";
    public static final String SLOT_FULL_VIDEO_HOME = "full_video_home";
    public static final String SLOT_FULL_VIDEO_VIDEO_BACK = "full_video_video_back";
    public static final String SLOT_FULL_VIDEO_WALLPAPER = "full_video_wallpaper";
    public static final String SLOT_FULL_VIDEO_3 = "full_video_3";
    /**
     * Four ranked full-video ids, separate from the per-screen full-video slots above.
     */
    public static final String AD_FULL_VIDEO_PRIMARY = "full_video_primary";
    public static final String AD_FULL_VIDEO_SECONDARY = "full_video_secondary";
    public static final String AD_FULL_VIDEO_TERTIARY = "full_video_tertiary";
    public static final String AD_FULL_VIDEO_QUATERNARY = "full_video_quaternary";
    public static final String AD_EXIT_FULL_VIDEO = "exit_full_video";
    public static final String AD_SWIPE_FULL_VIDEO = "swipe_full_video";
    public static final String AD_REWARD_VIDEO = "reward_video";
    public static final String AD_DRAW_VIDEO = "draw_video";
    public static final String AD_DRAW_VIDEO_BACKUP = "draw_video_backup";
    public static final String AD_NATIVE_EXPRESS = "native_express";
    public static final String AD_NATIVE_EXPRESS_BACKUP = "native_express_backup";
    public static final String AD_NATIVE_SET = "native_set";
    public static final String AD_NATIVE_DOWNLOAD = "native_download";
    public static final String AD_UNIT_DOWNLOAD = "native_progress_download";
    public static final String AD_UNIT_COLLECT = "native_progress_collect";
    public static final String AD_SLOT_WALLPAPER_LIST = "native_wallpaper_list";
    /**
     * Alias of AD_SLOT_WALLPAPER_LIST, so both names select native_wallpaper_list.
     */
    public static final String AD_UNIT_WALLPAPER_LIST = AD_SLOT_WALLPAPER_LIST;
    public static final String AD_EXIT_NATIVE = "native_exit";
    public static final String AD_POSITION_VIDEO = "unlock_video";
    public static final String AD_POSITION_OTHER = "unlock_other";
    /**
     * First, hot and cold launch each get their own splash id.
     */
    public static final String SPLASH_AD_FIRST_LAUNCH = "splash_first";
    public static final String SPLASH_AD_HOT_LAUNCH = "splash_hot";
    public static final String SPLASH_AD_COLD_LAUNCH = "splash_cold";

    // tracking sources
    public static final String TYPE_DYNAMIC = "dynamic";
    /**
     * Ten names collapse to just two strings; SOURCE_NORMAL equals "static", so a comparison with
     * SOURCE_STATIC or STATIC_WALLPAPER also matches it.
     */
    public static final String TYPE_STATIC = "static";
    public static final String TYPE_DYNAMIC_WALLPAPER = TYPE_DYNAMIC;
    public static final String TYPE_STATIC_WALLPAPER = TYPE_STATIC;
    public static final String EVENT_TYPE_DYNAMIC = TYPE_DYNAMIC;
    public static final String EVENT_TYPE_STATIC = TYPE_STATIC;
    public static final String SOURCE_DYNAMIC = TYPE_DYNAMIC;
    public static final String SOURCE_NORMAL = TYPE_STATIC;
    public static final String SOURCE_STATIC = TYPE_STATIC;
    public static final String DYNAMIC_WALLPAPER = TYPE_DYNAMIC;
    public static final String STATIC_WALLPAPER = TYPE_STATIC;
    /**
     * The only tracking source outside the dynamic/static pair.
     */
    public static final String SOURCE_PAY_ENTRANCE = "unlock_dialog";
}
