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

import reactive.Stream;
import reactive.relay.EventRelay;
import retrofit2.Response;

/**
 * Runs a service call off the main thread and delivers its unwrapped result to the listener on the
 * main thread. An invalid or missing token and a network failure are also posted as
 * {@link ET_TokenLogic}. Nothing is delivered once the relay has emitted {@link LifecycleEvent#DESTROY}.
 */
public class BaseRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "BaseRequest");
        thread.setDaemon(true);
        return thread;
    });

    public static <T> void execute(Context context, final Stream<HttpResult<T>> stream, final HttpListener listener,
                                   boolean isRuning, final EventRelay<LifecycleEvent> relay) {
        if (isDestroyed(relay)) {
            return;
        }
        final EventRelay.Observer<LifecycleEvent> destroyWatcher = event -> {
            if (event == LifecycleEvent.DESTROY) {
                stream.cancel();
            }
        };
        if (relay != null) {
            relay.addObserver(destroyWatcher);
        }
        EXECUTOR.execute(() -> {
            HttpResult<T> result = null;
            String failure = null;
            try {
                Response<HttpResult<T>> response = stream.execute();
                if (!response.isSuccessful()) {
                    failure = "HTTP " + response.code() + " " + response.message();
                } else if (response.body() == null) {
                    failure = "HTTP " + response.code() + ": empty body";
                } else {
                    result = response.body();
                }
            } catch (Exception e) {
                failure = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            }
            if (stream.isCanceled()) {
                deliver(relay, destroyWatcher, null);
                return;
            }
            final Runnable delivery;
            if (result == null) {
                EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE, failure));
                final BN_Exception error = new BN_Exception(failure);
                delivery = () -> listener.handleError(error);
            } else if (result.getCode() == HttpResult.CODE_SUCCESS) {
                final T data = result.getData();
                delivery = () -> listener.handleSuccess(data);
            } else {
                if (result.getCode() == HttpResult.CODE_TOKEN_INVALID) {
                    EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_INVALIDE, result.getMsg()));
                } else if (result.getCode() == HttpResult.CODE_TOKEN_LESS) {
                    EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_LESS, result.getMsg()));
                }
                final BN_Exception error = new BN_Exception(result.getMsg());
                delivery = () -> listener.handleError(error);
            }
            deliver(relay, destroyWatcher, delivery);
        });
    }

    private static void deliver(final EventRelay<LifecycleEvent> relay,
                                final EventRelay.Observer<LifecycleEvent> destroyWatcher, final Runnable delivery) {
        mainHandler().post(() -> {
            if (relay != null) {
                relay.removeObserver(destroyWatcher);
            }
            if (delivery != null && !isDestroyed(relay)) {
                delivery.run();
            }
        });
    }

    private static boolean isDestroyed(EventRelay<LifecycleEvent> relay) {
        return relay != null && relay.getLast() == LifecycleEvent.DESTROY;
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
