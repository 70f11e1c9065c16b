/*
 * Hosts a minimal FG_Tab subclass in AC_ContainFGBase to check behaviour every tab screen
 * inherits. That covers the no-network view and its retry hook, reading the VIP flag from stored
 * user info, and EventBus registration tied to the fragment's lifecycle. RetryingTab counts
 * retries and keeps the last bus event so the tests can assert on them.
 */
package com.quateno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.net.LifecycleEvent;
import com.common.android.library_common.util_common.SPUtil;
import com.common.android.library_common.util_common.eventtype.BaseEvent;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FG_TabTest {

    /** A list-like screen: asks for the no-network view before its first load and reloads on retry. */
    public static class RetryingTab extends FG_Tab {
        /**
         * Counts onNoNetworkRetry calls; the retry test expects exactly one per click.
         */
        int retries;
        BaseEvent received;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Opts in to the event bus during onCreate;
            // receivesBusEventsUntilDestroyedAndEmitsDestroy depends on the fragment being
            // registered.
            setNeedEventBus(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Any layout works here; addChildView returns the root that also holds
            // ll_base_no_network and tv_base_retry, as the retry test finds them in getView().
            View root = addChildView(bindView(R.layout.layout_dialog_set_success, container), "title");
            // Called while Robolectric still reports an active network, so the view stays GONE, as
            // the first assertion expects.
            showNoNetworkUI();
            return root;
        }

        @Override
        protected void onNoNetworkRetry() {
            retries++;
            // The test checks that the view is GONE after the retry click, which this call
            // produces.
            hideNoNetworkUI();
        }

        @Subscribe
        public void onEvent(BaseEvent event) {
            received = event;
        }
    }

    private ActivityController<AC_ContainFGBase> controller;
    private RetryingTab tab;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // createIntent names the fragment class and title, and the host places RetryingTab in
        // fl_contain_fragment.
        controller = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app, RetryingTab.class.getName(), "title")).setup();
        tab = (RetryingTab) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_contain_fragment);
    }

    @Test
    public void theNoNetworkViewShowsOnlyOfflineAndItsRetryCallsTheScreensHook() {
        View noNetwork = tab.getView().findViewById(R.id.ll_base_no_network);
        assertEquals(View.GONE, noNetwork.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the next showNoNetworkUI call
        // shows the view.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab.showNoNetworkUI();
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        tab.getView().findViewById(R.id.tv_base_retry).performClick();

        assertEquals(1, tab.retries);
        assertEquals(View.GONE, noNetwork.getVisibility());
    }

    @Test
    public void getUserInfoReadsTheStoredVipFlag() {
        SPUtil userInfo = new SPUtil(RuntimeEnvironment.getApplication(), "USER_INFO");
        userInfo.put("isVip", true);
        // getUserInfo copies the stored isVip into the static ISVIP, which every fragment shares,
        // so the value carries across calls.
        tab.getUserInfo();
        assertTrue(FG_BtCommonBase.ISVIP);

        // With the preferences cleared, the missing key reads as not VIP.
        userInfo.clear();
        tab.getUserInfo();
        assertFalse(FG_BtCommonBase.ISVIP);
    }

    @Test
    public void receivesBusEventsUntilDestroyedAndEmitsDestroy() {
        BaseEvent event = new BaseEvent();
        // The subscriber has no thread mode, so delivery happens on the posting thread and
        // received is set by the time post returns.
        EventBus.getDefault().post(event);
        assertEquals(event, tab.received);

        // Destroying must both unregister the fragment and push DESTROY into mLifeCycleEvents.
        controller.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(tab));
        assertEquals(LifecycleEvent.DESTROY, tab.mLifeCycleEvents.getValue());
    }
}
