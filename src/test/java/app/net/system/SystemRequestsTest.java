/*
 * Sends SystemRequests calls to a local StubBackend and checks what reaches the HttpCallback and
 * the EventBus. Each test fires a request, then polls while idling the main looper until the
 * callback result, and where expected an ET_TokenLogic event, has landed in the shared
 * AtomicReferences. The backend records each request, so the test can check its query and headers.
 * setUp puts the base URL and AppContext in place before any request, and tearDown stops the
 * backend.
 */
package app.net.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.net.LifecycleEvent;
import com.common.android.library_common.util_common.SPUtil;
import com.quateno.bean.ad.BN_AdConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.subjects.BehaviorSubject;
import stubserver.StubBackend;

/** The request path (factory, executor, envelope, callback) through SystemRequests against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SystemRequestsTest {

    private StubBackend backend;
    private Context context;
    /**
     * Written by the callback and the EventBus subscriber and polled by idleUntil; AtomicReference
     * makes a write from another thread visible to the polling loop.
     */
    private final AtomicReference<Object> delivered = new AtomicReference<>();
    private final AtomicReference<ET_TokenLogic> tokenEvent = new AtomicReference<>();

    /**
     * EventBus delivers ET_TokenLogic posts here once setUp has registered this instance; a later
     * event replaces an earlier one.
     */
    @Subscribe
    public void onTokenLogic(ET_TokenLogic event) {
        tokenEvent.set(event);
    }

    @Before
    public void setUp() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    private <T> HttpCallback<T> callback() {
        return new HttpCallback<T>(context) {
            @Override
            protected void onSuccess(T data) {
                // A success with null data is stored as a marker string, so the wait below still
                // sees a delivery.
                delivered.set(data == null ? "null data" : data);
            }

            @Override
            protected void onError(BN_Exception e) {
                delivered.set(e);
            }
        };
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, and runs the main looper each round so
     * anything the request posted to the main thread executes. On timeout it returns quietly and
     * the assertions that follow fail instead.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadAdConfigHandsTheServersConfigToTheCallback() throws Exception {
        SystemRequests.loadAdConfig(context, "official", "1.0.0", "1.0", "device-1", "YOUR_APP_KEY",
                callback(), false, null);
        idleUntil(() -> delivered.get() != null);

        BN_AdConfig config = (BN_AdConfig) delivered.get();
        assertEquals("6", config.getParams().getF1().getN());
        assertEquals("3", config.getParams().getF1().getY());
        assertEquals("5", config.getParams().getF4().getN());
        assertEquals("15", config.getParams().getF5().getN());
        StubBackend.Request request = backend.requests("adsdk/api/control/cfg").get(0);
        assertTrue(request.query, request.query.contains("channel=official") && request.query.contains("appId=YOUR_APP_KEY"));
    }

    @Test
    public void anErrorAnswerReachesOnErrorWithTheServersMessage() throws Exception {
        // An empty version string makes the backend answer with an error envelope; its message
        // must reach onError unchanged, and no token event may be posted.
        SystemRequests.checkAppUpgrade(context, "", callback(), false, null);
        idleUntil(() -> delivered.get() != null);

        assertEquals("版本号无效", ((BN_Exception) delivered.get()).getErrorDesc());
        assertNull(tokenEvent.get());
    }

    @Test
    public void anInvalidTokenGoesInTheHeaderAndPostsTokenLogic() throws Exception {
        // Stores a token under the preferences file and key that the request reads its token
        // header from.
        new SPUtil(context, "USER_INFO").put("S_USER_TOKEN", "expired-token");

        SystemRequests.checkAppUpgrade(context, "1", callback(), false, null);
        idleUntil(() -> delivered.get() != null && tokenEvent.get() != null);

        assertEquals("expired-token", backend.requests("/dzldx/api/config/appUpgradeInfo").get(0).header("token"));
        assertEquals(ET_TokenLogic.TASKID_TOKEN_INVALIDE, tokenEvent.get().taskId);
        assertTrue(delivered.get() instanceof BN_Exception);
    }

    @Test
    public void anUnreachableServerPostsNetworkInvalid() throws Exception {
        // Keeps the URL of the stopped backend, so the request goes to a port with nothing
        // listening.
        String url = backend.url();
        backend.stop();
        System.setProperty("app.baseUrl", url);

        SystemRequests.checkAppUpgrade(context, "1", callback(), false, null);
        idleUntil(() -> delivered.get() != null && tokenEvent.get() != null);

        assertEquals(ET_TokenLogic.TASKID_NETWORK_INVALIDE, tokenEvent.get().taskId);
        assertTrue(delivered.get() instanceof BN_Exception);
        // Starts a fresh backend so tearDown has a running server to stop.
        backend = StubBackend.start(0);
    }

    @Test
    public void aDestroyedOwnerGetsNoCallback() throws Exception {
        // The relay stands for the owner's lifecycle; BehaviorSubject replays CREATE to whatever
        // subscribes later.
        BehaviorSubject<LifecycleEvent> relay = BehaviorSubject.create();
        relay.onNext(LifecycleEvent.CREATE);

        SystemRequests.loadAdConfig(context, "official", "1.0.0", "1.0", "device-1", "YOUR_APP_KEY",
                callback(), false, relay);
        // First waits until the backend has seen the request.
        for (int i = 0; i < 200 && backend.requests("adsdk/api/control/cfg").isEmpty(); i++) {
            Thread.sleep(25);
        }
        // Then waits until something is queued on the main looper, which is where the answer gets
        // posted.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        // the answer waits on the main thread when the owner is destroyed
        relay.onNext(LifecycleEvent.DESTROY);
        shadowOf(Looper.getMainLooper()).idle();

        // The request went out once, but sending DESTROY before idling kept the callback from
        // running.
        assertEquals(1, backend.requests("adsdk/api/control/cfg").size());
        assertNull(delivered.get());
    }
}
