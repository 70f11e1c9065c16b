/*
 * Process-wide settings held in public static fields: the signed-in user record and app info,
 * server roots, device and channel identifiers, flags, and the interstitial width read by
 * AdHelper. isLoggedIn works out login state from userInfo alone. Two nested interfaces hold
 * constants: ad slot keys, and the numeric action codes that AdHelper.loadIfRequested compares
 * against. Every field outside the interfaces is a mutable static shared by all callers in the
 * process.
 */
package app.common;

import app.book.Report;
import app.book.AppInfo;

/**
 * 应用配置
 */
public class AppConfig {


    /**
     * Null until assigned; isLoggedIn treats null as signed out.
     */
    public static Report userInfo;
    public static AppInfo appInfo;

    public static boolean testMode = false;

    public static String baseUrl = "http://qa.service.example/";

    public static String mangaUrl = "http://comics.service.example:10090";
    /**
     * 推送设备标识符
     */
    public static String deviceToken = "";

    /**
     * 渠道号码
     */
    public static String channelCode = "";

    /**
     * App版本号
     */
    public static String appVersion = "";

    /**
     * 手机imei号
     */
    public static String imei = "";


    public static String userAgent = "";


    /**
     * 用户码
     */
    public static String uuid = "";

    /**
     * 日志开关
     */
    public static boolean logEnabled = true;

    /**
     * Width that loadIfRequested hands to AdHelper.showChaAd; 288 unless reassigned.
     */
    public static int thumbWidth= 288;

    /**
     * 获取频道标识
     */
    public static String getChannel() {
        // Returns a fixed value and ignores channelCode, so setting channelCode does not change
        // what this returns.
        return "bole";
    }

    /**
     * 用户是否已经登录
     */
    public static boolean isLoggedIn() {
        // Signed in needs both a userInfo object and a non-zero version: null gives false, version
        // 0 gives false, version 3 gives true.
        if (userInfo == null) {
            return false;
        }
        if (userInfo.getVersion() == 0) {
            return false;
        }
        return true;
    }


    /**
     * Fields declared in an interface are implicitly public static final, so each of the sixty
     * slot keys here, A to Z, a to z, then a0 to h0, is a constant that cannot be reassigned at
     * run time.
     */
    public interface AdSlotKeys {
        public static String SLOT_A = "";

        public static String SLOT_B = "";

        public static String SLOT_C = "";

        public static String SLOT_D = "";

        public static String SLOT_E = "";

        public static String SLOT_F = "";

        public static String SLOT_G = "";

        public static String SLOT_H = "";

        public static String SLOT_I = "";

        public static String SLOT_J = "";

        public static String SLOT_K = "";

        public static String SLOT_L = "";

        public static String SLOT_M = "";

        public static String SLOT_N = "";

        public static String SLOT_O = "";

        public static String SLOT_P = "";

        public static String SLOT_Q = "";

        public static String SLOT_R = "";

        public static String SLOT_S = "";

        public static String SLOT_T = "";

        public static String SLOT_U = "";

        public static String SLOT_V = "";

        public static String SLOT_W = "";

        public static String SLOT_X = "";

        public static String SLOT_Y = "";

        public static String SLOT_Z = "";
  public static String SLOT_a = "";
        public static String SLOT_b = "";
        public static String SLOT_c = "";
        public static String SLOT_d = "";
        public static String SLOT_e = "";
        public static String SLOT_f = "";
        public static String SLOT_g = "";
        public static String SLOT_h = "";
        public static String SLOT_i = "";
        public static String SLOT_j = "";
        public static String SLOT_k = "";
        public static String SLOT_l = "";
        public static String SLOT_m = "";
        public static String SLOT_n = "";
        public static String SLOT_o = "";
        public static String SLOT_p = "";
        public static String SLOT_q = "";
        public static String SLOT_r = "";
        public static String SLOT_s = "";
        public static String SLOT_t = "";
        public static String SLOT_u = "";
        public static String SLOT_v = "";
        public static String SLOT_w = "";
        public static String SLOT_x = "";
        public static String SLOT_y = "";
        public static String SLOT_z = "";
  public static String SLOT_a0 = "";
        public static String SLOT_b0 = "";
        public static String SLOT_c0= "";
        public static String SLOT_d0= "";
        public static String SLOT_e0 = "";
        public static String SLOT_f0 = "";
        public static String SLOT_g0 = "";
        public static String SLOT_h0 = "";
    }




   /**
    * Also implicitly final; each value equals its suffix, e.g. TYPE_2 is 2, the only code
    * AdHelper.loadIfRequested acts on; the codes run 1 to 10, then 12 and 13.
    */
   public static interface ActionType {
        public static int TYPE_12 = 12;
        public static int TYPE_13 = 13;
		 public static int TYPE_1 = 1;
        public static int TYPE_2 = 2;
        public static int TYPE_3 = 3;
        public static int TYPE_4 = 4;
        public static int TYPE_5 = 5;
        public static int TYPE_6 = 6;
        public static int TYPE_7 = 7;
        public static int TYPE_8 = 8;
        public static int TYPE_9 = 9;
  public static int TYPE_10 = 10;
    }
}
