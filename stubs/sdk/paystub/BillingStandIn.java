// Stand-in for the WeChat Pay app that PayManager hands an order to (the WeChat SDK can't be had
// here): it takes the order and answers on the main thread. It answers every order unpaid; only a
// test's own call to answerPaid(true) makes it answer paid.
package paystub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class BillingStandIn {

    public interface Listener {
        void onResult(String orderNo, boolean paid);
    }

    private static volatile boolean answerPaid;

    private BillingStandIn() {
    }

    public static void pay(Activity activity, String channel, String payData, String description, String orderNo,
                           Listener listener) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(orderNo, paid));
    }

    /** For tests only: whether later orders are answered paid. */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }
}
