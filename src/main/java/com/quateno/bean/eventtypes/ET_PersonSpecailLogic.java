/*
 * Event chosen by one of three task ids, with params1 as its single optional string payload, which
 * is null when unset.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_PersonSpecailLogic extends BaseEvent {

    public static final int TASKID_ID_CARD_CLOSE = 1;
    public static final int TASKID_UPDATE_IDCARD_INPUT = 2;
    public static final int TASKID_DELETE_IDCARD = 3;

    public String params1;

    public ET_PersonSpecailLogic(int taskId) {
        super(taskId);
    }
}
