// Stand-in for the Tencent LiteAV player's ITXVodPlayListener (com.tencent.rtmp, vendor SDK not available here):
// receives the player's play events (TXLiveConstants.PLAY_EVT_*) on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
