/*
 * Holds string ids for analytics events, plus static helpers that send an id to one of two sinks.
 * The report helpers and onEventSelf pass the id to EventReporter, while the onEvent helpers and
 * reportPayment call MobclickAgent with AppContext.getContext(). Optional "value", "source" and
 * "type" attributes go into the map only when non-empty. Every helper except reportPayment logs
 * the id through LogUtil and catches and prints exceptions from the send, so those exceptions do
 * not reach the caller.
 */
package com.quateno.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.LogUtil;
import com.qb.report.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Event ids passed as eid or pageName to the methods below. As compile-time String constants
     * they are copied into calling classes when those classes compile, so a changed value reaches
     * callers only after they are recompiled. The value, not the constant name, is the id that is
     * sent.
     */
    public static final String DETAILS_PAGE_SET_WALLPAPER = "details_page_set_wallpaper";
    public static final String STARTPAGE_BUTTON_DISAGREE = "startpage_button_disagree";
    public static final String BUTTON_PRIVACY_POLICY = "button_privacy_policy";
    public static final String AUXILIARY_TOOL_OPEN_THE_SUCCESS = "auxiliarytool_open_the_success";//辅助工具开启成功
    public static final String DETAILS_PAGE_SET_WALLPAPER_SUCCESSFUL = "details_page_set_wallpaper_successful";
    public static final String STARTPAGE_BUTTON_AGREE = "startpage_button_agree";
    public static final String RECOMMAND_SWITCH_VIDEO_TO_GUIDE_SHOW = "recommand_switch_video_to_guide_show";
    public static final String PERMISSIONS_OPEN_THE_SUCCESS = "permissions_open_the_success";//权限开启成功
    public static final String DETAILS_PAGE_UNLOCK_SHOW = "details_page_unlock_show";
    public static final String SET_SHOW_ALL = "set_show_all";
    public static final String AUXILIARY_TOOL_PAGE = "auxiliarytool_page";
    public static final String TTLDX_CLICK = "ttldx_click";
    public static final String DETAILS_PAGE_UNLOCK_IMMEDIATELY_UNLOCK = "details_page_unlock_immediately_unlock";
    public static final String CONTACTPERMISSIONS_BUTTON_ALLOW = "contactpermissions_button_allow";
    public static final String PERMISSION_TO_OPEN_PAGE = "permission_to_open_page";
    public static final String SET_AS_DEFAULT_CLICK = "set_as_default_click"; // 设为默认 点击次数
    public static final String DETAILS_PAGE_UNLOCK_SHUT_DOWN = "details_page_unlock_shut_down";
    public static final String CONTACTPERMISSIONS_BUTTON_PROHIBIT = "contactpermissions_button_prohibit";
    public static final String AUXILIARY_TOOL_PAGE_BUTTON_OK = "auxiliarytool_page_button_ok";
    public static final String START_PAGE = "start_page";
    public static final String SETTINGS_PAGE_SHOW = "settings_page_show";
    public static final String HOME0_NEW_BUTTON_SET_SHOW_COMPLETED = "home0_new_button_set_show_completed";
    public static final String HOME0_SET_LDX_SHOW_COUNTDOWN = "home0_set_ldx_show_countdown";
    public static final String HOME_PAGE = "home_page";
    public static final String FILL_IN_THE_DESIRED_WALLPAPER_CLICK = "fill_in_the_desired_wallpaper_click";
    public static final String WALLPAPER_VIEW = "wallpaper_view";
    public static final String HOME0_SET_LDX_SHOW_RV = "home0_set_ldx_show_rv";
    public static final String RECOMMAND_PAGE = "recommand_page";
    public static final String FILL_IN_THE_DESIRED_WALLPAPER_SUBMIT = "fill_in_the_desired_wallpaper_submit";
    public static final String WALLPAPER_BUTTON_SORT = "wallpaper_button_sort";
    public static final String HOME0_SET_LDX_RV_QUIT = "home0_set_ldx_rv_quit";
    public static final String VIDEO_CATEGORY_PAGE = "video_category_page";
    public static final String DETAILS_PAGE_REURN_CLICK = "details_page_reurn_click";
    public static final String WALLPAPER_CLICK_WALLPAPER = "wallpaper_click_wallpaper";
    public static final String NEW_OPEN_VIEW = "new_open_view";
    public static final String CATEGORY_VIDEO_PLAY_PAGE = "category_video_play_page";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_REURN_CLICK = "head_poetrait_details_page_reurn_click";
    public static final String FULLSCREEN_WALLPAPER_SWITCH = "fullscreen_wallpaper_switch";
    public static final String NEW_OPEN_END = "new_open_end";
    /**
     * Holds the same string as AUXILIARY_TOOL_PAGE, so both constants send one id and reports
     * cannot tell which constant was used.
     */
    public static final String AUXILIARY_TOOL_PAGE_ALT = "auxiliarytool_page";
    public static final String DETAILS_PAGE_SET_WALLPAPER_SUCCESSFUL_HEAD_POETRAIT_CLICK = "details_page_set_wallpaper_successful_head_poetrait_click";
    public static final String FULLSCREEN_WALLPAPER_RETURN = "fullscreen_wallpaper_return";
    public static final String START_PAGE_SHOW = "start_page_show";//启动（显示）
    /**
     * Same string as PERMISSION_TO_OPEN_PAGE, so the two report as one event.
     */
    public static final String PERMISSION_TO_OPEN_PAGE_ALT = "permission_to_open_page";
    public static final String DETAILS_PAGE_SET_WALLPAPER_SUCCESSFUL_QUIT = "details_page_set_wallpaper_successful_quit";
    public static final String FULLSCREEN_BUTTON_SET_WALLPAPER = "fullscreen_button_set_wallpaper";
    public static final String START_PAGE_END_SHOW = "start_page_end_show"; //启动页展示结束
    public static final String DEFAULT_APPLICATION_CALL_PAGE = "default_application_call_page";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_DOWNLOAD_SUCCESSFUL = "head_poetrait_details_page_download_successful";
    public static final String FULLSCREEN_BUTTON_SET_WALLPAPER_COMPLETED = "fullscreen_button_set_wallpaper_completed";
    public static final String PRIVATE_POLICY_POPUP = "private_policy_popup";
    public static final String FULLSCREEN_VIDEO_TO_GUIDE_SHOW = "fullscreen_video_to_guide_show";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_DOWNLOAD = "head_poetrait_details_page_download";
    public static final String WALLPAPER_BUTTON_MORE = "wallpaper_button_more";
    public static final String USER_AGREEMENT_CLICK = "user_agreement_click";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_COLLECTION = "head_poetrait_details_page_collection";
    public static final String RING_BUTTON_MORE = "ring_button_more";
    public static final String PRIVATE_POLICY_CLICK = "private_policy_click";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_SWITCH = "head_poetrait_details_page_switch";
    public static final String HOME0_BUTTON_MORE = "home0_button_more";
    public static final String PRIVATE_POLICY_ARGEE_CLICK = "private_policy_argee_click";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_SHOW = "head_poetrait_details_page_show";
    public static final String HOME0_BUTTON_TAB = "home0_button_tab";
    public static final String RECOMMAND_TAB_CLICK = "recommand_tab_click";
    public static final String UNLOCKED_SUCCESSFULLY_ON_THE_SAME_DAY = "unlocked_successfully_on_the_same_day";
    public static final String RING_BUTTON_TAB = "ring_button_tab";
    public static final String VIDEO_CATEGORY_TAB_CLICK = "video_category_tab_click";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_RV_SHOW = "head_poetrait_details_page_rv_show";
    public static final String WALLPAPER_BUTTON_TAB = "wallpaper_button_tab";
    public static final String HOME_TAB_CLICK = "home_tab_click";
    public static final String HEAD_POETRAIT_DETAILS_PAGE_RV_QUIT = "head_poetrait_details_page_rv_quit";
    /**
     * Same string as RING_BUTTON_TAB, so both produce one event id.
     */
    public static final String RING_BUTTON_TAB_ALT = "ring_button_tab";
    public static final String IMAGE_TAB_CLICK = "image_tab_click";
    public static final String PAY_FOR_THE_ENTRANCE_CLICK = "pay_for_the_entrance_click";
    public static final String HOME0_BUTTON_SHARE = "home0_button_share";
    public static final String BELL_TAB_CLICK = "bell_tab_click";
    public static final String LOGIN_PAGE_SHOW = "login_page_show";
    public static final String HOME0_SHARE2_BUTTON_FRIEND = "home0_share2_button_friend";
    public static final String MY_TAB_CLICK = "my_tab_click";
    public static final String LOGIN_PAGE_CHECK_PRIVACY_POLICY = "login_page_check_privacy_policy";//（登录页）隐私政策
    public static final String HOME0_SHARE2_BUTTON_FRIENDS = "home0_share2_button_friends";
    public static final String RECOMMAND_LDX_NEWBIE_SHOW = "recommand_ldx_newbie_show";
    public static final String LOGIN_PAGE_WECHAT_CLICK = "login_page_wechat_click"; //（登录页）微信登录
    public static final String FULLSCREEN_VIDEO_COMPLETE = "fullscreen_video_complete";
    public static final String RECOMMAND_LDX_NEWBIE_CLICK = "recommand_ldx_newbie_click";
    public static final String LOGIN_PAGE_QIUT = "login_page_qiut"; //（登录页）放弃登录
    public static final String HOME0_NEW_BUTTON_NO_SET_SHOW = "home0_new_button_no_set_show";
    public static final String RECOMMAND_VIDEO_PLAY = "recommand_video_play";
    public static final String WECHAT_LOGIN_SUCCESSFUL = "wechat_login_successful"; //微信登录成功
    public static final String EXCLUSIVE_SHOW_COMPLETED = "exclusive_show_completed";
    public static final String RECOMMAND_VIDEO_COMPLETE = "recommand_video_complete";
    public static final String T_AD_BACK = "t_ad_back";
    public static final String WECHAT_PAY_INITIATE = "wechat_pay_initiate"; //微信支付
    public static final String EXCLUSIVE_RING_COMPLETED = "exclusive_ring_completed";
    /**
     * Same string as RECOMMAND_SWITCH_VIDEO_TO_GUIDE_SHOW, so reports sent under either name
     * merge.
     */
    public static final String RECOMMAND_SWITCH_VIDEO_TO_GUIDE_SHOW_ALT = "recommand_switch_video_to_guide_show";
    public static final String T_AD_SHOW = "t_ad_show";
    public static final String WECHAT_PAY_SUCCESSFUL = "wechat_pay_successful"; //微信支付成功
    public static final String PERMISSIONPAGE_FZGJ_TURNON = "permissionpage_fzgj_turnon"; //开启辅助工具
    public static final String RECOMMAND_CATEGORY_CLICK_GUIDE_CLICK = "recommand_category_click_guide_click";
    public static final String T_AD_SHOW_ERROR = "t_ad_show_error";
    public static final String EXTERNAL_MESSAGE_SHOW = "external_message_show";
    public static final String PRIVACY_POLICY_VIEW = "privacy_policy_view";
    public static final String RECOMMAND_N_LDX_CLICK_GUIDE_SHOW = "recommand_n_ldx_click_guide_show";
    public static final String START_PRIVACY_POLICY_SHOW = "start_privacy_policy_show";//(隐私政策)
    public static final String EXTERNAL_MESSAGE_VIEW_NOW_CLICK = "external_message_view_now_click";
    public static final String HOME2_TURN_THE_PAGE = "home2_turn_the_page";
    public static final String RECOMMAND_N_LDX_CLICK_GUIDE_CLICK = "recommand_n_ldx_click_guide_click";
    public static final String START_PRIVACY_POLICY_AGREE = "start_privacy_policy_agree";
    public static final String EXTERNAL_RECOMMENDED_DAILY_SHOW = "external_recommended_daily_show"; //外部推荐，弹窗显示
    public static final String RING_TURN_THE_PAGE = "ring_turn_the_page";
    public static final String RECOMMAND_VIDEO_SWITCH = "recommand_video_switch";
    public static final String START_PRIVACY_POLICY_DISAGREE = "start_privacy_policy_disagree";
    public static final String EXTERNAL_RECOMMENDED_DAILY_LDX_CLICK = "external_recommended_daily_ldx_click";
    public static final String WALLPAPER_TURN_THE_PAGE = "wallpaper_turn_the_page";
    public static final String RECOMMAND_LDX_CLICK = "recommand_ldx_click";
    public static final String NEWBIE_CHOOSE_CLASSIFICATION_SHOW = "newbie_choose_classification_show"; //新人选择分类显示
    public static final String EXTERNAL_RECOMMENDED_DAILY_CLOSE = "external_recommended_daily_close"; //外部推荐，弹窗点击关闭
    public static final String END_CALLS_VIEW = "end_calls_view";
    public static final String RECOMMAND_SET_LDX_COUNTDOWN = "recommand_set_ldx_countdown";
    public static final String NEWBIE_CHOOSE_CLASSIFICATION_DYNAMIC = "newbie_choose_classification_dynamic";
    public static final String UPLOAD_LDX_CLICK = "upload_ldx_click";
    public static final String BACK_TO_BACKGROUND = "back_to_background";
    public static final String RECOMMAND_LDX_SUCCESSFULLY_SET = "recommand_ldx_successfully_set";
    public static final String NEWBIE_CHOOSE_CLASSIFICATION_STATIC = "newbie_choose_classification_static";
    public static final String RECOMMENDED_DAILY_VIEW = "recommended_daily_view"; //每日推荐弹窗
    public static final String QUIT_APP = "quit_app";
    public static final String RECOMMAND_IMAGE_CLICK = "recommand_image_click";
    public static final String NEWBIE_CHOOSE_CLASSIFICATION_NEXT_STEP = "newbie_choose_classification_next_step";
    public static final String RECOMMENDED_DAILY_LDX_CLICK = "recommended_daily_ldx_click";
    public static final String FULLSCREEN_VIDEO_BACK_SHOW_T = "fullscreen_video_back_show_t";
    public static final String RECOMMAND_IMAGE_SUCCESSFULLY_SET = "recommand_image_successfully_set";
    public static final String NEWBIE_CHOOSE_CLASSIFICATION_SKIP = "newbie_choose_classification_skip";
    public static final String RECOMMENDED_DAILY_WALLPAPER_CLICK = "recommended_daily_wallpaper_click"; //每日推荐弹窗——壁纸
    public static final String FULLSCREEN_VIDEO_BACK_QUIT_T = "fullscreen_video_back_quit_t";
    public static final String RECOMMAND_BELL_CLICK = "recommand_bell_click";
    public static final String HOME_VIEW_CLASSIFICATION_BOOT_SHOW = "home_view_classification_boot_show";
    public static final String RECOMMENDED_DAILY_CLOSE = "recommended_daily_close"; //每日推荐弹窗——关闭
    public static final String FULLSCREEN_VIDEO_BACK_SHOW_FV = "fullscreen_video_back_show_fv";
    public static final String RECOMMAND_BELL_SUCCESSFULLY_SET = "recommand_bell_successfully_set";
    public static final String HOME_VIEW_CLASSIFICATION_BOOT_CLICK = "home_view_classification_boot_click";
    public static final String LDX_UNLOCK_PAGE_VIEW = "ldx_unlock_page_view";//解锁页
    public static final String FULLSCREEN_VIDEO_BACK_SKIP_FV = "fullscreen_video_back_skip_fv";
    public static final String CATEGORY_TAB_CLICK = "category_tab_click";
    public static final String HOME_VIEW_CLASSIFICATION_BOOT_SHUT_DOWN = "home_view_classification_boot_shut_down";
    public static final String LDX_UNLOCK_PAGE_UNLOCK_CLICK = "ldx_unlock_page_unlock_click";//解锁页（点击解锁）
    public static final String FULLSCREEN_VIDEO_BACK_QUIT_FV = "fullscreen_video_back_quit_fv";
    public static final String VIDEO_LIST_PULL = "video_list_pull";
    public static final String DETAILS_PAGE_SWITCH_TO_GUIDE_SHOW = "details_page_switch_to_guide_show";
    public static final String LDX_UNLOCK_PAGE_QUIT_CLICK = "ldx_unlock_page_quit_click";//解锁页（点击退出）
    public static final String WALLPAPER_BACK_SHOW_T = "wallpaper_back_show_t";
    public static final String CATEGORY_VIDEO_CLICK = "category_video_click";
    public static final String HOME_SHOW = "home_show";
    public static final String SET_SHOW_COMPLETED_OK_CLICK = "set_show_completed_ok_click";
    public static final String WALLPAPER_BACK_QUIT_T = "wallpaper_back_quit_t";
    public static final String CATEGORY_VIDEO_PLAY_COMPLETE = "category_video_play_complete";
    public static final String HOME_WALLPAPER_CLICK = "home_wallpaper_click";
    public static final String VIVO_OPEN_ACCESS_SHUT = "vivo_open_access_shut";
    public static final String WALLPAPER_BACK_SHOW_FV = "wallpaper_back_show_fv";
    public static final String CATEGORY_VIDEO_PLAY_FINISH = "category_video_play_finish";
    public static final String HOME_SLIDE_DOWN = "home_slide_down";
    public static final String VIVO_OPEN_ACCESS_VIEW = "vivo_open_access_view";
    public static final String WALLPAPER_BACK_SKIP_FV = "wallpaper_back_skip_fv";
    public static final String CATEGORY_VIDEO_SWITCH = "category_video_switch";
    public static final String HOME_SLIDE_THE = "home_slide_the";
    public static final String POWER_ON = "power_on";
    public static final String WALLPAPER_BACK_QUIT_FV = "wallpaper_back_quit_fv";
    public static final String CATEGORY_LDX_CLICK = "category_ldx_click";
    public static final String HOME_MORE_CLASSIFICATION_CLINCK_ON = "home_more_classification_clinck_on";
    public static final String ABOUT_US_BUTTON_PRIVACY = "about_us_button_privacy"; //隐私政策(关于我们)
    public static final String UNFORCED_UPGRADE_BUTTON_NOT_TO_UPGRADE = "unforced_upgrade_button_not_to_upgrade";
    public static final String CATEGORY_SET_LDX_COUNTDOWN = "category_set_ldx_countdown";
    public static final String HOME_MORE_CLASSIFICATION_CLINCK_TYPE = "home_more_classification_clinck_type";
    public static final String ABOUT_US_BUTTON_USER = "about_us_button_user";
    public static final String UNFORCED_UPGRADE_BUTTON_UPGRADE = "unforced_upgrade_button_upgrade";
    public static final String CATEGORY_LDX_SUCCESSFULLY_SET = "category_ldx_successfully_set";
    public static final String DETAILS_PAGE_SHOW = "details_page_show";
    public static final String ABOUT_US_BUTTON_UPDATE = "about_us_button_update";
    public static final String UNFORCED_UPGRADE_VIEW = "unforced_upgrade_view";
    public static final String CATEGORY_IMAGE_CLICK = "category_image_click";
    public static final String DETAILS_PAGE_SWITCH = "details_page_switch";
    public static final String FEEDBACK_BUTTON_SUBMIT = "feedback_button_submit";
    public static final String FORCED_TO_UPGRADE_BUTTON_UPGRADE = "forced_to_upgrade_button_upgrade";
    public static final String CATEGORY_IMAGE_SUCCESSFULLY_SET = "category_image_successfully_set";
    public static final String DETAILS_PAGE_COLLECTION = "details_page_collection";
    public static final String HOME0_BUTTON_SET_WALLPAPER_COMPLETED = "home0_button_set_wallpaper_completed";
    public static final String FORCED_TO_UPGRADE_VIEW = "forced_to_upgrade_view";
    public static final String CATEGORY_BELL_CLICK = "category_bell_click";
    public static final String DETAILS_PAGE_DOWNLOAD = "details_page_download";
    public static final String STORAGEPERMISSIONS_BUTTON_PROHIBIT = "storagepermissions_button_prohibit";
    public static final String START_PAGE_TIME = "start_page_time"; //(启动)
    public static final String CATEGORY_BELL_SUCCESSFULLY_SET = "category_bell_successfully_set";
    public static final String DETAILS_PAGE_DOWNLOAD_SUCCESSFUL = "details_page_download_successful";
    public static final String STORAGEPERMISSIONS_BUTTON_ALLOW = "storagepermissions_button_allow";
    public static final String BUTTON_USER_AGREEMENT = "button_user_agreement";
    public static final String CATEGORY_VIDEO_PLAY_BACK_CLICK = "category_video_play_back_click";

    /**
     * All members are static, so an instance holds no state and no call needs one.
     */
    public EventTracker() {

    }

    /**
     * Reports eid to EventReporter with "value" and "source", each only when non-empty.
     */
    public static void reportValueEvent(String eid, String value, String source) {
        // The map is never null. With both value and source empty, EventReporter gets an empty
        // map; value "" and source "home" give {source=home}.
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out.
        if (!TextUtils.isEmpty(value)) {
            map.put("value", value);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        // The send goes through reportEventWithParams, which prints any exception instead of
        // throwing it.
        reportEventWithParams(eid, map);
    }

    /**
     * Reports eid to EventReporter with "source" when non-empty.
     */
    public static void reportSourceEvent(String eid, String source) {
        // Passing null for value means the map holds at most the "source" key.
        reportValueEvent(eid, null, source);
    }

    /**
     * Sends map as given, including a null map from a direct caller. The log line runs only after
     * report returns, so a thrown exception skips it; the exception is printed and not passed on.
     */
    public static void reportEventWithParams(String eid, Map<String, String> map) {
        try {
            EventReporter.report(eid, map);
            LogUtil.log("eventId", eid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithType(String pageName, String type) {
        try {
            // The anonymous HashMap subclass fills itself in an instance initializer that runs
            // during construction and reads the effectively final type parameter. Because it is
            // created in a static method, it holds no outer instance.
            MobclickAgent.onEvent(AppContext.getContext(), pageName, new HashMap<String, String>() {
                {
                    if (!TextUtils.isEmpty(type)) {
                        put("type", type);
                    }
                }
            });
            // Logged only after MobclickAgent.onEvent returns without throwing.
            LogUtil.log("eventId", pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to onEvent(pageName, map), so the event goes to MobclickAgent and is logged before
     * sending.
     */
    public static void onEvent(Context context, String pageName, Map<String, String> map) {
        EventTracker.onEvent(pageName, map);
    }

    public static void onEventSelf(String eid) {
        try {
            // The single-argument report sends eid with no attribute map; the log follows only a
            // successful call.
            EventReporter.report(eid);
            LogUtil.log("eventId", eid);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to onEvent(pageName), which logs and then sends an event with no attributes.
     */
    public static void onEvent(Context context, String pageName) {
        EventTracker.onEvent(pageName);
    }

    public static void onEvent(String pageName, Map<String, String> map) {
        try {
            // Unlike the other MobclickAgent helpers, this one logs before sending, so the log
            // line appears even when onEvent throws.
            LogUtil.log("eventId", pageName);
            MobclickAgent.onEvent(AppContext.getContext(), pageName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void onEventWithSource(String pageName, String source) {
        try {
            // Same pattern as onEventWithType but with the "source" key; an empty source sends an
            // empty map rather than no map.
            MobclickAgent.onEvent(AppContext.getContext(), pageName, new HashMap<String, String>() {
                {
                    if (!TextUtils.isEmpty(source)) {
                        put("source", source);
                    }
                }
            });
            LogUtil.log("eventId", pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(String pageName) {
        try {
            // Logs first, then calls the MobclickAgent overload that takes no map.
            LogUtil.log("eventId", pageName);

            MobclickAgent.onEvent(AppContext.getContext(), pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithSourceAndType(String pageName, String source, String type) {
        try {
            // Each key is added on its own test, so the map holds zero, one or both of "source"
            // and "type"; source "list" with an empty type gives {source=list}.
            MobclickAgent.onEvent(AppContext.getContext(), pageName, new HashMap<String, String>() {
                {
                    if (!TextUtils.isEmpty(source)) {
                        put("source", source);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        put("type", type);
                    }
                }
            });
            LogUtil.log("eventId", pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try, so an exception from MobclickAgent reaches the caller, and nothing is
     * logged. The four values are stored even when null or empty, since HashMap accepts null
     * values.
     */
    public static void reportPayment(String userid, String orderid, String item, String amount) {

        Map<String, String> ev = new HashMap<String, String>();
        ev.put("userid", userid);
        ev.put("orderid", orderid);
        ev.put("item", item);
        ev.put("amount", amount);

        // Sends to MobclickAgent only, under the fixed id "__finish_payment", and never to
        // EventReporter.
        MobclickAgent.onEvent(AppContext.getContext(), "__finish_payment", ev);
    }
}
