/*
 * Checks the collections page FG_CollectHomePage and its downloads variant FG_DownHomePage, hosted
 * in AC_ContainFGBase against the stub backend. setUp gets a token from the stub and stores it for
 * the app. Each test first records data on the stub through post, then opens a page, and pageOf
 * waits until the child list of a kind holds the single wallpaper posted. The tests cover list
 * contents, the title, opening the collect detail, recovery of the load-more footer after a failed
 * load, and finishing on a top tab change.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.recycleview.footer.Wallpager_LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.activity.my.FG_DownHomePage;
import com.quateno.bean.eventtypes.ET_HomeSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

/** My collections and my downloads, each page a kind, from the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class FG_CollectHomePageTest {

    private StubBackend backend;
    private Application app;
    private String token;
    /**
     * Set only by open, so every test must open a page before tearDown uses it.
     */
    private ActivityController<AC_ContainFGBase> controller;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Reads the token from the stub's user-info response and stores it under S_USER_TOKEN, so
        // the app's requests and the posts below act for the same user.
        try (InputStream in = new URL(backend.url() + "dzldx/api/login/v2/getUserInfo").openStream()) {
            token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        }
        new SPUtil(app, "USER_INFO").put("S_USER_TOKEN", token);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    /**
     * POSTs {"imageId": imageId} as JSON with the token header and fails unless the stub answers
     * 200. imageId is inserted as is, so the ids passed here are plain text.
     */
    private void post(String path, String imageId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"imageId\":\"" + imageId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // The body is closed unread to release the connection.
        c.getInputStream().close();
    }

    private FG_CollectHomePage open(Class<? extends FG_CollectHomePage> page) {
        controller = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app, page.getName(), "")).setup();
        // The page is taken from the container slot. The cast holds because each class passed in
        // is FG_CollectHomePage or its subtype.
        return (FG_CollectHomePage) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
    }

    /** The shown page of the given kind, once its list holds one wallpaper. */
    private static FG_Wallpager_Collect_List pageOf(FG_CollectHomePage home, String kind) throws Exception {
        // A one-element array lets the lambda hand back its find. If several fragments match, the
        // last one scanned wins.
        FG_Wallpager_Collect_List[] found = new FG_Wallpager_Collect_List[1];
        idleUntil(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof FG_Wallpager_Collect_List && kind.equals(f.getArguments().getString("cateId"))
                        && ((FG_Wallpager_Collect_List) f).wallpapers.size() == 1) {
                    found[0] = (FG_Wallpager_Collect_List) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Up to 300 rounds of 20 ms real sleep and 50 ms of looper time, then it asserts done so a
     * stall fails with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void myCollectionsListTheServersCollectionsByKindAndOpenTheCollectDetail() throws Exception {
        post("dzldx/api/wallPaper/collect", "s_scenery_01");
        post("dzldx/api/wallPaper/collect", "d_stars_01");
        FG_CollectHomePage home = open(FG_CollectHomePage.class);

        FG_Wallpager_Collect_List statics = pageOf(home, FG_CollectHomePage.KIND_STATIC);
        FG_Wallpager_Collect_List dynamics = pageOf(home, FG_CollectHomePage.KIND_DYNAMIC);
        assertEquals("s_scenery_01", statics.wallpapers.get(0).getId());
        assertEquals("d_stars_01", dynamics.wallpapers.get(0).getId());
        assertEquals(app.getString(R.string.my_hint_1),
                ((TextView) controller.get().findViewById(R.id.tv_base_title)).getText().toString());

        // Clicking adapter position 2 opens the detail at arg_position 0, so the first wallpaper
        // sits two positions into the recycler.
        statics.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FG_Wallpager_Collect_Detail_Recycle.class.getName(), started.getStringExtra("fragment_class"));
        Bundle args = started.getBundleExtra("args");
        assertEquals(0, args.getInt("arg_position"));
        // fromPagedymaic is false when opened from the static list.
        assertFalse(args.getBoolean("fromPagedymaic"));
    }

    @Test
    public void aPageThatFailsToLoadLeavesTheListReadyToLoadAgain() throws Exception {
        post("dzldx/api/wallPaper/collect", "s_scenery_01");
        FG_Wallpager_Collect_List statics = pageOf(open(FG_CollectHomePage.class), FG_CollectHomePage.KIND_STATIC);
        Wallpager_LoadMoreFooterView footer = (Wallpager_LoadMoreFooterView) statics.mRecyclerView.getLoadMoreFooterView();
        // With the stub stopped, the next page request fails.
        backend.stop();

        statics.onLoadMore();
        // During the load the footer refuses further loads. Once the failure is handled it allows
        // them again, so the user can retry.
        assertFalse(footer.canLoadMore());
        idleUntil(footer::canLoadMore);
    }

    @Test
    public void myDownloadsListTheDownloadLogAndCloseOnATopTabChange() throws Exception {
        post("dzldx/api/userWallPaperCategory/download/addLog", "s_anime_03");
        FG_CollectHomePage home = open(FG_DownHomePage.class);

        BN_Wallpager shown = pageOf(home, FG_CollectHomePage.KIND_STATIC).wallpapers.get(0);
        assertEquals("s_anime_03", shown.getId());
        assertEquals(app.getString(R.string.my_hint_2),
                ((TextView) controller.get().findViewById(R.id.tv_base_title)).getText().toString());
        // The downloads page reads the download log and never requests the collect listing.
        assertTrue(backend.requests("dzldx/api/wallPaper/pageCollect").isEmpty());

        ET_HomeSpecialLogic tabChange = new ET_HomeSpecialLogic(ET_HomeSpecialLogic.TASKID_CHANGE_TOP_TAB);
        // isFinishing is checked right after post with no idling, so the page must react to tab
        // position 2 on the posting thread.
        tabChange.pos = 2;
        EventBus.getDefault().post(tabChange);

        assertTrue(controller.get().isFinishing());
    }
}
