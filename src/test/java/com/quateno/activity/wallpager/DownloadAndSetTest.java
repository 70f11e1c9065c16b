/*
 * Drives the wallpaper detail screen end to end under Robolectric with BaseApplication, the stub
 * backend and granted storage permissions. It covers free downloads, downloads gated by the
 * reward-video unlock dialog or a VIP purchase, static and live wallpaper setting, and the live
 * wallpaper service's chooser and sound choice. setUp takes a user token from the stub, stores it,
 * and hosts a home data fragment underneath; each test then seeds shared preferences (ad config,
 * today's unlock count, wallpaper list) before opening the detail. Every hosted activity is kept
 * in controllers so tearDown can destroy them newest first before the server stops. Background
 * HTTP work is awaited with idleUntil and settle, which mix real sleeps with virtual looper time.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdSdkConfig;
import com.quateno.activity.home.FG_Home_Data;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.receive.LdxWallpaperReceiver;
import com.quateno.ttldx.service.LdxWallpaperService;
import com.quateno.ttldx.ui.fragment.dialog.AdCountDownDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import base.core.app.BaseApplication;
import paystub.BillingStandIn;
import stubserver.StubBackend;

/** Download and set-as-wallpaper from the full-screen detail, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadAndSetTest {

    /**
     * Tag under which the detail's child fragment manager holds the progress view. progress()
     * looks the view up by this tag.
     */
    private static final String PROGRESS = "FG_ProgressViewShow";

    private StubBackend backend;
    private Application app;
    private String token;
    /**
     * Controllers of every activity built through host, in creation order, so tearDown can destroy
     * the last one first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Granted before any screen opens, because the download tests write to the app's external
        // files and to the media store.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The token comes from the stub's user-info endpoint. Storing it under S_USER_TOKEN ties
        // the app's requests to this user, which is why downloadsLogged can later read the same
        // user's log with it.
        token = get("dzldx/api/login/v2/getUserInfo", null).get("token").getAsString();
        new SPUtil(app, "USER_INFO").put("S_USER_TOKEN", token);
        // the main screen underneath, whose data fragment sends the logs
        host(AC_ContainFGBase.createIntent(app, FG_Home_Data.class.getName(), ""));
    }

    @After
    public void tearDown() {
        // Reverse order pauses and destroys the detail and any later screens before the home
        // screen beneath them.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    /**
     * GETs a path on the stub and sends the token header only when userToken is non-null, then
     * returns the response's data object. An error status makes getInputStream throw, which fails
     * the calling test.
     */
    private JsonObject get(String path, String userToken) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        if (userToken != null) {
            connection.setRequestProperty("token", userToken);
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * setup() brings the activity up to resumed, and its controller is kept for tearDown.
     */
    private AC_ContainFGBase host(Intent intent) {
        ActivityController<AC_ContainFGBase> controller = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Up to 300 rounds of 20 ms real sleep plus 50 ms of looper time, so both background threads
     * and main-thread callbacks progress. It then asserts done, failing with "timed out" if it
     * never became true.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The ad config and ad SDK as the launch leaves them, and today's unlock count. */
    private void prepareAds(int unlockedToday) throws Exception {
        // Stores the stub's ad control config as JSON under the ad config key, as launch leaves
        // it.
        new SPUtil(app, AppConstants.SP_AD_CONFIG).put(AppConstants.KEY_AD_CONFIG,
                new Gson().toJson(get("adsdk/api/control/cfg", null)));
        // In these tests, 5 lets a download go on with no ad, and 0 brings up the unlock dialog.
        new SPUtil(app, "sugarBean").put(AppConstants.KEY_FREE_COUNT, unlockedToday);
        // A throwaway plain activity is used only to initialise the ad SDK and is destroyed right
        // after. The callbacks ignore the result, so a failed init does not stop the test here.
        ActivityController<Activity> launch = Robolectric.buildActivity(Activity.class).setup();
        AdManager.getInstance().init(launch.get(), new AdSdkConfig.Builder().setChannel("official").build(), new AdManager.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        launch.pause().stop().destroy();
    }

    /** The detail opened at a wallpaper of the category's first page, as the grid opens it. */
    private FG_Wallpager_Detail_Recycle openDetail(String cateId, int index) throws Exception {
        // Fetches the first 15 wallpapers of the category with the user token and stores that list
        // where the detail reads it. index must therefore be below 15.
        JsonObject page = get("dzldx/api/wallPaper/pageWallPaperByRules?categoryValue=" + cateId + "&page=1&size=15", token);
        new SPUtil(app, "sugarBean").put(AppConstants.KEY_WALLPAGER_LIST, new Gson().toJson(page.get("list")));
        // The detail fragment is fetched from the container slot of the hosting activity, opened
        // at index through newArgs.
        FG_Wallpager_Detail_Recycle detail = (FG_Wallpager_Detail_Recycle) host(AC_ContainFGBase.createIntent(app,
                FG_Wallpager_Detail_Recycle.class.getName(), "", FG_Wallpager_Detail_Recycle.newArgs(index, 2, cateId)))
                .getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
        // Waits until the recycler has laid out the item at index. It then advances one more
        // second of looper time so delayed work queued while opening has run before any tap.
        idleUntil(() -> detail.mRecyclerview.getLayoutManager().findViewByPosition(index) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return detail;
    }

    private static void tap(FG_Wallpager_Detail_Recycle detail, int index, int id) {
        // findViewByPosition returns null for an item not laid out, so openDetail's wait must come
        // before any tap.
        detail.mRecyclerview.getLayoutManager().findViewByPosition(index).findViewById(id).performClick();
    }

    /**
     * Twenty rounds of 20 ms sleep and 50 ms of looper time, about 1 s of virtual time, with no
     * stop condition. It is used before checking that something did not happen.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static FG_ProgressViewShow progress(FG_Wallpager_Detail_Recycle detail) {
        return (FG_ProgressViewShow) detail.getChildFragmentManager().findFragmentByTag(PROGRESS);
    }

    /**
     * Display names inserted into the external image or video collections, in insert order.
     * Inserts to any other URI are skipped.
     */
    private List<String> savedToGallery() {
        List<String> names = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
                    || insert.getUri().toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                names.add(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            }
        }
        return names;
    }

    private int downloadsLogged() throws Exception {
        // Size of the first 15-entry page of this user's download log on the stub, so it is
        // correct only while the log holds at most 15 entries.
        return get("dzldx/api/userWallPaperCategory/download/pageLog?page=1&size=15", token).getAsJsonArray("list").size();
    }

    @Test
    public void aDownloadPastTheDailyUnlocksNeedsNoAdShowsProgressAndSavesToTheGallery() throws Exception {
        prepareAds(5);
        FG_Wallpager_Detail_Recycle detail = openDetail("s_scenery", 2);

        tap(detail, 2, R.id.tv_download);
        // The progress view is read right after the tap and before any idling, so this is the
        // first view the download shows.
        FG_ProgressViewShow loading = detail.progressView;
        assertNotNull(loading);
        idleUntil(() -> savedToGallery().size() == 1);

        // Once the file is saved, the first view shows 100% and is then replaced and removed,
        // while a new view shows the completion text.
        assertEquals("100%", loading.loadingText.getText().toString());
        // Waits for a progress view that is a different instance and whose text view already
        // exists.
        idleUntil(() -> detail.progressView != loading && detail.progressView.loadingText != null);
        assertFalse(loading.isAdded());
        FG_ProgressViewShow done = detail.progressView;
        assertEquals(app.getString(R.string.download_complete), done.loadingText.getText().toString());
        assertEquals("s_scenery.jpg", savedToGallery().get(0));
        // The file lands under wallpager in the app's external Download folder and must be
        // non-empty.
        assertTrue(new File(app.getExternalFilesDir("Download"), "wallpager/s_scenery.jpg").length() > 0);
        // No shown dialog has an unlock button, so no unlock gate appeared for this download.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.tv_unlock) != null));
        // Exactly one addLog request reached the stub, and the user's download log then lists one
        // entry.
        idleUntil(() -> backend.requests("dzldx/api/userWallPaperCategory/download/addLog").size() == 1);
        assertEquals(1, downloadsLogged());
    }

    /**
     * Waits until the detail's parent fragment manager holds the fragment tagged with
     * AdCountDownDialogFragment's simple class name, and returns its dialog.
     */
    private Dialog unlockDialog(FG_Wallpager_Detail_Recycle detail) throws InterruptedException {
        String tag = AdCountDownDialogFragment.class.getSimpleName();
        idleUntil(() -> detail.getParentFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) detail.getParentFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void belowTheDailyUnlocksTheRewardVideoUnlocksTheDownloadAndClosingCancels() throws Exception {
        prepareAds(0);
        FG_Wallpager_Detail_Recycle detail = openDetail("s_anime", 1);

        tap(detail, 1, R.id.tv_download);
        Dialog closed = unlockDialog(detail);
        // Closing the unlock dialog cancels the download: two seconds later nothing has been saved
        // or logged.
        closed.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(savedToGallery().isEmpty());
        assertTrue(backend.requests("dzldx/api/userWallPaperCategory/download/addLog").isEmpty());

        tap(detail, 1, R.id.tv_download);
        Dialog unlock = unlockDialog(detail);
        // The second tap must create a fresh dialog rather than reuse the closed one.
        assertTrue(unlock != closed);
        unlock.findViewById(R.id.tv_unlock).performClick();
        // Unlocking brings up a further dialog; dismissing it lets the download continue.
        idleUntil(() -> ShadowDialog.getLatestDialog() != unlock);
        ShadowDialog.getLatestDialog().dismiss();

        idleUntil(() -> savedToGallery().size() == 1);
        // Today's free count goes from 0 to 1 after the unlocked download.
        assertEquals(1, new SPUtil(app, "sugarBean").getInt(AppConstants.KEY_FREE_COUNT, 0));
        idleUntil(() -> !backend.requests("dzldx/api/userWallPaperCategory/download/addLog").isEmpty());
    }

    @Test
    public void aCompletionReportedBeforeTheProgressViewsExistIsTakenQuietly() {
        // The fragment is never attached, so none of its views exist; the call must return without
        // throwing.
        new FG_ProgressViewShow().showDownloadComplete(false, "风景");
    }

    /** The unlock dialog up, before the reward video and the price it asks for have come. */
    private Dialog unlockDialogBeforeItsAdLoads(FG_Wallpager_Detail_Recycle detail) throws InterruptedException {
        // Unlike unlockDialog, this runs queued main-looper tasks one at a time without advancing
        // the clock, so the dialog is caught as soon as it is added and before delayed work runs.
        // When the looper is idle it sleeps 10 ms for background threads, for up to 500 rounds.
        String tag = AdCountDownDialogFragment.class.getSimpleName();
        for (int i = 0; i < 500 && detail.getParentFragmentManager().findFragmentByTag(tag) == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return ((DialogFragment) detail.getParentFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void unlockTapsBeforeTheAdLoadsShowItOnceAndNothingAfterClosing() throws Exception {
        prepareAds(0);
        FG_Wallpager_Detail_Recycle detail = openDetail("s_anime", 1);
        UnlockEvents unlocks = new UnlockEvents();
        // Records the adShow of every countdown-finish event. It is unregistered in finally so no
        // stray subscriber reaches later tests.
        EventBus.getDefault().register(unlocks);
        try {
            tap(detail, 1, R.id.tv_download);
            Dialog closed = unlockDialogBeforeItsAdLoads(detail);
            // An unlock tap followed at once by close. After the product list request has been
            // made and time has passed, no ad must be reported shown.
            closed.findViewById(R.id.tv_unlock).performClick();
            closed.findViewById(R.id.iv_close).performClick();
            idleUntil(() -> !backend.requests("dzldx/api/product/listProduct").isEmpty());
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(unlocks.shown.isEmpty());

            tap(detail, 1, R.id.tv_download);
            Dialog unlock = unlockDialogBeforeItsAdLoads(detail);
            // Three fast taps before the ad has loaded must yield exactly one shown event.
            for (int i = 0; i < 3; i++) {
                unlock.findViewById(R.id.tv_unlock).performClick();
            }
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(List.of(true), unlocks.shown);
        } finally {
            EventBus.getDefault().unregister(unlocks);
        }
    }

    public static class UnlockEvents {
        final List<Boolean> shown = new ArrayList<>();

        @Subscribe
        public void on(OnAdCountDownFinishEvent event) {
            shown.add(event.adShow);
        }
    }

    @Test
    public void anUnlockedDownloadIsSavedOnceItsOwnFileHasCome() throws Exception {
        prepareAds(5);
        FG_Wallpager_Detail_Recycle detail = openDetail("s_scenery", 2);
        tap(detail, 2, R.id.tv_download);
        idleUntil(() -> savedToGallery().size() == 1);
        settle();

        // the reward video of a later unlock shows, and closes at once
        for (boolean adShow : new boolean[]{true, false}) {
            // The events carry the detail's own taskId and funType 1. The first has adShow true;
            // the second has adShow false and showSuccess true.
            OnAdCountDownFinishEvent event = new OnAdCountDownFinishEvent(0);
            event.taskId = detail.taskId;
            event.funType = 1;
            event.adShow = adShow;
            event.showSuccess = !adShow;
            EventBus.getDefault().post(event);
        }
        // Just after the posts, still one save; the second only appears once its own file has been
        // fetched, which needs the background wait below.
        assertEquals(1, savedToGallery().size());
        idleUntil(() -> savedToGallery().size() == 2);
    }

    @Test
    public void theVipPriceComesFromTheServerAndPayingEndsUnpaidUnlessTheBillingAnswersPaid() throws Exception {
        prepareAds(0);
        FG_Wallpager_Detail_Recycle detail = openDetail("s_pets", 3);
        tap(detail, 3, R.id.tv_download);
        TextView vip = unlockDialog(detail).findViewById(R.id.tv_vip);
        // The VIP text stays empty until the price arrives from the stub. It is filled as
        // unlock_title_5 with 6, while the order below carries price 600.
        idleUntil(() -> vip.getText().length() > 0);
        assertEquals(app.getString(R.string.unlock_title_5, "6"), vip.getText().toString());

        vip.performClick();
        idleUntil(() -> backend.requests("dzldx/api/order/prePayOrder").size() == 1);
        settle();
        // The pre-pay order body asks for one vip_month at 600. Because the billing did not answer
        // paid, VIP stays off, the button stays shown and nothing is saved.
        JsonObject order = JsonParser.parseString(backend.requests("dzldx/api/order/prePayOrder").get(0).body).getAsJsonObject();
        assertEquals("vip_month", order.get("productItemId").getAsString());
        assertEquals(1, order.get("count").getAsInt());
        assertEquals(600, order.get("price").getAsInt());
        assertFalse(new SPUtil(app, "USER_INFO").getBoolean("isVip", false));
        assertTrue(vip.isShown());
        assertTrue(savedToGallery().isEmpty());

        // answerPaid is static state, so it is reset in finally to keep later tests unpaid.
        BillingStandIn.answerPaid(true);
        try {
            vip.performClick();
            idleUntil(() -> savedToGallery().size() == 1);
        } finally {
            BillingStandIn.answerPaid(false);
        }
        assertTrue(new SPUtil(app, "USER_INFO").getBoolean("isVip", false));
        assertFalse(vip.isShown());
    }

    @Test
    public void aStaticSetHandsTheImageToTheSystemAndShowsTheSuccessDialog() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openDetail("s_pets", 0);

        tap(detail, 0, R.id.tv_set_wallpaper);
        idleUntil(() -> progress(detail) != null);

        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system screen, so a
        // non-null value shows the image was handed over.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(app.getString(R.string.set_complete), progress(detail).loadingText.getText().toString());
        // The sound options stay hidden after a static set.
        assertEquals(View.GONE, progress(detail).volSetLayout.getVisibility());
        idleUntil(() -> backend.requests("dzldx/api/log/addUserContentLogV2").size() == 1);
    }

    @Test
    public void aLiveSetStoresThePathAndStartsTheServiceWhichOpensTheChooser() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openDetail("d_city", 0);

        tap(detail, 0, R.id.tv_set_wallpaper);
        // For d_city the set button takes the live path and starts a service instead of setting a
        // bitmap.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);

        String path = new SPUtil(app, AppConstants.SP_WALLPAPER).getString(AppConstants.KEY_WALLPAPER_PATH, "");
        // The path stored under KEY_WALLPAPER_PATH must name a non-empty .ldx file.
        assertTrue(path, path.endsWith(".ldx") && new File(path).length() > 0);
        Intent started = shadowOf(app).getNextStartedService();
        // The service intent carries the detail's setTaskId under taskId.
        assertEquals(detail.setTaskId, started.getIntExtra("taskId", 0));
        // A fresh service, not the current wallpaper, answers the start by opening the live
        // wallpaper chooser with itself preselected.
        Robolectric.buildService(LdxWallpaperService.class, started).create().startCommand(0, 1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName preselected = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LdxWallpaperService.class.getName(), preselected.getClassName());
    }

    @Test
    public void asTheCurrentWallpaperALiveSetSucceedsAndTheSoundChoiceReachesTheService() throws Exception {
        // Making LdxWallpaperService the current component needs SET_WALLPAPER_COMPONENT granted
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LdxWallpaperService.class));
        FG_Wallpager_Detail_Recycle detail = openDetail("d_waves", 0);
        // the service as the system runs it: bound, its engine playing the wallpaper set before
        File before = new File(app.getExternalFilesDir("Download"), "before.ldx");
        // A one-byte file made playable through play, so the engine's player can prepare it.
        Files.write(before.toPath(), new byte[]{1});
        play(before);
        new SPUtil(app, AppConstants.SP_WALLPAPER).put(AppConstants.KEY_WALLPAPER_PATH, before.getAbsolutePath());
        ServiceController<LdxWallpaperService> service = Robolectric.buildService(LdxWallpaperService.class).create();
        // The engine is created and its surface callbacks are driven by hand, standing in for the
        // system's binding.
        WallpaperService.Engine engine = service.get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Integer> answers = new ArrayList<>();
        // Collects every response code reported to the receiver. It is removed in finally so it
        // does not outlive the test.
        LdxWallpaperReceiver.VideoWallpaperRespListener listener = (videoPath, code) -> answers.add(code);
        new LdxWallpaperReceiver().addOnVideoWallpaperRespListener(listener);
        try {
            tap(detail, 0, R.id.tv_set_wallpaper);
            idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
            // The new path written by the set is made playable before the same running service is
            // started with its intent, so the live engine can switch to it.
            play(new File(new SPUtil(app, AppConstants.SP_WALLPAPER).getString(AppConstants.KEY_WALLPAPER_PATH, "")));
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
            idleUntil(() -> progress(detail) != null);
        } finally {
            new LdxWallpaperReceiver().removeOnVideoWallpaperRespListener(listener);
        }

        // Exactly one success code and no chooser: because the service is already current, the
        // wallpaper changes in place.
        assertEquals(List.of(LdxWallpaperService.CODE_SUCCESS), answers);
        assertNull(shadowOf(app).getNextStartedActivity());
        FG_ProgressViewShow success = progress(detail);
        assertEquals(View.VISIBLE, success.volSetLayout.getVisibility());
        // Choosing sound in the success view sets the voice flag on and WALLPAPER_MUTE off in the
        // sugarBean preferences.
        success.hadVolLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new SPUtil(app, "sugarBean").getBoolean(AppConstants.WALLPAPER_VOICE_KEY, false));
        assertFalse(new SPUtil(app, "sugarBean").getBoolean("WALLPAPER_MUTE", true));
    }

    private static void play(File video) {
        // Registers the path with ShadowMediaPlayer as a 1000 ms media with a 10 ms preparation
        // delay, so preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 10));
    }
}
