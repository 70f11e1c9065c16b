/*
 * Base of the event-bus events; subclasses define the int task ids as constants.
 */
package com.common.android.library_common.util_common.eventtype;

/** The base of the events posted on the event bus: a task id that says what happened. */
public class BaseEvent {

    public int taskId;

    public BaseEvent() {
    }

    public BaseEvent(int taskId) {
        this.taskId = taskId;
    }
}
