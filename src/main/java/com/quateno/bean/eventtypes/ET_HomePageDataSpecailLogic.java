/*
 * Event whose task id, one of the three constants, tells the receiver which job to do; the public
 * string fields carry that job's data and stay null unless the sender sets them.
 */
package com.quateno.bean.eventtypes;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

public class ET_HomePageDataSpecailLogic extends BaseEvent {

    public static final int TASKID_SERVER_STATICS = 1;
    public static final int TASKID_ADD_EVENT = 2;
    public static final int TASKID_ADD_DOWNLOAD_LOG = 3;

    public String key;
    public String value;
    public String imageid;
    public String type;

    public ET_HomePageDataSpecailLogic(int taskId) {
        super(taskId);
    }
}
