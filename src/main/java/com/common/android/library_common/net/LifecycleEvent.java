package com.common.android.library_common.net;

/** The lifecycle steps a screen emits into its {@link reactive.relay.EventRelay}. */
public enum LifecycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY
}
