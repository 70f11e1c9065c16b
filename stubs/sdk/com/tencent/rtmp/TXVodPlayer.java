// Stand-in for the Tencent LiteAV player's TXVodPlayer (com.tencent.rtmp, vendor SDK not available here): a
// player that decodes nothing but keeps the play state and sends the play events. startPlay sends "prepared" to
// the listener on the main thread and, with auto-play, "play begin" and "first frame" after it; pause, resume
// and stop keep the state that isPlaying reports.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private boolean mAutoPlay = true;
    private String mUrl;
    private boolean mPlaying;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Ignored here; the real player renders into this view.
     */
    public void setPlayerView(TXCloudVideoView playerView) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * Ignored here; the real player mutes its audio.
     */
    public void setMute(boolean mute) {
    }

    /** Returns 0 when playback starts, -1 without a URL. */
    public int startPlay(String url) {
        mHandler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mPlaying = mAutoPlay;
        postEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (mAutoPlay) {
            postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
            postEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = null;
        mPlaying = false;
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        if (mUrl != null) {
            mPlaying = true;
        }
    }

    /**
     * Does nothing here; the real player moves playback to the given second.
     */
    public void seek(int seconds) {
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void postEvent(final int event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(TXVodPlayer.this, event, new Bundle());
                }
            }
        });
    }
}
