/*
 * Event with a single task id constant and no payload; the task id alone carries the meaning.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_LaunchLogic extends BaseEvent {

    public static final int TASKID_FINISH_PAGE = 1;

    public ET_LaunchLogic(int taskId) {
        super(taskId);
    }
}
