/*
 * Extends the base fragment with what the tab and list screens share: a main-thread handler,
 * preferences opened on attach, optional event-bus registration, and a no-network view wired up in
 * addChildView. onDestroy undoes the handler posts and the registration, so a subclass that
 * registers in onCreate is unregistered here without extra code.
 */
package com.quateno.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.util_common.NetworkUtil;
import com.common.android.library_common.util_common.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the tab and list screens: event-bus registration on request, the no-network view with
 * its retry hook, the cached VIP flag and the shared "sugarBean" preferences.
 */
public class FG_Tab extends FG_BtBase {

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected SPUtil appSharedPreferences;
    /** Tags this page's downloads, so download events of other pages are told apart. */
    protected int currentPageIdentity = hashCode();

    private View noNetworkView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opened in onAttach, so the preferences exist before onCreate and any view code runs.
        appSharedPreferences = new SPUtil(context, "sugarBean");
    }

    /** Called from onCreate: registers this fragment's subscribers until it is destroyed. */
    protected void setNeedEventBus(boolean needEventBus) {
        // The isRegistered check makes a repeated call harmless, because EventBus rejects a second
        // registration of the same subscriber. Passing false does nothing and never unregisters.
        if (needEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View addChildView(View body, String title) {
        View root = super.addChildView(body, title);
        // Looked up in the wrapper after super has built it. Both showNoNetworkUI and
        // hideNoNetworkUI rely on this field.
        noNetworkView = root.findViewById(R.id.ll_base_no_network);
        root.findViewById(R.id.tv_base_retry).setOnClickListener(v -> onNoNetworkRetry());
        return root;
    }

    /** Shows the no-network view while the device is offline; a successful load hides it. */
    protected void showNoNetworkUI() {
        // When the device is online this does nothing, so an error on a connected device leaves
        // the view as it was.
        if (!NetworkUtil.isConnected(getContext())) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNoNetworkUI() {
        noNetworkView.setVisibility(View.GONE);
    }

    /** The retry hook of the no-network view; screens override it to load again. */
    protected void onNoNetworkRetry() {
    }

    protected void setMonSdkUsingReason(boolean isReasonMonSdk) {
    }

    /** Refreshes {@link FG_BtCommonBase#ISVIP} from the user info stored in "USER_INFO". */
    protected void getUserInfo() {
        // Builds a fresh SPUtil on each call, so the flag follows the latest stored value. A
        // missing key counts as not VIP.
        FG_BtCommonBase.ISVIP = new SPUtil(AppContext.getContext(), "USER_INFO").getBoolean("isVip", false);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Paired with setNeedEventBus. Without this step the bus would keep the destroyed fragment
        // as a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
