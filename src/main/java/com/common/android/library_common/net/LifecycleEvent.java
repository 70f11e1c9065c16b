/*
 * Seven lifecycle steps in the order a screen passes through them, with view destruction before
 * destruction.
 */
package com.common.android.library_common.net;

/** The lifecycle steps a screen emits into its {@link io.reactivex.subjects.BehaviorSubject}. */
public enum LifecycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY
}
