/*
 * An event that carries a task id through BaseEvent plus an error text; the three constants are
 * the task ids that tell a receiver which failure occurred.
 */
package com.common.android.library_common.http.bean;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

/** Posted on the event bus when a request finds the token invalid or missing, or the network failing. */
public class ET_TokenLogic extends BaseEvent {

    /**
     * Ids 1 to 3 are distinct, so a receiver can switch on the id passed to super.
     */
    public static final int TASKID_TOKEN_INVALIDE = 1;
    public static final int TASKID_NETWORK_INVALIDE = 2;
    public static final int TASKID_TOKEN_LESS = 3;

    private final String errorDesc;

    public ET_TokenLogic(int taskId, String errorDesc) {
        super(taskId);
        this.errorDesc = errorDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
