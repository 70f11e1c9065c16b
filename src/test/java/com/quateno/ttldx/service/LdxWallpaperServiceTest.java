/*
 * Runs LdxWallpaperService under BaseApplication, drives its engine by hand and checks what a
 * start command does with the video path stored in preferences. Results come back two ways: error
 * codes through the LdxWallpaperReceiver listener into codes, and OnFuncSetSuccessEvent task ids
 * through EventBus into setTasks. setUp makes the service the current wallpaper, already playing a
 * first video, so each test changes only what the next start finds.
 */
package com.quateno.ttldx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.SPUtil;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.receive.LdxWallpaperReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import base.core.app.BaseApplication;

/** The running live wallpaper answers a missing video file with its error code, which the receiver gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LdxWallpaperServiceTest {

    private Application app;
    /**
     * Lists rather than sets, so a repeated answer also fails the equality asserts.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final LdxWallpaperReceiver.VideoWallpaperRespListener listener = (path, code) -> codes.add(code);
    private final List<Integer> setTasks = new ArrayList<>();
    private ServiceController<LdxWallpaperService> service;

    @Subscribe
    public void onSet(OnFuncSetSuccessEvent event) {
        setTasks.add(event.taskId);
    }

    /** The service as the system runs it when it is the wallpaper: its engine plays the stored video. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // players fail as a device's do when called in a state that does not allow the call
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Without this permission setWallpaperComponent would be refused.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LdxWallpaperService.class));
        // Stored before the service is created, so the engine has a video to play from the start.
        storeVideo("first.ldx", true);
        service = Robolectric.buildService(LdxWallpaperService.class).create();
        // Engine calls are made in the order the system makes them: onCreate, then
        // onSurfaceCreated, then one second of looper time for playback to begin.
        WallpaperService.Engine engine = service.get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Added after the first playback, so answers to that playback are not recorded and codes
        // starts empty.
        new LdxWallpaperReceiver().addOnVideoWallpaperRespListener(listener);
        // Registered after setup for the same reason, so setTasks holds only events from the
        // test's own start.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Removing the listener keeps listeners from piling up across tests.
        new LdxWallpaperReceiver().removeOnVideoWallpaperRespListener(listener);
        EventBus.getDefault().unregister(this);
        // The create listener is static in ShadowMediaPlayer, so it is reset for later tests.
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** What the detail stores before it starts the service. */
    private void storeVideo(String name, boolean exists) throws Exception {
        // The file goes in the app's external Download directory; when exists is false it is never
        // written, but its path is still stored.
        File video = new File(app.getExternalFilesDir("Download"), name);
        if (exists) {
            Files.write(video.toPath(), new byte[]{1, 2, 3});
            // Registers the path with ShadowMediaPlayer as media 1000 ms long that takes 10 ms to
            // prepare, so the player can load it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 10));
        }
        new SPUtil(app, AppConstants.SP_WALLPAPER).put(AppConstants.KEY_WALLPAPER_PATH, video.getAbsolutePath());
    }

    /** Starts the service the way the detail does. */
    private void start(int taskId) {
        // startTaskDynamic only queues a start intent here; the controller then delivers that same
        // intent with flags 0 and start id 2.
        LdxWallpaperService.startTaskDynamic(app, taskId, true);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // One second of looper time covers preparing the player and sending the replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSecondVideoReplacesThePlayingOne() throws Exception {
        storeVideo("second.ldx", true);

        start(6);

        // One start gives exactly one success code and one set event for task 6.
        assertEquals(List.of(LdxWallpaperService.CODE_SUCCESS), codes);
        assertEquals(List.of(6), setTasks);
    }

    @Test
    public void aMissingVideoFileAnswersFileMissing() throws Exception {
        storeVideo("missing.ldx", false);

        start(5);

        // A path with no file behind it gives exactly one CODE_FILE_MISSING and no set event.
        assertEquals(List.of(LdxWallpaperService.CODE_FILE_MISSING), codes);
        assertTrue(setTasks.isEmpty());
    }
}
