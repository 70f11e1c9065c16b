/*
 * Payload-free event carrying only a task id; the one constant defined is its sole value.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_RingSpecialLogic extends BaseEvent {

    public static final int TASKID_SOUND_PAUSE = 1;

    public ET_RingSpecialLogic(int taskId) {
        super(taskId);
    }
}
