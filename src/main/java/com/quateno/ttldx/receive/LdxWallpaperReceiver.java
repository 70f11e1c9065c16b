/*
 * Relays result broadcasts to registered listeners. onReceive reads the int result code and the
 * video path from the intent's extras and passes both to each listener in registration order. The
 * listener list is static, so all receiver instances share it: adding, removing or clearing
 * through one instance affects every other.
 */
package com.quateno.ttldx.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_common.LogUtil;
import com.quateno.ttldx.service.LdxWallpaperService;

import java.util.ArrayList;
import java.util.List;

public class LdxWallpaperReceiver extends BroadcastReceiver {

    /**
     * The action LdxWallpaperService answers with; its int result code is the extra
     * "arg_response_code" (a missing code reads as 0).
     */
    public static final String ACTION_RESPONSE_RESULT  = "intent_action_response_result";

    private static final List<VideoWallpaperRespListener> listeners = new ArrayList<>();

    public void clearListeners() {
        listeners.clear();
    }
    public void addOnVideoWallpaperRespListener(@Nullable VideoWallpaperRespListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LogUtil.log("LdxWallpaperReceiver intent = " + intent.getAction());
            Bundle extras = intent.getExtras();
            // An intent without extras reaches no listener at all, whereas extras lacking only the
            // code still notify every listener.
            if (extras != null) {
                int respCode = extras.getInt(LdxWallpaperService.EXTRA_RESPONSE_CODE, 0);
                LogUtil.log("接收到的code = " + respCode);
                // getString yields null when the path extra is absent, so onResponse must accept a
                // null path.
                String videoPath = extras.getString(LdxWallpaperService.EXTRA_VIDEO_FILE_PATH);
                for (VideoWallpaperRespListener listener : listeners) {
                    if (listener != null) {
                        listener.onResponse(videoPath, respCode);
                    }
                }
            }
        }
    }

    /**
     * add does not check for duplicates and remove drops only the first equal entry, so a listener
     * added twice stays registered after one removal.
     */
    public void removeOnVideoWallpaperRespListener(@Nullable VideoWallpaperRespListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface VideoWallpaperRespListener {

        /**
         * 收到广播时回调视频文件路径和结果码
         */
        void onResponse(@Nullable String videoFilePath, int respCode);
    }
}
