/*
 * Robolectric tests for FG_Wallpager_List_2, run inside AC_ContainFGBase against a StubBackend
 * that each test starts with port 0 and hands to the app through the app.baseUrl system property.
 * openGrid builds the host from the fragment's own arguments and returns the fragment the host
 * placed. idleUntil then pumps the paused main looper until the grid reaches the expected state.
 * The tests cover pages of 15 until a load adds nothing, recovery from a failed page, the tap that
 * stores the list and opens the detail, and ad rows that depend on the stored VIP flag and ad
 * config.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdSdkConfig;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.common.android.library_common.util_common.recycleview.footer.Wallpager_LoadMoreFooterView;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

/** One category's grid, hosted as a screen of its own, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class FG_Wallpager_List_2Test {

    /**
     * Fresh for each test and stopped in tearDown; the failed-page test also stops it early so
     * that its next request fails.
     */
    private StubBackend backend;
    private Application app;
    /**
     * Set only by openGrid; tearDown checks for null so a test that fails before opening a grid
     * does not throw a second error.
     */
    private ActivityController<AC_ContainFGBase> controller;

    @Before
    public void setUp() {
        backend = StubBackend.start(0);
        // Must be set before any screen is built, so that every request the grid sends goes to
        // this backend.
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the host through the rest of its lifecycle so the fragment and its pending work
            // end before the next test.
            controller.pause().stop().destroy();
        }
        // the VIP flag is process-wide: leave it as a fresh start has it
        FG_BtCommonBase.ISVIP = false;
        // Cleared before the backend stops, so no later test picks up a URL that no longer
        // answers.
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    /**
     * newInstance is used only for its argument Bundle; createIntent names the fragment class so
     * the activity creates the fragment itself, which is then looked up in fl_contain_fragment.
     */
    private FG_Wallpager_List_2 openGrid(String cateId, String cateName) {
        Bundle args = FG_Wallpager_List_2.newInstance(0, cateId, cateName, false).getArguments();
        controller = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app, FG_Wallpager_List_2.class.getName(), "", args)).setup();
        return (FG_Wallpager_List_2) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
    }

    /**
     * Each round sleeps 20 ms of real time so background network threads can finish, then advances
     * the looper by 50 ms to deliver what they posted; 300 rounds give about 6 s real and 15 s
     * looper time before the final assert fails with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Scrolls the list to its last row and lets it settle there, as a fling to the end does. */
    private static void scrollToEnd(IRecyclerView list) {
        // The last adapter position lies after the data rows, so the list ends up showing its
        // load-more footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle scroll state is delivered directly, as the end of a fling would deliver it, so
        // the list runs its end-of-list check.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void showsFifteenThenLoadsTheNextPageThenMarksTheEnd() throws Exception {
        FG_Wallpager_List_2 grid = openGrid("s_scenery", "风景");
        // The first page fills 15 rows, the same size=15 the requests are checked for below.
        idleUntil(() -> grid.adapter.getItemCount() == 15);
        IRecyclerView list = grid.mRecyclerView;
        // The end marker inside the footer stays GONE while more pages may follow.
        View theEnd = list.getLoadMoreFooterView().findViewById(R.id.ll_load_more_the_end);
        assertEquals(View.GONE, theEnd.getVisibility());

        scrollToEnd(list);
        // The second page brings the count to 20, and the end marker is still hidden.
        idleUntil(() -> grid.adapter.getItemCount() == 20);
        assertEquals(View.GONE, theEnd.getVisibility());

        scrollToEnd(list);
        // The third load adds nothing: the count stays 20, and only now does the end marker show.
        idleUntil(() -> theEnd.getVisibility() == View.VISIBLE);
        assertEquals(20, grid.adapter.getItemCount());

        List<StubBackend.Request> pages = backend.requests("dzldx/api/wallPaper/pageWallPaperByRules");
        // Exactly three page requests, numbered from 1; for example pages.get(1).query must
        // contain page=2, size=15 and the opened category.
        assertEquals(3, pages.size());
        for (int i = 0; i < 3; i++) {
            String query = pages.get(i).query;
            assertTrue(query, query.contains("categoryValue=s_scenery") && query.contains("page=" + (i + 1))
                    && query.contains("size=15"));
        }
    }

    @Test
    public void aPageThatFailsToLoadLeavesTheListReadyToLoadAgain() throws Exception {
        FG_Wallpager_List_2 grid = openGrid("s_scenery", "风景");
        idleUntil(() -> grid.adapter.getItemCount() == 15);
        Wallpager_LoadMoreFooterView footer = (Wallpager_LoadMoreFooterView) grid.mRecyclerView.getLoadMoreFooterView();
        // From here on every request fails, because nothing is listening at the backend URL.
        backend.stop();

        scrollToEnd(grid.mRecyclerView);
        // Straight after the scroll the footer is busy loading, so canLoadMore is false.
        assertFalse(footer.canLoadMore());
        // Once the failure is handled, canLoadMore turns true again and the 15 rows already shown
        // are kept.
        idleUntil(footer::canLoadMore);
        assertEquals(15, grid.adapter.getItemCount());

        // A click on tv_base_retry shows a loading dialog, which must close again even though the
        // backend stays stopped.
        grid.getView().findViewById(R.id.tv_base_retry).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void aTapStoresTheListAndOpensTheDetailAtThatPosition() throws Exception {
        FG_Wallpager_List_2 grid = openGrid("s_anime", "动漫");
        idleUntil(() -> grid.adapter.getItemCount() == 15);
        // Data index 4 is the fifth wallpaper of the first page.
        BN_Wallpager tapped = (BN_Wallpager) grid.adapter.getDataList().get(4);

        // Its row sits at adapter position 6, because the list places two rows before the data
        // rows.
        grid.mRecyclerView.findViewHolderForAdapterPosition(4 + 2).itemView.performClick();

        // The click stores the whole loaded list as JSON in the sugarBean preferences, in display
        // order, so stored index 4 must be the tapped item.
        JsonArray stored = JsonParser.parseString(new SPUtil(app, "sugarBean")
                .getString(AppConstants.KEY_WALLPAGER_LIST, "")).getAsJsonArray();
        assertEquals(15, stored.size());
        assertEquals(tapped.getId(), stored.get(4).getAsJsonObject().get("id").getAsString());
        // The detail opens as another launch whose intent carries the fragment class name and its
        // argument Bundle.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FG_Wallpager_Detail_Recycle.class.getName(), started.getStringExtra("fragment_class"));
        Bundle detailArgs = started.getBundleExtra("args");
        assertEquals(4, detailArgs.getInt(FG_Wallpager_Detail_Recycle.ARG_POSITION));
        // With one page loaded, the page argument handed to the detail is 2.
        assertEquals(2, detailArgs.getInt(FG_Wallpager_Detail_Recycle.ARG_PAGE));
        assertEquals("s_anime", detailArgs.getString(FG_Wallpager_Detail_Recycle.ARG_CATE_ID));
    }

    /** The ad config the launch stores, and the ad SDK started as the launch starts it. */
    private void prepareAds(boolean vip) throws Exception {
        // Reads the ad config from the backend, keeps only its data member and stores that JSON
        // under AD_CONFIG in the ACACHE_NAME preferences.
        try (InputStream in = new URL(backend.url() + "adsdk/api/control/cfg").openStream()) {
            String envelope = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String config = new Gson().toJson(JsonParser.parseString(envelope).getAsJsonObject().get("data"));
            new SPUtil(app, AppConstants.ACACHE_NAME).put(AppConstants.AD_CONFIG, config);
        }
        // The isVip value in USER_INFO decides whether the grid adds ad rows.
        new SPUtil(app, "USER_INFO").put("isVip", vip);
        // The ad SDK is started with a short-lived Activity that is torn down once init has been
        // called.
        ActivityController<Activity> launch = Robolectric.buildActivity(Activity.class).setup();
        AdManager.getInstance().init(launch.get(), new AdSdkConfig.Builder().setChannel("official").build(), new AdManager.InitCallback() {
            // Both callbacks are empty: the tests check the grid, not the outcome of init.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        launch.pause().stop().destroy();
    }

    @Test
    public void insertsAnAdRowAtTheConfiguredPlaceForANonVipUser() throws Exception {
        prepareAds(false);
        FG_Wallpager_List_2 grid = openGrid("s_pets", "萌宠");
        // 16 rows are the 15 wallpapers plus one ad row.
        idleUntil(() -> grid.adapter.getItemCount() == 16);

        // The ad row is the entry at data index 3, the place the stored config sets, and it
        // carries an mExpressAd.
        BN_Wallpager adRow = (BN_Wallpager) grid.adapter.getDataList().get(3);
        assertNotNull(adRow.mExpressAd);
        // Adapter position 5 is data index 3 plus the two leading rows.
        RecyclerView.ViewHolder row = grid.mRecyclerView.findViewHolderForAdapterPosition(3 + 2);
        assertTrue(((ViewGroup) row.itemView).getChildCount() > 0);
        // The ad view fills the full width of the list.
        assertEquals(grid.mRecyclerView.getWidth(), row.itemView.getWidth());

        // the detail screen reports a wallpaper after the ad row as collected
        BN_Wallpager afterAd = (BN_Wallpager) grid.adapter.getDataList().get(5);
        // The event carries a JSON copy rather than the list's own object, so the assert below
        // passes only if the grid finds its own entry and marks that entry collected; index 5 lies
        // after the ad row.
        ET_WallpagerSpecialLogic collected = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_COLLECT_REFRESH);
        collected.mWallpager = new Gson().fromJson(new Gson().toJson(afterAd), BN_Wallpager.class);
        collected.mWallpager.setCollected(true);
        EventBus.getDefault().post(collected);
        assertTrue(afterAd.isCollected());

        // an answer without a list places no ads
        grid.prepareAds(new BN_WallpagerBody());
    }

    @Test
    public void insertsNoAdForAVipUser() throws Exception {
        prepareAds(true);
        FG_Wallpager_List_2 grid = openGrid("s_pets", "萌宠");
        idleUntil(() -> grid.adapter.getItemCount() == 15);
        // Two seconds of looper time and a real 300 ms pause let any late ad result arrive before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, grid.adapter.getItemCount());
        // No row, including any that an ad would have taken, has an express ad.
        for (Object row : grid.adapter.getDataList()) {
            assertNull(((BN_Wallpager) row).mExpressAd);
        }
    }
}
