/*
 * Event for home-page actions chosen by task id; pos and volOpen carry the extra data and default
 * to 0 and false when the sender leaves them unset.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_HomeSpecialLogic extends BaseEvent {

    public static final int TASKID_CHANGE_TOP_TAB = 1;
    public static final int TASKID_REFRESH_USER_DATA = 2;
    public static final int TASKID_REFRESH_VOL_SET = 3;

    public int pos;
    public boolean volOpen;

    public ET_HomeSpecialLogic(int taskId) {
        super(taskId);
    }
}
