/*
 * Supplies the base fragment of the screens. bindView inflates a body and binds its ButterKnife
 * fields, and addChildView wraps that body under a header and a body frame; the wrapped root is
 * what onCreateView returns. Each lifecycle callback pushes a LifecycleEvent into a
 * BehaviorSubject, which the requests take along so they can follow the fragment's state. Entry
 * events are emitted after super and exit events before it. The binding is released in
 * onDestroyView.
 */
package com.quateno.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.net.LifecycleEvent;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.customview.HeadViewRelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's screens: inflates and binds the body, puts it under a title header, and emits
 * its lifecycle into {@link #mLifeCycleEvents}.
 */
public class FG_BtBase extends Fragment {

    /**
     * A BehaviorSubject replays its latest event to a late subscriber, so a request started after
     * onResume still sees RESUME first.
     */
    protected final BehaviorSubject<LifecycleEvent> mLifeCycleEvents = BehaviorSubject.create();

    /** The title header of {@link #addChildView}; subclasses may change its title later. */
    protected HeadViewRelativeLayout mHeadViewRelativeLayout;

    /**
     * Set by bindView, then released and cleared in onDestroyView. It stays null when bindView was
     * never called.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeCycleEvents.onNext(LifecycleEvent.CREATE);
    }

    /** Inflates the layout without attaching it and binds this fragment's ButterKnife fields. */
    protected View bindView(int layoutRes, ViewGroup container) {
        // attachToRoot is false because the container only supplies layout params; addChildView
        // places the view itself.
        View view = getLayoutInflater().inflate(layoutRes, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Puts the body under the title header and returns the root for onCreateView. An empty title
     * hides the header; its back button shows only in a hosted screen, where it closes the host.
     */
    protected View addChildView(View body, String title) {
        // The wrapper is inflated without a parent, since the fragment system attaches the
        // returned root.
        View root = getLayoutInflater().inflate(R.layout.layout_fg_base, null, false);
        mHeadViewRelativeLayout = root.findViewById(R.id.rl_base_title);
        mHeadViewRelativeLayout.setTitle(title);
        View back = root.findViewById(R.id.tv_base_back);
        // In AC_Main the instanceof test fails, so the back button is GONE. Inside an
        // AC_ContainFGBase it shows and finishes that activity.
        back.setVisibility(getActivity() instanceof AC_ContainFGBase ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> finishActivity());
        FrameLayout bodyContainer = root.findViewById(R.id.fl_base_body);
        // Index 0 puts the body first in the frame, beneath any views the layout already has
        // there, and it fills the frame in both directions.
        bodyContainer.addView(body, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    protected void finishActivity() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, for instance when a callback arrives
        // late. In that case nothing is finished.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifeCycleEvents.onNext(LifecycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeCycleEvents.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Exit events go out before super, so subscribers react while the fragment is still in its
        // earlier state.
        mLifeCycleEvents.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifeCycleEvents.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifeCycleEvents.onNext(LifecycleEvent.DESTROY_VIEW);
        // Unbinding here drops the view references, because the fragment can outlive its view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifeCycleEvents.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
