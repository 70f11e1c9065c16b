/*
 * The empty constructor calls BaseEvent's no-argument constructor, so the task id is whatever that
 * sets.
 */
package com.quateno.ttldx.event;

import com.common.android.library_common.util_common.eventtype.BaseEvent;

/** The wallpaper was set, for the page whose task id it carries. */
public class OnFuncSetSuccessEvent extends BaseEvent {

    public OnFuncSetSuccessEvent() {
    }
}
