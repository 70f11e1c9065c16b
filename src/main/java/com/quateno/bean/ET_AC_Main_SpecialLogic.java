/*
 * An event whose task id, stored by BaseEvent, is one of the three constants below.
 */
package com.quateno.bean;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_AC_Main_SpecialLogic extends BaseEvent {

    public static final int TASKID_CHECK_PRIVATE_DIALOG = 1;
    public static final int TASKID_REFRESH_AD_CONFIG = 2;
    public static final int TASKID_SHOW_HOT_LAUNCHER_AD = 3;

    public ET_AC_Main_SpecialLogic(int taskId) {
        super(taskId);
    }
}
