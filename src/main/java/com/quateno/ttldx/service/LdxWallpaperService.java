package com.quateno.ttldx.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import base.core.app.BaseApplication;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.bitmap.BitmapUtil;
import com.common.android.library_common.util_common.eventtype.BaseEvent;
import com.common.android.library_common.util_common.screen.ScreenUtil;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.receive.LdxWallpaperReceiver;
import com.quateno.utils.EventTracker;
import com.quateno.utils.NotificationHelper;

import java.io.File;
import java.io.IOException;

public class LdxWallpaperService extends WallpaperService {

    public static final String ENGINE_PREFS_NAME = "video_wp_engine";
    public static final String EXTRA_VIDEO_FILE_PATH = "intent_extra_video_file_path";
    public static final String ACTION_REQUEST_SET_VIDEO = "intent_action_request_set_video_wallpaper";
    public static final String EXTRA_VOL_VALUE = "intent_extra_vol_value";
    public static final String ACTION_VOL_SET = "intent_action_vol_set";
    public static final String EXTRA_PLAY_VALUE = "intent_extra_play_value";
    public static final String ACTION_WALL_PLAY = "intent_action_wall_play";
    /**
     * 广播返回码
     */
    public static final String EXTRA_RESPONSE_CODE = "arg_response_code";
    /**
     * 表面视图不存在
     */
    public static final int CODE_NO_SURFACE = -273;
    /**
     * 设置视频壁纸成功
     */
    public static final int CODE_SUCCESS = 273;
    /**
     * 视频文件不存在
     */
    public static final int CODE_FILE_MISSING = -546;
    /**
     * 播放失败
     */
    public static final int CODE_PLAY_FAILED = 546;
    protected static final int DEFAULT_RESULT_CODE = 85;

    @Nullable
    private VideoEngine engine;

    public static final String PREFS_NAME = AppConstants.WALLPAPER_SP_NAME;
    public static final String PREF_KEY_VIDEO_PATH = AppConstants.WALLPAPER_SP_PATH_KEY;

    private String videoPath;
    /**
     * Handler() with no Looper binds to the creating thread's looper, here the main thread, so
     * posted runnables run there. handleMessage has no cases, so only posted runnables do
     * anything.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            }
        }
    };
    private boolean firstRun = true;

    private void openWallpaperChooser() {
        try {
            NotificationHelper.setSettingWallpaper(true);

            Intent intent = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Names this service so the chooser opens its preview directly.
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this,
                            LdxWallpaperService.class));
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Engine onCreateEngine() {

        // Only a non-empty stored path replaces videoPath; otherwise the earlier value stays.
        String path = loadVideoPath();
        if (!TextUtils.isEmpty(path)) {
            videoPath = path;
        }

        LogUtil.log("LdxWallpaperService  onCreateEngine ");
        // Only the most recently created engine is referenced, so onDestroy releases only its
        // player.
        engine = new VideoEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放资源
        if (engine != null) {
            engine.releasePlayer();
        }

        LogUtil.log("LdxWallpaperService  onDestroy ");
        engine = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous taskId and dynamic. A missing "dynamic" extra counts as
        // true, so startTask always runs in dynamic mode.
        if (intent != null) {
            taskId = intent.getIntExtra("taskId", 0);
            dynamic = intent.getBooleanExtra("dynamic", true);
        }
        if (dynamic) {
            WallpaperManager wm = WallpaperManager.getInstance(this);
            WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();

            // If this service is already the active live wallpaper, the saved path is broadcast to
            // the running engine; otherwise the system chooser opens.
            if (wallpaperInfo != null && LdxWallpaperService.class.getName().equals(wallpaperInfo.getServiceName())) {
                String path = loadVideoPath();
                if (!TextUtils.isEmpty(path)) {
                    videoPath = path;
                }
                requestVideoWallpaper(this, videoPath);
            } else {
                openWallpaperChooser();
            }
        } else {
            // Static mode always goes through the chooser.
            openWallpaperChooser();
        }
        LogUtil.log("LdxWallpaperService  onStartCommand ");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Looks up the path in three places: the shared file opened through a package context (copied
     * into ENGINE_PREFS_NAME when found), then ENGINE_PREFS_NAME, then SPUtil. An empty
     * string from the first store skips the second but still reaches the third. May return null or
     * empty.
     */
    public String loadVideoPath() {

        String ret = null;

        try {

            LogUtil.log("spPath = " + getPackageName());
            Context packageContext = getApplicationContext().createPackageContext(getPackageName(),
                    CONTEXT_IGNORE_SECURITY);

            ret = packageContext.getSharedPreferences(PREFS_NAME,
                    MODE_MULTI_PROCESS).getString(PREF_KEY_VIDEO_PATH, null);

            if (ret != null) {

                getApplicationContext().getSharedPreferences(ENGINE_PREFS_NAME,
                        MODE_PRIVATE).edit().putString(PREF_KEY_VIDEO_PATH, ret).commit();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (ret == null) {

            ret = getApplicationContext().getSharedPreferences(ENGINE_PREFS_NAME,
                    MODE_PRIVATE).getString(PREF_KEY_VIDEO_PATH, null);
        }

        if (TextUtils.isEmpty(ret)) {
            ret = new SPUtil(AppContext.getContext(), PREFS_NAME).getString(PREF_KEY_VIDEO_PATH, null);
        }
        return ret;
    }

    public class VideoEngine extends Engine {

        //视频播放控制器
        @Nullable
        private MediaPlayer mediaPlayer;
        @Nullable
        private SurfaceHolder surfaceHolder;
        //手势
        @Nullable
        private GestureDetector gestureDetector;

        private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LogUtil.log("onDoubleTap " + e.toString());
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.log("onLongPress " + e.toString());
                super.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtil.log("onScroll distanceX = " + distanceX + " distanceY = " + distanceY);
                //处理滑动事件
                screenOn = true;
                new SPUtil(LdxWallpaperService.this, "sugarBean").put("WALLPAPER_BECOME_BACK", true);
                scheduleVolumeUpdate();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.log("onSingleTapUp " + e.toString());
                return super.onSingleTapUp(e);
            }
        };
        private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {

                    String action = intent.getAction();

                    LogUtil.log("接收到的action = " + action);

                    if (TextUtils.equals(action, ACTION_REQUEST_SET_VIDEO)) {
                        // videoPath is overwritten even when empty or missing, so the
                        // CODE_FILE_MISSING result carries that path.
                        videoPath = intent.getStringExtra(EXTRA_VIDEO_FILE_PATH);
                        LogUtil.log("接收到的视频文件路径 = " + videoPath);
                        File videoFile = null;
                        if (TextUtils.isEmpty(videoPath) || !(videoFile = new File(videoPath)).exists()) {
                            LogUtil.log("文件不存在");
                            sendResult(CODE_FILE_MISSING);
                        } else {
                            // In static mode a valid path is stored but nothing is drawn here.
                            if (dynamic) {
                                playVideo(videoFile);
                            }
                        }
                    } else if (TextUtils.equals(action, ACTION_VOL_SET)) {
                        // The extra means sound on, so muted is its inverse. The player volume is
                        // not changed here; it is applied on the next ACTION_WALL_PLAY start or
                        // delayed update.
                        boolean vol = intent.getBooleanExtra(EXTRA_VOL_VALUE, false);
                        muted = !vol;
                        new SPUtil(LdxWallpaperService.this, "sugarBean").put("WALLPAPER_MUTE", muted);
                    } else if (TextUtils.equals(action, ACTION_WALL_PLAY)) {
                        boolean play = intent.getBooleanExtra(EXTRA_PLAY_VALUE, false);

                        //设置播放状态
                        if (mediaPlayer != null) {
                            // Playback starts only when requested and the engine is visible; any
                            // other combination pauses. With no player nothing happens.
                            if (play && isVisible()) {
                                mediaPlayer.setVolume(muted ? 0 : 1, muted ? 0 : 1);
                                mediaPlayer.start();
                            } else {
                                mediaPlayer.pause();
                            }
                        }
                    }

                    // Screen-on only logs; playback resumes on ACTION_USER_PRESENT, after unlock.
                    if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
                        LogUtil.log("screenStatus", "screen_on");
                    } //开屏
                    else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
                        LogUtil.log("screenStatus", "screen_off");
                        //锁屏
                        screenOn = false;
                        // sendPlayState stores WALLPAPER_BECOME_BACK as false and broadcasts
                        // ACTION_WALL_PLAY, which this receiver then handles by pausing.
                        sendPlayState(LdxWallpaperService.this, false);
                    } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, action)) {
                        LogUtil.log("screenStatus", "screen_present");
                        //解锁
                        screenOn = true;
                        sendPlayState(LdxWallpaperService.this, screenOn);
                    }
                } else {
                    LogUtil.log("intent为空,不合理,请检查代码");
                }
            }
        };

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            
            // Keep this action list in step with the one in onVisibilityChanged, which
            // re-registers the receiver.
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(LdxWallpaperService.ACTION_REQUEST_SET_VIDEO);
            intentFilter.addAction(ACTION_VOL_SET);
            intentFilter.addAction(ACTION_WALL_PLAY);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);

            registerScreenReceiver(intentFilter);
            LogUtil.log("engineCreate", "registerReceiver");
            // Without this, onTouchEvent is not called and the gesture detector never sees
            // scrolls.
            setTouchEventsEnabled(true);
            gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
        }

        private void registerScreenReceiver(IntentFilter intentFilter) {
            // From Android 13, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. The custom
            // actions still arrive because they are sent with setPackage to this app, and screen
            // broadcasts come from the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(screenReceiver, intentFilter);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            gestureDetector = null;
            LogUtil.log("engineCreate", "registeronDestroy");

            unregisterReceiver(screenReceiver);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            LogUtil.log("ldxWallpaperService onSurfaceChanged = " + videoPath);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Saved before playing because playVideo and showImage draw through surfaceHolder.
            // With no path or no file nothing is drawn and no result is sent.
            this.surfaceHolder = holder;
            LogUtil.log("ldxWallpaperService onSurfaceCreated = " + videoPath);
            if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                if (dynamic) {
                    playVideo(new File(videoPath));
                } else {
                    showImage(new File(videoPath));
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The player's output surface is gone, so the player is released; onSurfaceCreated
            // builds a new one.
            this.surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            LogUtil.log("ldxWallpaperService onVisibilityChanged.visible = " + isVisible()
                    + " mPlayer = " + mediaPlayer + ",mute=" + muted);
            try {
                if (isVisible()) {
                    // Unregister before registering again so the receiver is never registered
                    // twice. If it is not registered, unregisterReceiver throws
                    // IllegalArgumentException, the catch absorbs it, and the re-registration
                    // below is skipped too.
                    unregisterReceiver(this.screenReceiver);
                    IntentFilter intentFilter = new IntentFilter();

                    intentFilter.addAction(ACTION_REQUEST_SET_VIDEO);
                    intentFilter.addAction(ACTION_VOL_SET);
                    intentFilter.addAction(ACTION_WALL_PLAY);
                    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                    registerScreenReceiver(intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            scheduleVolumeUpdate();
        }

        /**
         * 播放静态图片（实际上传进来的是视频，只是拿到图片再去放到surface上去渲染）
         */
        protected void showImage(File file) {
            if (surfaceHolder != null) {
                // The surface exists already (showImage runs from onSurfaceCreated), so the frame
                // is drawn at once through this callback's surfaceCreated.
                new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        Bitmap bitmap = BitmapUtil.getVideoFrame(LdxWallpaperService.this,
                                file.getAbsolutePath(),
                                ScreenUtil.getScreenWidth(AppContext.getContext()),
                                ScreenUtil.getScreenHeight(AppContext.getContext())
                                        + ScreenUtil.getSystemBarHeight(AppContext.getContext()));//截取视频帧
                        //比较视频帧与屏幕的宽高比 方便做等比缩放
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        int screenWidth = ScreenUtil.getScreenWidth(AppContext.getContext());
                        // The target height is the screen height plus the system bar height, the
                        // same size requested from getVideoFrame above.
                        int screenHeight = ScreenUtil.getScreenHeight(AppContext.getContext())
                                + ScreenUtil.getSystemBarHeight(AppContext.getContext());
                        Bitmap realBitmap;
                        // Compare aspect ratios to pick the side to fill. For example, a 1080x1920
                        // frame (0.5625) on a 1080x2400 target (0.45) is wider, so it is scaled to
                        // height 2400, giving 1350 wide. Drawn at (0,0), its right 270 px fall off
                        // the surface.
                        if (bitmapWidth * 1.0f / bitmapHeight > screenWidth * 1.0f / screenHeight) {
                            //设备更窄 先缩放高度 高度取满
                            realBitmap = BitmapUtil.scaleToHeight(bitmap, screenHeight);
                        } else {
                            //设备更宽 先缩放宽度
                            realBitmap = BitmapUtil.scaleToWidth(bitmap, screenWidth);
                        }

                        Canvas canvas = surfaceHolder.lockCanvas();//canvas  为画布。
                        canvas.drawBitmap(realBitmap, 0, 0, null);

                        surfaceHolder.unlockCanvasAndPost(canvas);

                        if (firstRun) {
                            NotificationHelper.setSettingWallpaper(true);
                            firstRun = false;
                        } else {
                            sendResult(CODE_SUCCESS);
                            WallpaperManager wm = WallpaperManager.getInstance(LdxWallpaperService.this);
                            WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();
                            LogUtil.log("wallpaperInfo = " + wallpaperInfo);
                            if (wallpaperInfo != null) {
                                String packageName = wallpaperInfo.getPackageName();
                                LogUtil.log("wallpaperInfo.packageName = " + packageName);
                                if (AppContext.getContext().getPackageName().equals(packageName)) {
                                    EventTracker.onEvent(getApplicationContext(), "home0_button_set_wallpaper_completed");
                                    LogUtil.log("壁纸设置成功 文件路径 = " + file.getAbsolutePath());
                                    new SPUtil(LdxWallpaperService.this, "sugarBean").put("WALLPAPER_VIDEO_PATH", file.getAbsolutePath());
                                    BaseEvent event = new OnFuncSetSuccessEvent();
                                    event.taskId = taskId;
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                }.surfaceCreated(surfaceHolder);

            }

        }

        /**
         * 播放动态图片 (也就是视频)
         */
        public void playVideo(File file) {

            // Sound is on at start only when the saved voice setting is true and the app is in the
            // background. Otherwise the player starts at volume 0.
            final boolean playSound = new SPUtil(AppContext.getContext(), "sugarBean").getBoolean(AppConstants.WALLPAPER_VOICE_KEY, false) && BaseApplication.getInstance().isInBackground();

            if (surfaceHolder != null) {
                try {
                    //重置播放器
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                    // MediaPlayer order matters: surface and prepared listener are set while idle,
                    // setDataSource comes before prepareAsync, and playback starts only in the
                    // prepared callback.
                    mediaPlayer = new MediaPlayer();
                    //指定视频播放的画布
                    mediaPlayer.setSurface(surfaceHolder.getSurface());
                    //准备完成后开始播放
                    mediaPlayer.setOnPreparedListener(mp -> {
                        LogUtil.log("wallsservice", "" + firstRun);

                        // The first prepared player in this service only sets the
                        // wallpaper-setting flag. The success broadcast, tracking and
                        // OnFuncSetSuccessEvent come only from the second load on. firstRun is on
                        // the service, so every engine and showImage share it.
                        if (firstRun) {
                            NotificationHelper.setSettingWallpaper(true);
                            firstRun = false;
                        } else {

                            sendResult(CODE_SUCCESS);

                            WallpaperManager wm = WallpaperManager.getInstance(LdxWallpaperService.this);
                            WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();
                            LogUtil.log("wallpaperInfo = " + wallpaperInfo);

                            if (wallpaperInfo != null) {
                                String packageName = wallpaperInfo.getPackageName();
                                LogUtil.log("wallpaperInfo.packageName = " + packageName);
                                // Tracking, the saved path and the success event follow only when
                                // the active wallpaper belongs to this app. The CODE_SUCCESS
                                // broadcast above is sent either way.
                                if (AppContext.getContext().getPackageName().equals(packageName)) {

                                    EventTracker.onEvent(getApplicationContext(), "home0_button_set_wallpaper_completed");

                                    LogUtil.log("壁纸设置成功 文件路径 = " + file.getAbsolutePath());

                                    new SPUtil(LdxWallpaperService.this, "sugarBean").put("WALLPAPER_VIDEO_PATH", file.getAbsolutePath());
                                    BaseEvent event = new OnFuncSetSuccessEvent();
                                    event.taskId = taskId;
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                        //开始播放
                        mp.start();
                    });
                    //设置应该使用的路径
                    LogUtil.log("dj", file.getAbsolutePath());
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    //设置音量
                    mediaPlayer.setVolume(playSound ? 1 : 0, playSound ? 1 : 0);
                    //设置循环
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendResult(CODE_PLAY_FAILED);
                    //弹出提示
                    Toast.makeText(LdxWallpaperService.this, "无法播放该文件", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Without a surface nothing plays and callers get CODE_NO_SURFACE.
                // onSurfaceCreated calls playVideo again for the saved path.
                sendResult(CODE_NO_SURFACE);
            }
        }

        /**
         * Stops, resets and releases the player and clears the field; does nothing without a
         * player.
         */
        public void releasePlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /**
         * 发送广播返回结果
         * @param resultCode 结果码
         */
        private void sendResult(int resultCode) {
            // Broadcast limited to this package. It carries the code and the current videoPath,
            // which may be null or point to a missing file.
            Intent intent = new Intent();
            intent.setAction(LdxWallpaperReceiver.ACTION_RESPONSE_RESULT);
            intent.setPackage(getPackageName());

            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_RESPONSE_CODE, resultCode);
            bundle.putString(EXTRA_VIDEO_FILE_PATH, videoPath);
            intent.putExtras(bundle);
            sendBroadcast(intent);

            LogUtil.log("发送设置壁纸响应code = " + resultCode);
        }

        /**
         * 延迟按保存的静音和前后台状态恢复或暂停播放
         */
        protected void scheduleVolumeUpdate() {
            // Runs 500 ms later on the handler's thread and checks mediaPlayer then, not when
            // posted. It does nothing while the screen is off. Otherwise it re-reads mute (default
            // true, silent) and WALLPAPER_BECOME_BACK (default false), and plays only when visible
            // with that flag set, else pauses.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        if (!screenOn) {
                            return;
                        }
                        SPUtil shp = new SPUtil(LdxWallpaperService.this, "sugarBean");
                        muted = shp.getBoolean("WALLPAPER_MUTE", true);
                        boolean becomeback = shp.getBoolean("WALLPAPER_BECOME_BACK", false);
                        LogUtil.log("wallpagerback", becomeback + "," + isVisible());
                        if (isVisible() && becomeback) {
                            mediaPlayer.setVolume(muted ? 0 : 1, muted ? 0 : 1);
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        } else {
                            mediaPlayer.pause();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * 任务ID
     */
    protected int taskId;
    /**
     * 是否是动态壁纸
     */
    protected boolean dynamic = true;
    /**
     * 是否静音
     */
    protected boolean muted = true;
    /**
     * 屏幕是否亮起并解锁
     */
    protected boolean screenOn = true;

    /**
     * taskId returns in OnFuncSetSuccessEvent after a successful set. No "dynamic" extra is sent,
     * so dynamic mode is used.
     */
    public static void startTask(Context mContext, int taskId) {
        Intent intent = new Intent(mContext, LdxWallpaperService.class);
        intent.putExtra("taskId", taskId);
        mContext.startService(intent);
    }

    public static void startTaskDynamic(Context mContext, int taskId, boolean dynamic) {
        Intent intent = new Intent(mContext, LdxWallpaperService.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("dynamic", dynamic);
        mContext.startService(intent);
    }

    public static void sendVolumeChange(Context mContext, boolean volValue) {
        Intent intent = new Intent();
        intent.setAction(ACTION_VOL_SET);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_VOL_VALUE, volValue);
        mContext.sendBroadcast(intent);
    }

    public static void sendPlayState(Context mContext, boolean playValue) {
        // Stored before broadcasting so the delayed volume update, which reads this flag, agrees
        // with the play state sent.
        new SPUtil(mContext, "sugarBean").put("WALLPAPER_BECOME_BACK", playValue);
        Intent intent = new Intent();
        intent.setAction(ACTION_WALL_PLAY);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_PLAY_VALUE, playValue);
        mContext.sendBroadcast(intent);
    }

    private static void requestVideoWallpaper(Context context, String videoFilePath) {
        Intent intent = new Intent();
        intent.setAction(ACTION_REQUEST_SET_VIDEO);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_VIDEO_FILE_PATH, videoFilePath);
        context.sendBroadcast(intent);
    }


    public void clearWallpaper() {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            // Resets the system wallpaper to its default; an IOException is only printed.
            manager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
