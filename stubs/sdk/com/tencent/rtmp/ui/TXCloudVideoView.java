// Stand-in for the Tencent LiteAV player's TXCloudVideoView (com.tencent.rtmp.ui, vendor SDK not available here):
// the view the player renders into; here a plain FrameLayout, and the render settings have nothing to act on.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(int renderMode) {
    }

    public void setRenderRotation(int rotation) {
    }
}
