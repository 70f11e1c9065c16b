/*
 * Each static method turns its arguments into a MainApi call and hands the resulting Observable,
 * with the caller's listener and lifecycle relay, to BaseRequest.execute, which runs it off the
 * main thread and delivers the unwrapped data or an error on the main thread. Some methods first
 * build a request body from plain strings. None of them keeps state or returns a value: results
 * arrive only through the listener, and none arrive once the relay has emitted DESTROY.
 */
package app.core.api.common;

import android.content.Context;

import com.common.android.library_common.net.HttpListener;
import com.common.android.library_common.net.LifecycleEvent;
import com.common.android.library_common.net.ServiceFactory;
import com.quateno.bean.my.hm.HM_Feedback;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.bean.my.hm.HM_UserLog;
import com.quateno.bean.pay.hm.HM_PrePay;
import com.quateno.bean.wallpager.hm.HM_SaveCatelog;
import com.quateno.bean.wallpager.hm.HM_SaveEvent;
import com.quateno.bean.wallpager.hm.HM_Wallpager_Id;

import java.util.List;

import app.core.net.BaseRequest;
import app.net.api.MainApi;

import io.reactivex.subjects.BehaviorSubject;

/** The requests to the main backend, one per {@link MainApi} endpoint the screens use. */
public class ApiRequests extends BaseRequest {

    /**
     * Every MainApi proxy here is bound to this base URL, so changing it moves every request in
     * this class.
     */
    static final String apiBaseUrl = "https://backend.example/";

    /** The page length of the collection and download lists. */
    public static final int PAGE_SIZE = 15;

    /**
     * Asks ServiceFactory for a MainApi bound to apiBaseUrl on every request instead of holding
     * one.
     */
    private static MainApi api() {
        return ServiceFactory.create(MainApi.class, apiBaseUrl);
    }

    /**
     * Fetches the video backgrounds through the getLimitVideo endpoint; on success the listener
     * gets that endpoint's data payload.
     */
    public static void getVideoBackgrounds(Context activity, HttpListener listener, boolean isRuning,
                                           BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().getLimitVideo(), listener, isRuning, observer);
    }

    public static void reportLog(Context activity, HM_ReportLog reportLog, HttpListener listener, boolean isRuning,
                                 BehaviorSubject<LifecycleEvent> observer) {
        // The caller-built HM_ReportLog is sent as it is.
        BaseRequest.execute(activity, api().report(reportLog), listener, isRuning, observer);
    }

    public static void getUserInfo(Context activity, HttpListener listener, boolean isRuning,
                                   BehaviorSubject<LifecycleEvent> observer) {
        // Like every call here, the request starts at once and nothing is cached locally, so each
        // call reaches the server.
        BaseRequest.execute(activity, api().getUserInfo(), listener, isRuning, observer);
    }

    public static void getAppConfig(Context activity, HttpListener listener, boolean isRuning,
                                    BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().loadAppConfigV2(), listener, isRuning, observer);
    }

    /**
     * Refreshing the token means calling MainApi's login endpoint again, with no arguments.
     */
    public static void refreshToken(Context activity, HttpListener listener, boolean isRuning,
                                    BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().login(), listener, isRuning, observer);
    }

    public static void prePay(Context activity, HM_PrePay prePay, HttpListener listener, boolean isRuning,
                              BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().prePayOrder(prePay), listener, isRuning, observer);
    }

    /**
     * position is passed unchanged as listProduct's only argument.
     */
    public static void getBuyItems(Context activity, String position, HttpListener listener, boolean isRuning,
                                   BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().listProduct(position), listener, isRuning, observer);
    }

    public static void submitFeedback(Context activity, String content, String contact, HttpListener listener,
                                      boolean isRuning, BehaviorSubject<LifecycleEvent> observer) {
        // Wraps the two strings in an HM_Feedback body; neither is checked here before sending.
        HM_Feedback feedback = new HM_Feedback();
        feedback.setContent(content);
        feedback.setContact(contact);
        BaseRequest.execute(activity, api().suggestion(feedback), listener, isRuning, observer);
    }

    public static void saveCategories(Context activity, List<HM_SaveCatelog> list, HttpListener listener,
                                      boolean isRuning, BehaviorSubject<LifecycleEvent> observer) {
        // The whole list goes in one request; an empty list is still sent.
        BaseRequest.execute(activity, api().saveUserDynamicWallPaperCategory(list), listener, isRuning, observer);
    }

    public static void loadDynamicCategories(Context activity, HttpListener listener, boolean isRuning,
                                             BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().listDynamicCategory(), listener, isRuning, observer);
    }

    public static void loadStaticCategories(Context activity, HttpListener listener, boolean isRuning,
                                            BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().listStaticCategory(), listener, isRuning, observer);
    }

    /**
     * A page of the user's collected wallpapers of one kind ({@code image_static_category} or
     * {@code image_dynamic_category}), the list a collection tab shows.
     */
    public static void loadWallpapers(Context activity, String type, String categoryId, int page,
                                      HttpListener listener, boolean isRuning, BehaviorSubject<LifecycleEvent> observer) {
        // Always asks for PAGE_SIZE items; the page number is passed through unchanged, so whether
        // counting starts at 0 or 1 is up to the server.
        BaseRequest.execute(activity, api().wallPapercollectionlistByCategroy(type, page, PAGE_SIZE), listener, isRuning, observer);
    }

    /** A page of the user's downloaded wallpapers of one kind, as {@link #loadWallpapers}. */
    public static void loadDownloadedWallpapers(Context activity, String type, int page, HttpListener listener,
                                                boolean isRuning, BehaviorSubject<LifecycleEvent> observer) {
        // Same paging as loadWallpapers, with type choosing the kind and PAGE_SIZE items per page.
        BaseRequest.execute(activity, api().wallPaperDownloadPageLog(type, page, PAGE_SIZE), listener, isRuning, observer);
    }

    public static void getWallpaperList(Context activity, String cateId, int page, int pageSize,
                                        HttpListener listener, boolean isRuning, BehaviorSubject<LifecycleEvent> observer) {
        // Unlike the collection and download lists, the caller picks the page length here.
        BaseRequest.execute(activity, api().wallpageWallPaperByRules(cateId, page, pageSize), listener, isRuning, observer);
    }

    public static void addCollect(Context activity, HM_Wallpager_Id id, HttpListener listener, boolean isRuning,
                                  BehaviorSubject<LifecycleEvent> observer) {
        // The same HM_Wallpager_Id body serves collecting, uncollecting and logging a download;
        // only the endpoint differs.
        BaseRequest.execute(activity, api().wallPaperCollection(id), listener, isRuning, observer);
    }

    public static void cancelCollect(Context activity, HM_Wallpager_Id id, HttpListener listener, boolean isRuning,
                                     BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().wallPaperRemoveCollect(id), listener, isRuning, observer);
    }

    public static void addDownloadLog(Context activity, HM_Wallpager_Id id, HttpListener listener, boolean isRuning,
                                      BehaviorSubject<LifecycleEvent> observer) {
        BaseRequest.execute(activity, api().wallPaperDownloadAddLog(id), listener, isRuning, observer);
    }

    public static void submitEvent(Context activity, String type, String itemId, HttpListener listener,
                                   boolean isRuning, BehaviorSubject<LifecycleEvent> observer) {
        // Builds an HM_UserLog with the caller's type, and itemId as its content id.
        HM_UserLog userLog = new HM_UserLog();
        userLog.setType(type);
        userLog.setContentId(itemId);
        BaseRequest.execute(activity, api().addUserContentLog(userLog), listener, isRuning, observer);
    }

    public static void saveImageEvent(Context activity, HM_SaveEvent event, HttpListener listener, boolean isRuning,
                                      BehaviorSubject<LifecycleEvent> observer) {
        // event goes unchanged to saveImageEventLog.
        BaseRequest.execute(activity, api().saveImageEventLog(event), listener, isRuning, observer);
    }
}
