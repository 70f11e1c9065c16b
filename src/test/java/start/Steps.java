/*
 * Helpers for tests that need the app's network calls to finish. until advances the main looper in
 * 100 ms steps with real pauses between them. signIn fires ApiRequests.getUserInfo and waits
 * through until for the token its callback stores.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.util_common.SPUtil;
import com.quateno.bean.my.BN_Person;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.api.common.ApiRequests;

/** Lets the main looper's clock run along with the app's background requests. */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper until done holds (at most about 15 s), moving its clock 100 ms a step. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        // done is checked right after each advance, so a condition already true returns after one
        // step; false means it never held within 300 steps.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Signs a new user in on the backend and stores the token as the launch screen does. */
    public static String signIn(Context context) throws InterruptedException {
        SPUtil userInfo = new SPUtil(context, "USER_INFO");
        ApiRequests.getUserInfo(context, new HttpCallback<BN_Person>(context) {
            @Override
            protected void onSuccess(BN_Person person) {
                userInfo.put("S_USER_PASSPORTID", person.getUid());
                userInfo.put("S_USER_TOKEN", person.getToken());
            }
        }, false, null);
        // The wait's result is ignored, so on timeout the method returns the empty default rather
        // than failing.
        until(() -> !userInfo.getString("S_USER_TOKEN", "").isEmpty());
        return userInfo.getString("S_USER_TOKEN", "");
    }
}
