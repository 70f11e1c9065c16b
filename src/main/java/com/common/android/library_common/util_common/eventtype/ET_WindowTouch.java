/*
 * Window-touch event whose task id is TASK_TOUCH_WINDOW or TASK_REMOVE_TOUCH_WINDOW.
 */
package com.common.android.library_common.util_common.eventtype;

public class ET_WindowTouch extends BaseEvent {

    public static final int TASK_TOUCH_WINDOW = 1;
    public static final int TASK_REMOVE_TOUCH_WINDOW = 2;

    public ET_WindowTouch(int taskId) {
        super(taskId);
    }
}
