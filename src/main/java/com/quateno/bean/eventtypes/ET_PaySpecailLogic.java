/*
 * Payload-free event; PayManager posts it with its only task id after a paid answer.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_PaySpecailLogic extends BaseEvent {

    public static final int TASKID_WEIXIN_PAY = 1;

    public ET_PaySpecailLogic(int taskId) {
        super(taskId);
    }
}
