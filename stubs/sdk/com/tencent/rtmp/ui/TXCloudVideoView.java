// Stand-in for the Tencent LiteAV player's TXCloudVideoView (com.tencent.rtmp.ui, vendor SDK not available here):
// the view the player renders into; here a plain FrameLayout that keeps its render settings.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private int mRenderMode;
    private int mRenderRotation;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }
}
