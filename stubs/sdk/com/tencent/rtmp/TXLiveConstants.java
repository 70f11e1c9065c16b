// Stand-in for the Tencent LiteAV player's TXLiveConstants (com.tencent.rtmp, vendor SDK not available here):
// the render settings and play event codes the app names; the event codes are distinct.
package com.tencent.rtmp;

public final class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_ROTATION_PORTRAIT = 0;

    /**
     * The real SDK numbers these events differently.
     */
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 1;
    public static final int PLAY_EVT_PLAY_BEGIN = 2;
    public static final int PLAY_EVT_PLAY_END = 3;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 4;
}
