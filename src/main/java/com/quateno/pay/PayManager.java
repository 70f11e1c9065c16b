/*
 * Wraps one Activity and one channel; each pay call forwards the order to the billing call and
 * reacts only inside its callback.
 */
package com.quateno.pay;

import android.app.Activity;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SPUtil;
import com.quateno.bean.eventtypes.ET_PaySpecailLogic;

import org.greenrobot.eventbus.EventBus;

import paystub.BillingStandIn;

/**
 * Hands a pre-paid order to the payment app of its channel. A paid answer makes the user VIP and
 * posts {@link ET_PaySpecailLogic#TASKID_WEIXIN_PAY}; any other answer leaves everything as it was.
 */
public class PayManager {

    private final Activity activity;
    private final PayChannel channel;

    public PayManager(Activity activity, PayChannel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    /**
     * @param payData   the server's pay data, as JSON
     * @param orderDesc name + "#_#" + price
     * @param orderNo   the server's order number
     */
    public void pay(String payData, String orderDesc, String orderNo) {
        // The channel goes as its enum name, e.g. WEIXIN; the callback gets the order number and
        // whether it was paid.
        BillingStandIn.pay(activity, channel.name(), payData, orderDesc, orderNo, (no, paid) -> {
            // Every answer is logged with its order number, paid or not.
            LogUtil.log("pay " + no + " paid = " + paid);
            if (paid) {
                // The VIP flag is stored before the event is posted; an unpaid answer skips both
                // steps.
                new SPUtil(AppContext.getContext(), "USER_INFO").put("isVip", true);
                EventBus.getDefault().post(new ET_PaySpecailLogic(ET_PaySpecailLogic.TASKID_WEIXIN_PAY));
            }
        });
    }
}
