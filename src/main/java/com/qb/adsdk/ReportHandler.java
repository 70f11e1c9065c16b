/*
 * Collects ad events in EventStore and posts them in batches as JSON to the report URL from
 * background threads. enqueueEvent runs on the "ad-report-thread" handler and adds the event under
 * the shared lock. If the stored count reaches the batch size it asks the "ad-report-send" handler
 * to flush at once; otherwise it schedules a flush after the configured interval, unless one is
 * already pending. flushEvents runs on the send thread through handleMessage. It uploads up to 50
 * events per request, removes them only after a 200 response, and loops while events remain. Each
 * flush first checks network state, and the permission for that check is tested by reflection
 * against whichever ContextCompat class is present.
 */
package com.qb.adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.reflect.Method;

import net.http.client.HttpClient;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;

public class ReportHandler implements Handler.Callback {

    /**
     * This is the single message code, and it means "flush stored events now".
     */
    private static final int MSG_ENQUEUE = 0x100;

    private Context context;
    private Handler reportHandler;
    private Handler sendHandler;

    /**
     * The lock is shared by the report thread (add) and the send thread (fetch), so those two
     * EventStore calls never run at the same time.
     */
    private final Object lock = new Object();

    private HttpClient httpClient = new HttpClient();

    public ReportHandler(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("ad-report-thread");
        handlerThread.start();
        // No callback is given, so this handler only runs posted Runnables.
        reportHandler = new Handler(handlerThread.getLooper());

        HandlerThread sendThread = new HandlerThread("ad-report-send");
        sendThread.start();
        // Passing this as the callback sends every message on the send thread to handleMessage.
        sendHandler = new Handler(sendThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_ENQUEUE) {
            flushEvents();
        }
        return true;
    }

    private boolean postEvents(String events) {
        String reportUrl = UrlConfig.getInstance().getReportUrl();
        if (QBAdLog.isDebug()) {
            QBAdLog.d("new事件上报url {} ", reportUrl);
            QBAdLog.d("new事件上报数据 {} ", events);
        }

        // The batch string is inserted unchanged as the value of "datas". For example, a stored
        // "[{...},{...}]" becomes {"datas":[{...},{...}]}.
        String json = "{\"datas\":" + events + "}";
        HttpClient.Request request = new HttpClient.RequestImpl();
        request.setUrl(reportUrl);
        request.setUserAgent(AdManager.getInstance().getUserAgent());
        request.setMethod(HttpClient.METHOD_POST);
        request.setBody(json.getBytes());
        HttpClient.Response response = httpClient.execute(request);
        String message = response.getBody().getText();
        int code = response.getCode();
        QBAdLog.d("ReportHandler#run: code = {} body = {}", code, message);

        // Only status 200 counts as delivered. Any other code leaves the batch in the store.
        return code == 200;
    }

    public void enqueueEvent(final String event) {
        AdPolicyConfig.AdCfg adCfg = AdManager.getInstance().getAdCfg();
        QBAdLog.d("ReportHandler#enqueueEventMessage:{} ", adCfg);
        // With no ad config, reporting stays on and falls back to a batch of 50 and an interval of
        // 10 seconds.
        boolean open = adCfg == null || adCfg.open;
        if (!open) {
            return;
        }
        final int batchSize = adCfg == null ? 50 : adCfg.batch;
        final int interval = adCfg == null ? 10 : adCfg.internal;
        reportHandler.post(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                synchronized (lock) {
                    count = EventStore.getInstance(context).add(event);
                }
                // With a batch of 50, the first event that leaves no flush pending schedules a
                // delayed one. The 50th stored event sends an immediate flush, and the delayed
                // message still fires later.
                if (count >= batchSize) {
                    sendHandler.sendEmptyMessage(MSG_ENQUEUE);
                } else {
                    // Checking for a pending message keeps later events from pushing the timer
                    // back. The delay is therefore counted from the first event that found no
                    // flush queued.
                    boolean has = sendHandler.hasMessages(MSG_ENQUEUE);
                    if (!has) {
                        // The interval is in seconds, so 10 becomes 10000 ms.
                        sendHandler.sendEmptyMessageDelayed(MSG_ENQUEUE, interval * 1000);
                    }
                }
            }
        });
    }

    private void flushEvents() {
        boolean networkAvailable = isNetworkAvailable(context);
        if (!networkAvailable) {
            return;
        }

        boolean success;
        // The starting value of 100 exists only to enter the loop. After that, left holds the
        // count returned by remove, and the loop ends when it reaches 0.
        int left = 100;
        while (left > 0) {
            String[] arr = null;
            synchronized (lock) {
                arr = EventStore.getInstance(context).fetch(50);
            }
            // A null result from fetch means there is nothing to send.
            if (arr == null) {
                return;
            }
            // Element 0 is the batch id used for removal, and element 1 is the payload text.
            String id = arr[0];
            String msg = "";
            try {
                success = postEvents(arr[1]);
            } catch (Exception e) {
                msg = "Exception: " + e.getMessage();
                success = false;
            }
            if (success) {
                left = EventStore.getInstance(context).remove(id);
                QBAdLog.d("Events flushed. [left = {}]", left);
            } else {
                QBAdLog.d("Events flushed failure {}", msg);
                // On any failure the loop stops and the batch stays stored. The next flush message
                // retries it.
                break;
            }
        }
    }

    /**
     * This returns false only when checkSelfPermission reports the permission as not granted. If
     * neither ContextCompat class is found, or the reflective call throws, it returns true.
     */
    public static boolean checkPermission(Context context, String permission) {
        Class cls = null;
        try {
            cls = Class.forName("androidx.core.content.ContextCompat");
        } catch (Exception e) {

        }
        if (cls == null) {
            try {
                cls = Class.forName("android.support.v4.content.ContextCompat");
            } catch (Exception e) {
            }
        }
        if (cls == null) {
            return true;
        }
        try {
            Method checkSelfPermission = cls.getMethod("checkSelfPermission", Context.class, String.class);
            Object invoke = checkSelfPermission.invoke(null, context, permission);
            int intValue = (int) invoke;
            if (intValue != PackageManager.PERMISSION_GRANTED) {
                QBAdLog.e("You can fix this by adding the following to your AndroidManifest.xml file:\n"
                        + "<uses-permission android:name=\"" + permission + "\" />");
                return false;
            }
        } catch (Exception e) {
            QBAdLog.e(e, "");
            return true;
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean webConnect = checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (!webConnect) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager == null) {
                return false;
            }
            // On API 23 and above, the network counts as available if the active network has a
            // Wi-Fi, cellular, Ethernet or VPN transport.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network nw = connectivityManager.getActiveNetwork();
                if (nw == null) return false;
                NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);
                if (actNw == null) return false;
                return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            } else {
                // On older APIs, availability is NetworkInfo.isConnected on the active network. A
                // missing network returns false.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            QBAdLog.e(e, "");
            return false;
        }
    }
}
