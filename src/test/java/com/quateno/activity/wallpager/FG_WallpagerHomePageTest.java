/*
 * Robolectric tests of FG_WallpagerHomePage, hosted in AC_ContainFGBase and fed by a StubBackend
 * whose address goes into the app.baseUrl system property. openHome() builds the activity and
 * waits until the category pager holds three pages; every test calls it first, because tearDown
 * winds down the controller it stores. The tests then drive the page through taps and raw touch
 * events, pumping the main looper with idleUntil() while real time passes. They check the results
 * in the stub's request log, the pager's adapter, the shown dialogs and captured log lines.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.customview.ScaleTransitionPagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

/** The static wallpaper home page, as the home tab hosts it, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class FG_WallpagerHomePageTest {

    private StubBackend backend;
    private Application app;
    /**
     * Set by openHome() and wound down in tearDown, before the property is cleared and the stub
     * stopped.
     */
    private ActivityController<AC_ContainFGBase> controller;
    private FG_WallpagerHomePage home;

    @Before
    public void setUp() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    private void openHome() throws Exception {
        controller = Robolectric.buildActivity(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(app,
                FG_WallpagerHomePage.class.getName(), "", FG_WallpagerHomePage.newArguments(false))).setup();
        home = (FG_WallpagerHomePage) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
        // Three is the number of categories the stub serves here, the same three titles the first
        // test reads.
        idleUntil(() -> home.mVpRingPage.getAdapter().getCount() == 3);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 20 ms real sleep and 50 ms of simulated looper time, roughly 6 s
        // and 15 s. idleFor moves the fake clock, so delayed posts run too, and the final assert
        // fails with a message on timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void collectTitles(View view, List<ScaleTransitionPagerTitleView> out) {
        // Depth-first; a title view is collected without looking inside it.
        if (view instanceof ScaleTransitionPagerTitleView) {
            out.add((ScaleTransitionPagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> pageTitles(PagerAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null title into "null" rather than failing.
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return titles;
    }

    @Test
    public void showsTheServersCategoriesAndATitleTapMovesThePager() throws Exception {
        openHome();
        List<ScaleTransitionPagerTitleView> titles = new ArrayList<>();
        collectTitles(home.mMagicIndicator, titles);
        assertEquals(3, titles.size());
        assertEquals("风景", titles.get(0).getText().toString());
        assertEquals("动漫", titles.get(1).getText().toString());
        assertEquals("萌宠", titles.get(2).getText().toString());

        titles.get(2).performClick();
        // A page request carrying categoryValue=s_pets is the sign that the tap went through; only
        // then is the pager's position checked.
        idleUntil(() -> backend.requests("dzldx/api/wallPaper/pageWallPaperByRules").stream()
                .anyMatch(r -> r.query.contains("categoryValue=s_pets")));

        assertEquals(2, home.mVpRingPage.getCurrentItem());
    }

    @Test
    public void aRetryThatFailsTakesTheLoadingAway() throws Exception {
        openHome();
        // With the stub stopped, the retry below can only fail.
        backend.stop();

        // the page's own retry, after its body (the category pages have theirs)
        ViewGroup body = home.getView().findViewById(R.id.fl_base_body);
        // Only the body's last child is searched, since a search from the body itself would return
        // the first tv_base_retry it meets.
        body.getChildAt(body.getChildCount() - 1).findViewById(R.id.tv_base_retry).performClick();
        // The retry is expected to show a loading dialog at once and to hide it once the request
        // fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void withNoCategoriesTheMoreButtonOpensNothing() throws Exception {
        openHome();
        home.showCategories(new ArrayList<>());

        home.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter dialog is looked up by its tag in the page's child fragment manager, and none
        // must have been added.
        assertNull(home.getChildFragmentManager().findFragmentByTag("FG_WallpagerCategory_Filter"));
    }

    private static long homeShows() {
        // ShadowLog captures android.util.Log output, so each home_show message logged under the
        // eventId tag counts as one tracked show.
        return ShadowLog.getLogsForTag("eventId").stream().filter(log -> "home_show".equals(log.msg)).count();
    }

    private static void touch(View view, int action, View at) {
        // The event sits at the centre of at, in the coordinates of at's parent, which is view for
        // the grid cells used here; recycle() returns the event to the shared pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingACategorySavesTheOrderAndTheHomePageRebuilds() throws Exception {
        // The token the stub issues is stored under S_USER_TOKEN in the USER_INFO preferences
        // before the page opens, since this test expects the new order to be saved to the server.
        try (InputStream in = new URL(backend.url() + "dzldx/api/login/v2/getUserInfo").openStream()) {
            String token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
            new SPUtil(app, "USER_INFO").put("S_USER_TOKEN", token);
        }
        openHome();
        ViewPager pager = home.mVpRingPage;
        PagerAdapter before = pager.getAdapter();

        home.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("FG_WallpagerCategory_Filter");
        DragGrid grid = filter.getDialog().findViewById(R.id.gv_catelogy);
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        touch(grid, MotionEvent.ACTION_DOWN, first);
        // Idling past the long-press timeout plus 200 ms lets the long press fire and start the
        // drag. Moving to the third cell and lifting then drops the first category there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(grid, MotionEvent.ACTION_MOVE, third);
        touch(grid, MotionEvent.ACTION_UP, third);
        idleUntil(() -> pager.getAdapter() != before && pager.getAdapter().getCount() == 3);

        String saved = backend.requests("dzldx/api/userWallPaperCategory/saveUserDynamicWallPaperCategory").get(0).body;
        // Dragging s_scenery from first to third gives the saved order s_anime, s_pets, s_scenery.
        // The pager still shows s_scenery, so its index goes from 0 to 2.
        assertTrue(saved, saved.contains("image_static_category")
                && saved.contains("[\"s_anime\",\"s_pets\",\"s_scenery\"]"));
        assertNotSame(before, pager.getAdapter());
        assertEquals(Arrays.asList("动漫", "萌宠", "风景"), pageTitles(pager.getAdapter()));
        assertEquals(2, pager.getCurrentItem());

        // a page shown in the new order is tracked once
        long shows = homeShows();
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shows + 1, homeShows());
    }
}
