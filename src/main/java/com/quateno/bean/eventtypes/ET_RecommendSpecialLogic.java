/*
 * Payload-free event; its only task id constant is the whole message the receiver gets.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_RecommendSpecialLogic extends BaseEvent {

    public static final int TASKID_PAUSE_VIDEO = 1;

    public ET_RecommendSpecialLogic(int taskId) {
        super(taskId);
    }
}
