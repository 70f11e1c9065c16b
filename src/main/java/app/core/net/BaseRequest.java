/*
 * execute is the single entry point: it subscribes the call on a shared daemon thread pool, turns
 * the HttpResult into one Runnable on that worker (posting any token or network event there), then
 * posts that Runnable to the main looper. The relay is checked three times: before starting,
 * through takeUntil while running, and again on the main thread just before the listener runs.
 */
package app.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.net.HttpListener;
import com.common.android.library_common.net.LifecycleEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Runs a service call off the main thread and delivers its unwrapped result to the listener on the
 * main thread. An invalid or missing token and a network failure are also posted as
 * {@link ET_TokenLogic}. Nothing is delivered once the relay has emitted {@link LifecycleEvent#DESTROY}.
 */
public class BaseRequest {

    /**
     * A cached pool reuses idle threads and makes new ones as needed, so calls don't queue behind
     * each other; daemon threads don't hold up exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "BaseRequest");
        thread.setDaemon(true);
        return thread;
    });
    private static final Scheduler SCHEDULER = Schedulers.from(EXECUTOR);

    public static <T> void execute(Context context, final Observable<HttpResult<T>> observable, final HttpListener listener,
                                   boolean isRuning, final BehaviorSubject<LifecycleEvent> relay) {
        // A relay already at DESTROY means the call is never made.
        if (isDestroyed(relay)) {
            return;
        }
        Observable<HttpResult<T>> request = observable.subscribeOn(SCHEDULER);
        if (relay != null) {
            // the owner's destruction disposes the request, which cancels its call
            request = request.takeUntil(relay.filter(event -> event == LifecycleEvent.DESTROY));
        }
        // An exception with no message is reported by its class name, e.g. a bare IOException
        // becomes "IOException".
        request.subscribe(result -> deliver(relay, answer(result, listener)),
                e -> deliver(relay, failure(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName(), listener)));
    }

    /** The listener's call for an answer: its data on success, else the server's message. */
    private static <T> Runnable answer(HttpResult<T> result, final HttpListener listener) {
        // A null result counts as a network failure, so it also posts TASKID_NETWORK_INVALIDE.
        if (result == null) {
            return failure("empty body", listener);
        }
        if (result.getCode() == HttpResult.CODE_SUCCESS) {
            final T data = result.getData();
            return () -> listener.handleSuccess(data);
        }
        // These events are posted from the worker thread at once, whether or not the listener is
        // later reached; every non-success code, token-related or not, ends in handleError with
        // the server's message.
        if (result.getCode() == HttpResult.CODE_TOKEN_INVALID) {
            EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_INVALIDE, result.getMsg()));
        } else if (result.getCode() == HttpResult.CODE_TOKEN_LESS) {
            EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_LESS, result.getMsg()));
        }
        final BN_Exception error = new BN_Exception(result.getMsg());
        return () -> listener.handleError(error);
    }

    /** A call that got no answer (HTTP error, no connection, unreadable body) is posted as a network failure. */
    private static Runnable failure(String failure, final HttpListener listener) {
        EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE, failure));
        final BN_Exception error = new BN_Exception(failure);
        return () -> listener.handleError(error);
    }

    private static void deliver(final BehaviorSubject<LifecycleEvent> relay, final Runnable delivery) {
        // Checking again on the main thread covers an owner destroyed after the response arrived
        // but before this runs.
        mainHandler().post(() -> {
            if (!isDestroyed(relay)) {
                delivery.run();
            }
        });
    }

    private static boolean isDestroyed(BehaviorSubject<LifecycleEvent> relay) {
        return relay != null && relay.getValue() == LifecycleEvent.DESTROY;
    }

    /**
     * A new Handler per delivery, but all of them post to the main looper's one queue, so
     * deliveries run in the order they were posted.
     */
    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
