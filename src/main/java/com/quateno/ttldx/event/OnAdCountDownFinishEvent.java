/*
 * Event whose constructor sets only the ad position; funType and the two show flags stay 0 and
 * false until the sender fills them in.
 */
package com.quateno.ttldx.event;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

/** Result of the "watch an ad to unlock" dialog, for the page whose task id it carries. */
public class OnAdCountDownFinishEvent extends BaseEvent {

    public int mAdPosition;
    public int funType;
    public boolean adShow;
    public boolean showSuccess;

    public OnAdCountDownFinishEvent(int adPosition) {
        this.mAdPosition = adPosition;
    }
}
