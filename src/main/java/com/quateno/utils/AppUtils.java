/*
 * Static helpers that mostly read and write SharedPreferences through SPUtil, using the context
 * from AppContext. The remote config is stored as one JSON string under SP_APP_CONFIG_KEY.
 * getAppConfigValue parses it on every call. shouldEject, shouldRecommendVideo and getPlayCount
 * turn those string fields into numbers and compare them with counters and timestamps in the
 * daily-stats preference file. appendSpRecord and hasSpRecord keep separator-joined package names
 * under one key per numeric type. The remaining methods wrap system services (installed packages,
 * memory info, the settings screen), blend ARGB colors and format byte counts.
 */
package com.quateno.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.bean.clean.BN_AppInfo;
import com.quateno.bean.op.BN_OpVo;
import com.quateno.bean.op.BN_OuterData;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {



    /**
     * The KEY_ constants name sections of the config map and fields inside them. Here
     * getAppConfigValue is called with KEY_YYWTC, KEY_RECOMMEND_VIDEO_CONFIG and KEY_SET_LDX as
     * sections, each with its own field keys below.
     */
    public static final String KEY_SHOW = "show";
    public static final String KEY_QUANTITY = "quantity";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SHOW_1 = "show_1";
    public static final String KEY_SHOW_2 = "show_2";
    public static final String KEY_QUANTITY_1 = "quantity_1";
    public static final String KEY_CONTENT_1 = "content_1";
    public static final String KEY_SET_SHOW = "set_show";
    public static final String KEY_CONTENT_2 = "content_2";
    public static final String KEY_PRIVACY = "privacy";
    public static final String KEY_VIDEO_1 = "video_1";
    public static final String KEY_VIDEO_2 = "video_2";
    public static final String KEY_WALLPAPER_1 = "wallpaper_1";
    public static final String KEY_WALLPAPER_2 = "wallpaper_2";
    public static final String KEY_RING_1 = "ring_1";
    public static final String KEY_RING_2 = "ring_2";
    public static final String KEY_SHOW_PRIVACY = "showPrivacy";
    public static final String KEY_NOVICE_GUIDE_REWARD_VIDEO = "showNoviceGuideRewardVideo";
    //是否展示铃声icon
    public static final String KEY_SHOW_RING_ICON = "showRingIcon";
    public static final String KEY_HOME_MANTLE = "homeMantle";
    public static final String KEY_HOME = "home";
    public static final String KEY_WALLPAPER = "wallPaper";
    public static final String KEY_RING = "ring";
    public static final String KEY_USER = "user";
    //版权声明开关
    public static final String KEY_COPYRIGHT_STATEMENT = "copyrightstatement";
    //后台配置版权声明的文本内容
    public static final String KEY_COPYRIGHT_STATEMENT_NAME = "copyrightstatementName";
    //打开
    public static final String FLAG_ON = "1";
    //隐私保护协议
    public static final String KEY_PRIVACY_PROTOCOL_VALUE = "privacyProtocalValue";
    //关闭
    public static final String FLAG_OFF = "0";
    //用户服务协议
    public static final String KEY_USER_PROTOCOL_VALUE = "userProtocalValue";
    public static final String KEY_BUTTON_SHOW = "buttonShow";
    public static final String KEY_DOWNLOAD_VALUE = "downloadValue";
    public static final String KEY_TAB_BAR = "tabBar";
    public static final String KEY_PRIVACY_PROTOCOL_NAME = "privacyProtocalName";
    public static final String KEY_COMMON = "common";
    public static final String KEY_USER_PROTOCOL_NAME = "userProtocalName";
    public static final String KEY_DOC = "doc";
    public static final String KEY_DOWNLOAD_NAME = "downloadName";
    public static final String KEY_NEWBIE = "newbie";

    /**
     * TYPE_ONE and TYPE_TWO pick the record key in appendSpRecord and hasSpRecord. Any other int,
     * not only TYPE_THREE, falls through to the third key.
     */
    public static final int TYPE_ONE = 1;
    public static final String KEY_COPY = "copy";
    public static final int TYPE_TWO = 2;

    /**
     * 推荐指定类型视频
     */
    public static final String KEY_RECOMMEND_VIDEO_CONFIG = "recommendVideoConfig";
    public static final int TYPE_THREE = 3;

    /**
     * 应用弹窗
     */


    public static final String KEY_YYWTC = "yywtc";

    /**
     * 锁定页样式的锁定页
     */

    public static final String KEY_SET_LDX = "set_ldx";
    public static final String KEY_VIEW = "view";
    public static final String KEY_PLAY = "play";
    /**
     * 是否展示精选 0 否 1 是
     */

    public static final String KEY_VIEW_1 = "view_1";

    /**
     * 精选数量
     */

    public static final String KEY_QUANTITY_ALT = "quantity";

    /**
     * 精选点击动作
     */

    public static final String KEY_VIEW_2 = "view_2";

    /**
     * 加载数量
     */

    public static final String KEY_QUANTITY_ALT_1 = "quantity_1";

    /**
     * 推荐指定类型视频 每日推荐次数
     */
    public static final String KEY_RECOMMEND_TIMES = "recommendTimes";

    /**
     * 推荐指定类型视频 推荐时间间隔 秒
     */
    public static final String KEY_RECOMMEND_INTERVAL = "recommendInterval";

    /**
     * 推荐指定类型视频 开始时间
     */
    public static final String KEY_START_DATE = "startDate";

    /**
     * 推荐指定类型视频 结束时间
     */
    public static final String KEY_END_DATE = "endDate";

    /**
     * 应用弹窗的数据列表
     */
    public static final String KEY_DATA = "data";

    public static final String KEY_FREQUENCY = "frequency"; // 频率
    public static final String KEY_OPEN_TIME = "openTime"; // 安装多久启动弹框
    public static final String KEY_EJECT_MAX_TIME = "ejectMaxTime"; // 弹窗最大次数
    public static final String KEY_EJECT_DURATION = "ejectDuration"; // 弹窗时间

    /**
     * 判断系统属性 hw_sc.build.os.enable 是否为 true
     */
    public static boolean isHwScOsEnabled() {
        // Stays "" unless the reflective call succeeds, so every failure path ends in false.
        String str = "";
        try {
            @SuppressWarnings("rawtypes")
            Class cl = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden platform class, so it is reached by reflection.
            // get(String) is static, so the receiver passed to invoke is ignored.
            Method m = cl.getDeclaredMethod("get", String.class);
            Object result = m.invoke(cl, "hw_sc.build.os.enable");
            // String.valueOf turns a null result into the text "null", which still compares
            // unequal to "true".
            str = String.valueOf(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure, such as the class or method not being found, leaves the
            // answer false instead of throwing.
            str = "";
        }

        return "true".equals(str);
    }


    /**
     * Reads KEY_SP_FLAG from the record preference file. It defaults to false when the flag was
     * never written.
     */
    public static boolean isSpFlagSet() {
        SPUtil spUtils = new SPUtil(AppContext.getContext(), AppConstants.SP_FILE_RECORD);
        return spUtils.getBoolean(AppConstants.KEY_SP_FLAG, false);
    }

    /**
     * Only sets the flag. Nothing in this class clears it again.
     */
    public static void setSpFlagTrue() {
        SPUtil spUtils = new SPUtil(AppContext.getContext(), AppConstants.SP_FILE_RECORD);
        spUtils.put(AppConstants.KEY_SP_FLAG, true);
    }


    /**
     * Uses the same type-to-key mapping as hasSpRecord, and the two must stay in step for lookups
     * to hit. Duplicates are not checked, so the stored string only grows.
     */
    public static void appendSpRecord(int type, String packageName) {
        SPUtil spUtils = new SPUtil(AppContext.getContext(), AppConstants.SP_FILE_RECORD);
        String spKey = type == TYPE_ONE ? AppConstants.KEY_RECORD_TYPE_1 :
                type == TYPE_TWO ? AppConstants.KEY_RECORD_TYPE_2 : AppConstants.KEY_RECORD_TYPE_3;
        String spValue = spUtils.getString(spKey, "");
        // The separator goes before each name. Starting from "", appending a and then b stores SEP
        // a SEP b.
        String newSpValue = spValue + AppConstants.RECORD_SEPARATOR + packageName;
        spUtils.put(spKey, newSpValue);
    }

    /**
     * Example: with SEP a SEP ab stored, the search text becomes SEP a SEP ab SEP. Looking for a
     * searches for SEP a SEP and finds it. Looking for b searches for SEP b SEP and does not.
     */
    public static boolean hasSpRecord(int type, String packageName) {
        String spKey = type == TYPE_ONE ? AppConstants.KEY_RECORD_TYPE_1 :
                type == TYPE_TWO ? AppConstants.KEY_RECORD_TYPE_2 : AppConstants.KEY_RECORD_TYPE_3;
        SPUtil spUtils = new SPUtil(AppContext.getContext(), AppConstants.SP_FILE_RECORD);
        String spValue = spUtils.getString(spKey, "");
        // Looks for the name between separators, in the form appendSpRecord writes it, so a
        // prefix of a recorded name does not match.
        if ((spValue + AppConstants.RECORD_SEPARATOR).contains(AppConstants.RECORD_SEPARATOR + packageName + AppConstants.RECORD_SEPARATOR)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the isLogin boolean from the USER_INFO preference file, false when it is absent.
     */
    public static boolean isLoggedIn() {
        SPUtil spUtils = new SPUtil(AppContext.getContext(), "USER_INFO");
        return spUtils.getBoolean("isLogin", false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity. The
     * package shown is always this app's package from AppContext, not from the context argument.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above opens the standard app-details settings screen for the package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", AppContext.getContext().getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", AppContext.getContext().getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     *  弹窗
     */
    public static boolean shouldEject() {

        // Each value is a string from the config, and it may be null or "". A value that fails to
        // parse, and every value after it, stays 0. With maxCount = 0 the count check never passes.
        String frequency = getAppConfigValue(KEY_YYWTC, KEY_FREQUENCY); // 频率 单位秒
        String openTime = getAppConfigValue(KEY_YYWTC, KEY_OPEN_TIME); // 安装多久 单位：分钟
        String ejectMaxTime = getAppConfigValue(KEY_YYWTC, KEY_EJECT_MAX_TIME); // 弹窗最大次数

        //秒
        long frequencySeconds = 0;
        long openMillis = 0;
        int maxCount = 0;
        try {
            frequencySeconds = Long.parseLong(frequency);
            // openTime is in minutes: 30 gives 30 * 60 * 1000 = 1,800,000 ms.
            openMillis = Long.parseLong(openTime) * 60 * 1000;
            maxCount = Integer.parseInt(ejectMaxTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Today's count and the last eject time are only read here. This method never updates
        // them.
        SPUtil spUtils = new SPUtil(AppContext.getContext(), AppConstants.SP_FILE_DAILY_STATS);
        int todayCount = spUtils.getInt(AppConstants.KEY_EJECT_COUNT, 0); // 今日弹窗次数
        long lastEjectTime = spUtils.getLong(AppConstants.KEY_LAST_EJECT_TIME, 0L); // 上次弹窗时间
        // Popups are held back until openMillis has passed since this install time.
        long installTime = NotificationHelper.getInstallTime(); // 安装时间
        long nowTime = System.currentTimeMillis();

        String opData = getAppConfigValue(KEY_YYWTC, KEY_DATA); // OuterData
        // hasList is true only when the data field is a JSON array that parses into at least one
        // element.
        boolean hasList = false;
        List<BN_OuterData> outerDataList = null;
        if (!TextUtils.isEmpty(opData)) {
            Gson gson = new Gson();
            try {
                // A malformed array is caught and leaves outerDataList null, which counts as no
                // list.
                outerDataList = gson.fromJson(opData, new TypeToken<List<BN_OuterData>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (outerDataList != null && outerDataList.size() > 0) {
                hasList = true;
            }
        }

        // All four conditions must hold. Example: installed 2 h ago, openTime 60, count 1 of max
        // 3, frequency 300, last popup 10 min ago, non-empty list. Then 2 h > 1 h, 1 < 3 and
        // 600,000 ms > 300,000 ms, so true. A lastEjectTime of 0 always passes the gap check.
        return nowTime > (installTime + openMillis) &&
                todayCount < maxCount &&
                (nowTime - lastEjectTime) > (frequencySeconds * 1000) && hasList;
    }

    /**
     * 判断当前是否应该进行视频推荐
     */
    public static boolean shouldRecommendVideo() {
        // The four fields come from the recommendVideoConfig section. A missing field is null or
        // "".
        String recommendTimes = getAppConfigValue(KEY_RECOMMEND_VIDEO_CONFIG, KEY_RECOMMEND_TIMES); // 每日观看推荐视频的次数
        String recommendInterval = getAppConfigValue(KEY_RECOMMEND_VIDEO_CONFIG, KEY_RECOMMEND_INTERVAL); // 视频推荐间隔时间 秒
        String startDate = getAppConfigValue(KEY_RECOMMEND_VIDEO_CONFIG, KEY_START_DATE); // 视频推荐开始时间
        String endDate = getAppConfigValue(KEY_RECOMMEND_VIDEO_CONFIG, KEY_END_DATE); // 视频推荐结束时间


        // The daily recommendation count and the last recommendation time are read here, not
        // written.
        SPUtil spUtils = new SPUtil(AppContext.getContext(), AppConstants.SP_FILE_DAILY_STATS);
        int todayRecommendTime = spUtils.getInt(AppConstants.KEY_RECOMMEND_COUNT, 0); // 今天观看推荐视频的次数
        long lastRecommendTime = spUtils.getLong(AppConstants.KEY_LAST_RECOMMEND_TIME, 0L); // 上次观看推荐视频的时间

        //秒
        int interval = 0;
        int times = 0;
        int  start= 0;
        int  end = 0;
        // Parsing stops at the first field that fails. That field and the ones after it keep 0,
        // and with times = 0 the count check can never pass.
        try {
            times = Integer.parseInt(recommendTimes);
            interval = Integer.parseInt(recommendInterval);
            start = Integer.parseInt(startDate);
            end = Integer.parseInt(endDate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        long nowTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23 in the device's default time zone.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // start and end are whole hours, both inclusive: start 8 and end 22 admit 8:00 through
        // 22:59. When start > end no hour matches, so a window cannot wrap past midnight. Example:
        // interval 600 with the last recommendation 5 min ago gives 300,000 < 600,000, so false.
        return nowTime - lastRecommendTime > (interval * 1000) &&
                todayRecommendTime < times &&
                hour >= start &&
                hour <= end;
    }

    public static int countUserApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        int userAppCount = 0;
        for (PackageInfo packageInfo : packageInfos) {
            // 判断是否为系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Packages with FLAG_SYSTEM set are skipped, including updated system apps, since
                // they keep that flag.
                userAppCount++;
            }
        }

        return userAppCount;
    }

    /**
     * Values are in bytes from ActivityManager.MemoryInfo. Each call takes a new snapshot, so the
     * total and available methods can disagree with each other between calls.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.totalMem;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem;
    }

    /**
     * Both numbers come from one snapshot, so the difference stays consistent within this call.
     */
    public static long getUsedMemory(Context context) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem - mi.availMem;
    }

    /**
     * Builds a fresh list of thirteen fixed package names, in this order, on each call.
     */
    private static ArrayList<String> getCommonAppPackages() {
        ArrayList<String> packages = new ArrayList<>();
        packages.add("com.tencent.mm");
        packages.add("com.tencent.mobileqq");
        packages.add("com.eg.android.AlipayGphone");
        packages.add("com.sina.weibo");
        packages.add("com.baidu.BaiduMap");
        packages.add("com.autonavi.minimap");
        packages.add("com.ss.android.ugc.aweme");
        packages.add("com.android.mms");
        packages.add("com.android.settings");
        packages.add("com.android.browser");
        packages.add("com.android.calendar");
        packages.add("com.android.contacts");
        packages.add("com.android.deskclock");
        return packages;
    }



    /**
     * Interpolates each ARGB channel on its own as start + (end - start) * rate, truncated toward
     * zero. Example: rate 0.5, 0xFF000000 to 0xFFFFFFFF keeps alpha 255 and gives 0 + (int) 127.5
     * = 127 per color, so 0xFF7F7F7F.
     */
    public static int blendColors(float rate, int startColor, int endColor) {
        int sa = (startColor >> 24) & 0xFF;
        int sr = (startColor >> 16) & 0xFF;
        int sg = (startColor >> 8) & 0xFF;
        int sb = (startColor) & 0xFF;
        int ea = (endColor >> 24) & 0xFF;
        int er = (endColor >> 16) & 0xFF;
        int eg = (endColor >> 8) & 0xFF;
        int eb = (endColor) & 0xFF;
        // Each channel stays in 0..255 only for rate in 0..1, because the sums are not masked
        // again before packing.
        sa += (int) ((ea - sa) * rate);
        sr += (int) ((er - sr) * rate);
        sg += (int) ((eg - sg) * rate);
        sb += (int) ((eb - sb) * rate);
        // Alpha shifted into the top byte makes the result negative for alpha 128 and above, as
        // usual for Android color ints.
        return (sa << 24) | (sr << 16) | (sg << 8) | sb;
    }

    public interface ProgressListener {
        public void onProgress(float progress, long size);
    }

    /**
     * The stored config is a JSON object whose values are JSON strings. The value for key is
     * parsed again as a flat string map, and valueKey is then read from it. Returns "" when
     * nothing is stored, the section is missing or parsing throws. Returns null when the section
     * exists but lacks valueKey.
     */
    public static String getAppConfigValue(String key, String valueKey) {
        String value = "";
        try {
            SPUtil spUtils = new SPUtil(AppContext.getContext(), "APP_CONFIG_INFO");
            String strJson = spUtils.getString("SP_APP_CONFIG_KEY", "");
            if (!TextUtils.isEmpty(strJson)) {
                Gson gson = new Gson();
                // A value in the outer object that is not a string (a nested object, for instance)
                // makes Gson throw, and the catch returns "".
                Map<String, String> data = gson.fromJson(strJson, new TypeToken<Map<String, String>>() {}.getType());
                String json = data.get(key);
                // For a missing section json is null, Gson returns null, and the method falls back
                // to "".
                LinkedHashMap<String, String> section = gson.fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
                if (section != null) {
                    value = section.get(valueKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void prepareOperations(Context context) {

    }

    public static void handleOpData(Context context, BN_OpVo opVo) {

    }



    /**
     * The platform-formatted string is computed but not returned. The text comes from
     * formatFileSize, which in turn uses formatBytes.
     */
    @Deprecated
    public static String formatFileSizeDeprecated(Context context, long size) {
        String result = Formatter.formatFileSize(context, size);
        return formatFileSize(context, size);
    }

    /**
     * Returns null for a null context or package name, and when the package is not installed.
     */
    private static PackageInfo findPackageInfo(Context ctx, String packageName) {
        if (ctx == null || packageName == null) {
            return null;
        }
        PackageInfo pi = null;
        try {
            // GET_GIDS also fills in the group ids granted to the package.
            pi = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return pi;
    }

    /**
     * Sorts the list in place, newest lastUpdateTime first: 200 comes before 100. Comparing
     * instead of subtracting the longs keeps large gaps from overflowing the int result.
     */
    private static void sortByUpdateTime(List<BN_AppInfo> data) {
        Collections.sort(data, new Comparator<BN_AppInfo>() {
            @Override
            public int compare(BN_AppInfo lhs, BN_AppInfo rhs) {
                if (rhs.getLastUpdateTime() > lhs.getLastUpdateTime()) {
                    return 1;
                }
                if (rhs.getLastUpdateTime() < lhs.getLastUpdateTime()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * 按 B/KB/MB/GB 格式化字节数，保留两位小数
     * @param size Byte unit
     * @return String
     */
    private static String formatBytes(long size) {
        float result = size;
        long K, M, G;

        // From API 24 the unit steps are powers of 1000. Below that they are powers of 1024.
        if (Build.VERSION.SDK_INT >= 24) {
            K = 1000;

        } else {
            K = 1024;

        }

        // Example: 1,500,000 bytes on API 24 lies in [M, G), so 1.5 becomes "1.50MB". With 1024
        // steps it is 1,500,000 / 1,048,576 ≈ 1.43, giving "1.43MB".
        M = K * K;
        G = M * K;

        String unit;
        if (size < K) {
            unit = "B";
        } else if (size < M) {
            result = result * 1.0f / K;
            unit = "KB";
        } else if (size < G) {
            result = result * 1.0f / M;
            unit = "MB";
        } else {
            result = result * 1.0f / G;
            unit = "GB";
        }
        // There is always two decimals and no space before the unit. Anything from G upward is
        // shown in GB.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(result) + unit;
    }

    /**
     * Display device storage space
     */
    public static String formatFileSize(Context context, long size) {
        // This call's return value is discarded. The returned text always comes from formatBytes.
        Formatter.formatFileSize(context, size);
        return formatBytes(size);
    }

    /**
     * Returns -1 unless the view field of the set_ldx section is "1" and play parses as an int.
     */
    public static int getPlayCount() {
        int playValue = -1;
        // FLAG_ON.equals tolerates a null or "" config value and treats it as off.
        if (FLAG_ON.equals(AppUtils.getAppConfigValue(KEY_SET_LDX, KEY_VIEW))) {
            String playStr = AppUtils.getAppConfigValue(KEY_SET_LDX, KEY_PLAY);
            try {
                // A null or non-numeric play value throws, is caught, and leaves the result at -1.
                playValue = Integer.parseInt(playStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return playValue;
    }

}
