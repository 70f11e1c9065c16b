package com.common.android.library_common.util_ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.android.library_common.net.LifecycleEvent;

import reactive.relay.EventRelay;

/**
 * Base of the app's activities: emits its lifecycle into {@link #mLifeCycleEvents}, which requests
 * watch so they stop delivering once the activity is destroyed.
 */
public class AC_Base extends AppCompatActivity {

    protected final EventRelay<LifecycleEvent> mLifeCycleEvents = EventRelay.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeCycleEvents.accept(LifecycleEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifeCycleEvents.accept(LifecycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifeCycleEvents.accept(LifecycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        mLifeCycleEvents.accept(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifeCycleEvents.accept(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifeCycleEvents.accept(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
