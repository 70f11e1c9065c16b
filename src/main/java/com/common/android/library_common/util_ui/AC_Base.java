/*
 * Each lifecycle step is pushed into a BehaviorSubject, which replays its latest value, so an
 * observer that subscribes late still learns the current stage. CREATE, START and RESUME are
 * emitted after the superclass call. PAUSE, STOP and DESTROY are emitted before it, so observers
 * see a teardown step while the activity is still in the earlier state.
 */
package com.common.android.library_common.util_ui;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.common.android.library_common.net.LifecycleEvent;
import com.common.android.library_common.util_common.eventtype.ET_WindowTouch;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's activities: emits its lifecycle into {@link #mLifeCycleEvents}, which requests
 * watch so they stop delivering once the activity is destroyed. Each touch posts
 * {@link ET_WindowTouch#TASK_TOUCH_WINDOW}, which restarts the main screen's idle ad countdowns.
 */
public class AC_Base extends AppCompatActivity {

    protected final BehaviorSubject<LifecycleEvent> mLifeCycleEvents = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeCycleEvents.onNext(LifecycleEvent.CREATE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger-down of a gesture posts, not move or up events; every event is
        // still dispatched normally.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ET_WindowTouch(ET_WindowTouch.TASK_TOUCH_WINDOW));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifeCycleEvents.onNext(LifecycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifeCycleEvents.onNext(LifecycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        mLifeCycleEvents.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifeCycleEvents.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifeCycleEvents.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
