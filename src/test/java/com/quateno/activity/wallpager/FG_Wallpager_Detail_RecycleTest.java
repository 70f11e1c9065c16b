/*
 * Robolectric tests of the full-screen wallpaper pager, reached the way a user reaches it: a grid
 * activity is built, a cell is tapped, and the intent that tap records is hosted in a second
 * AC_ContainFGBase. A StubBackend logs every request, and helpers sign in, query and post to it
 * directly so that server state can be checked apart from the screen. Paging is driven with real
 * touch drags. idleUntil() and settle() pump the main looper while real time passes, so background
 * replies and scroll animations can finish. Every activity controller is recorded so tearDown can
 * wind them all down.
 */
package com.quateno.activity.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.recycleview.footer.Wallpager_LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdSdkConfig;
import com.quateno.activity.my.FG_WeixinShare;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.tencent.rtmp.ui.TXCloudVideoView;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubBackend;

/** The full-screen pager opened from a category grid, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class FG_Wallpager_Detail_RecycleTest {

    private StubBackend backend;
    private Application app;
    /**
     * Kept in creation order; tearDown walks it backwards, so the detail activity is destroyed
     * before the grid that started it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 20 ms real sleep and 50 ms of simulated looper time; the final
        // assert reports a timeout with a message.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void settle() throws InterruptedException {
        // An unconditional pause of about 200 ms real time and 1 s simulated time, for work with
        // nothing to wait on, such as the last frames of a scroll or a delayed post.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private AC_ContainFGBase host(Intent intent) {
        // Each controller is recorded for tearDown before its activity is handed back.
        ActivityController<AC_ContainFGBase> controller = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Kept after openFromGrid returns, so a test can compare the grid's own items with the
     * detail's.
     */
    private FG_Wallpager_List_2 grid;

    /** Opens the category grid, taps the wallpaper at {@code index}, and opens the screen the tap starts. */
    private FG_Wallpager_Detail_Recycle openFromGrid(String cateId, String cateName, boolean dynamic, int index)
            throws Exception {
        // Only the arguments of the factory's fragment are used; the container is given the class
        // name and those arguments.
        AC_ContainFGBase gridHost = host(AC_ContainFGBase.createIntent(app, FG_Wallpager_List_2.class.getName(), "",
                FG_Wallpager_List_2.newInstance(0, cateId, cateName, dynamic).getArguments()));
        grid = (FG_Wallpager_List_2) gridHost.getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
        // The first page from the stub holds 15 wallpapers.
        idleUntil(() -> grid.adapter.getItemCount() == 15);
        // Grid adapter positions run two ahead of the data index, so the wallpaper at index 4 sits
        // at position 6. Scrolling there first makes sure its holder is bound.
        grid.mRecyclerView.scrollToPosition(index + 2);
        shadowOf(Looper.getMainLooper()).idle();
        grid.mRecyclerView.findViewHolderForAdapterPosition(index + 2).itemView.performClick();
        // Robolectric records the started activity instead of launching it, so the test hosts that
        // intent itself.
        Intent started = shadowOf(gridHost).getNextStartedActivity();
        FG_Wallpager_Detail_Recycle detail = (FG_Wallpager_Detail_Recycle) host(started)
                .getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
        // In the detail pager, positions equal data indices, so the tapped index must be the first
        // fully visible page.
        idleUntil(() -> pageView(detail, index) != null && firstVisible(detail) == index);
        settle();
        return detail;
    }

    private static int firstVisible(FG_Wallpager_Detail_Recycle detail) {
        return ((LinearLayoutManager) detail.mRecyclerview.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static View pageView(FG_Wallpager_Detail_Recycle detail, int position) {
        // Null while that position is not laid out.
        return detail.mRecyclerview.getLayoutManager().findViewByPosition(position);
    }

    /** Swipes up page by page, each a finger's drag over most of the page, held before it lifts. */
    private static void swipeTo(FG_Wallpager_Detail_Recycle detail, int position) throws InterruptedException {
        RecyclerView pager = detail.mRecyclerview;
        // Swipes only upward; a position at or before the current first visible one does nothing.
        while (firstVisible(detail) < position) {
            int target = firstVisible(detail) + 1;
            float x = pager.getWidth() / 2f;
            // The drag runs from 85% to 15% of the height in ten moves 16 ms apart. On a
            // 1000-pixel pager it goes from 850 to 150 in 70-pixel steps.
            float from = pager.getHeight() * 0.85f;
            float to = pager.getHeight() * 0.15f;
            long down = SystemClock.uptimeMillis();
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE,
                        x, from + (to - from) * step / 10, 0));
            }
            // Each round waits for exactly the next page and an idle scroll state before the loop
            // checks again.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, to, 0));
            idleUntil(() -> firstVisible(detail) == target && pager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            settle();
        }
    }

    private String moreMenuText(FG_Wallpager_Detail_Recycle detail) {
        // The popup is dismissed once its author line is read, leaving the page as it was for the
        // next step.
        detail.getView().findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String text = ((TextView) popup.getContentView().findViewById(R.id.tv_author)).getText().toString();
        popup.dismiss();
        return text;
    }

    private BN_Wallpager item(FG_Wallpager_Detail_Recycle detail, int position) {
        // The detail's own list, indexed by data position.
        return detail.adapter.getDataList().get(position);
    }

    @Test
    public void opensAtTheTappedWallpaperPagesToTheNextAndLoadsTheNextPageAtTheEnd() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_scenery", "风景", false, 4);
        assertEquals(15, detail.adapter.getItemCount());
        // Stub ids number from 1 with two digits, so index 4 is s_scenery_05.
        assertEquals("s_scenery_05", item(detail, 4).getId());
        assertEquals("作者：" + item(detail, 4).getAuthor(), moreMenuText(detail));

        swipeTo(detail, 5);
        assertEquals("作者：" + item(detail, 5).getAuthor(), moreMenuText(detail));

        // Only the grid's request is logged so far; the detail has not fetched a page of its own.
        assertEquals(1, backend.requests("dzldx/api/wallPaper/pageWallPaperByRules").size());
        swipeTo(detail, 14);
        // Reaching index 14, the last of 15, loads page 2, which brings five more, so index 15
        // holds s_scenery_16.
        idleUntil(() -> detail.adapter.getItemCount() == 20);
        List<StubBackend.Request> pages = backend.requests("dzldx/api/wallPaper/pageWallPaperByRules");
        String query = pages.get(pages.size() - 1).query;
        assertTrue(query, query.contains("categoryValue=s_scenery") && query.contains("page=2"));
        assertEquals("s_scenery_16", item(detail, 15).getId());
    }

    @Test
    public void aPageThatFailsToLoadLeavesThePagerReadyToLoadAgain() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_scenery", "风景", false, 13);
        Wallpager_LoadMoreFooterView footer = (Wallpager_LoadMoreFooterView) detail.mRecyclerview.getLoadMoreFooterView();
        // With the stub stopped, the load set off by the swipe to the last page must fail.
        backend.stop();

        swipeTo(detail, 14);
        // page reads 2 right after the swipe. The test then expects the footer to allow loading
        // again, with the list unchanged at 15.
        assertEquals(2, detail.page);
        idleUntil(footer::canLoadMore);
        assertEquals(15, detail.adapter.getItemCount());
    }

    @Test
    public void theSwipeGuideShowsOnceAndATapHidesIt() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_pets", "萌宠", false, 2);
        View guide = pageView(detail, 2).findViewById(R.id.rl_guide);
        // The guide is expected on the page first opened.
        assertEquals(View.VISIBLE, guide.getVisibility());

        ViewGroup page = pageView(detail, 2).findViewById(R.id.rl_root);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the centre of the page root, 50 ms apart, form a tap. The guide must
        // then be gone and must not come back on the next page.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.getVisibility());
        swipeTo(detail, 3);
        assertEquals(View.GONE, pageView(detail, 3).findViewById(R.id.rl_guide).getVisibility());
    }

    @Test
    public void aLiveWallpaperPlaysInTheSharedVideoViewThatFollowsThePage() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openFromGrid("d_stars", "星空", true, 1);
        ViewGroup page = pageView(detail, 1).findViewById(R.id.rl_root);
        // The video view is expected as the first child of the page root, with the still image
        // hidden and the volume icon shown.
        View video = page.getChildAt(0);
        assertTrue(video instanceof TXCloudVideoView);
        assertEquals(View.GONE, page.findViewById(R.id.iv_wallpager).getVisibility());
        assertEquals(View.VISIBLE, detail.iv_vol.getVisibility());

        // A tap on the page is expected to bring up the play icon.
        page.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_play).getVisibility());

        swipeTo(detail, 2);
        ViewGroup next = pageView(detail, 2).findViewById(R.id.rl_root);
        // The same video view instance must now sit in the next page's root, with that page's play
        // icon hidden.
        assertSame(video, next.getChildAt(0));
        assertEquals(View.GONE, next.findViewById(R.id.iv_wallpager).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.iv_play).getVisibility());
    }

    private String signIn() throws Exception {
        // The stub hands out a token on this call. It is stored under S_USER_TOKEN in the
        // USER_INFO preferences and returned, so the test can query the stub as the same user.
        JsonObject user = get("dzldx/api/login/v2/getUserInfo", null);
        String token = user.getAsJsonObject("data").get("token").getAsString();
        new SPUtil(app, "USER_INFO").put("S_USER_TOKEN", token);
        return token;
    }

    private JsonObject get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        // A null token sends the request with no token header.
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (InputStream in = connection.getInputStream()) {
            // Parses the whole body as one JSON object; a body that is not an object makes the
            // parse throw.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private int collectedOnServer(String token) throws Exception {
        return get("dzldx/api/common/countCollection", token).get("data").getAsInt();
    }

    private static int drawableOf(ImageView view) {
        // The resource id the drawable was created from lets icons be compared by resource rather
        // than by bitmap.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectStoresItOnTheServerFlipsTheIconAndUpdatesTheListAndUncollectReverses() throws Exception {
        String token = signIn();
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_anime", "动漫", false, 2);
        ImageView heart = pageView(detail, 2).findViewById(R.id.iv_collect);
        // The grid's entry object is kept to check that collecting in the detail flips the flag on
        // it as well.
        BN_Wallpager inGrid = (BN_Wallpager) grid.adapter.getDataList().get(2);
        assertEquals(R.drawable.icon_uncollect, drawableOf(heart));

        heart.performClick();
        idleUntil(() -> drawableOf(heart) == R.drawable.icon_collected);
        assertEquals(1, collectedOnServer(token));
        assertTrue(item(detail, 2).isCollected());
        assertTrue(inGrid.isCollected());
        String body = backend.requests("dzldx/api/wallPaper/collect").get(0).body;
        // The collect body's imageId must be the id of the page tapped.
        assertEquals(item(detail, 2).getId(), JsonParser.parseString(body).getAsJsonObject().get("imageId").getAsString());

        heart.performClick();
        idleUntil(() -> drawableOf(heart) == R.drawable.icon_uncollect);
        assertEquals(0, collectedOnServer(token));
        assertFalse(item(detail, 2).isCollected());
        assertFalse(inGrid.isCollected());
    }

    @Test
    public void aFailedCollectLeavesTheIconAndTheList() throws Exception {
        // There is no signIn here, so no token is stored; the test expects the collect request to
        // be sent and then to change nothing.
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_anime", "动漫", false, 0);
        ImageView heart = pageView(detail, 0).findViewById(R.id.iv_collect);

        heart.performClick();
        // Waits for the request to be logged, then settles so any reply handler has run before the
        // icon is checked.
        idleUntil(() -> backend.requests("dzldx/api/wallPaper/collect").size() == 1);
        settle();
        assertEquals(R.drawable.icon_uncollect, drawableOf(heart));
        assertFalse(item(detail, 0).isCollected());
    }

    @Test
    public void shareSendsTitleDescriptionAndUrlToTheShareSheet() throws Exception {
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_pets", "萌宠", false, 3);
        pageView(detail, 3).findViewById(R.id.tv_share).performClick();
        settle();
        // The share sheet is looked up in the detail's child fragment manager under
        // FG_WeixinShare's simple class name.
        DialogFragment share = (DialogFragment) detail.getChildFragmentManager()
                .findFragmentByTag(FG_WeixinShare.class.getSimpleName());
        Dialog dialog = share.getDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_share_confirm).performClick();
        // Confirm is expected to start a chooser wrapping an ACTION_SEND intent, with share_title
        // as subject and a text holding share_desc and share_url.
        Intent chooser = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(app.getString(R.string.share_desc)) && text.contains(app.getString(R.string.share_url)));
    }

    /** The ad config the launch stores, and the ad SDK started as the launch starts it. */
    private void prepareAds(boolean vip) throws Exception {
        // The ad config the stub serves is stored as the JSON of its data field, and the isVip
        // flag is set, before any screen opens.
        String config = new Gson().toJson(get("adsdk/api/control/cfg", null).get("data"));
        new SPUtil(app, AppConstants.SP_AD_CONFIG).put(AppConstants.KEY_AD_CONFIG, config);
        new SPUtil(app, "USER_INFO").put("isVip", vip);
        // The ad manager is started with a plain Activity that is destroyed once init returns; the
        // callbacks do nothing, so no test waits on their outcome.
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

    /** Swipes page by page from the first and reports the page at which a full-screen ad showed. */
    private int pageOfFirstAd(FG_Wallpager_Detail_Recycle detail) throws Exception {
        // Baseline of dialogs shown so far; the entry ad, if any, is already counted.
        int shown = ShadowDialog.getShownDialogs().size();
        // Swipes to positions 1 to 6 in turn and answers the first one at which a new dialog
        // showed, or -1 if none did.
        for (int position = 1; position < 7; position++) {
            swipeTo(detail, position);
            if (ShadowDialog.getShownDialogs().size() > shown) {
                return position;
            }
        }
        return -1;
    }

    @Test
    public void aNonVipUserGetsAnAdOnEntryAndAFullScreenAdAtTheConfiguredInterval() throws Exception {
        prepareAds(false);
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_scenery", "风景", false, 0);
        Dialog entryAd = ShadowDialog.getLatestDialog();
        assertTrue(entryAd.isShowing());
        // The entry ad is closed before pages are counted, so only a later ad can raise the count.
        entryAd.dismiss();
        // f3.n = 5: on the fifth page shown
        assertEquals(4, pageOfFirstAd(detail));
    }

    @Test
    public void noAdForAVipUser() throws Exception {
        prepareAds(true);
        FG_Wallpager_Detail_Recycle detail = openFromGrid("s_scenery", "风景", false, 0);
        assertEquals(-1, pageOfFirstAd(detail));
        // No dialog at all, including none on entry.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void theCollectDetailLoadsMoreOfItsKindsCollection() throws Exception {
        String token = signIn();
        // Collects s_scenery_01 to s_scenery_17 as the signed-in user; %02d pads each number to
        // two digits.
        for (int i = 1; i <= 17; i++) {
            post("dzldx/api/wallPaper/collect", token, String.format("{\"imageId\":\"s_scenery_%02d\"}", i));
        }
        JsonObject first = get("dzldx/api/wallPaper/pageCollectWallPaperByCategory?category=image_static_category&page=1&size=15", token);
        // The first page of 15 is stored as JSON under KEY_WALLPAGER_LIST in the sugarBean
        // preferences, and the detail is expected to open with exactly those 15.
        new SPUtil(app, "sugarBean").put(AppConstants.KEY_WALLPAGER_LIST,
                new Gson().toJson(first.getAsJsonObject("data").get("list")));
        FG_Wallpager_Collect_Detail_Recycle detail = (FG_Wallpager_Collect_Detail_Recycle) host(AC_ContainFGBase.createIntent(app,
                FG_Wallpager_Collect_Detail_Recycle.class.getName(), "",
                FG_Wallpager_Collect_Detail_Recycle.newArguments(0, 2, "image_static_category", false)))
                .getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
        idleUntil(() -> pageView(detail, 0) != null && firstVisible(detail) == 0);
        settle();
        assertEquals(15, detail.adapter.getItemCount());

        swipeTo(detail, 14);
        idleUntil(() -> detail.adapter.getItemCount() == 17);
        // The request at index 1 is the detail's own; index 0 is the test's fetch above.
        StubBackend.Request request = backend.requests("dzldx/api/wallPaper/pageCollectWallPaperByCategory").get(1);
        assertTrue(request.query, request.query.contains("category=image_static_category") && request.query.contains("page=2"));
        // The stub lists collections newest first, so the last of the 17, at index 16, is
        // s_scenery_01.
        assertEquals("s_scenery_01", item(detail, 16).getId());
    }

    private void post(String path, String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reading the response waits for the stub to answer before the next post is sent.
        connection.getInputStream().readAllBytes();
    }
}
