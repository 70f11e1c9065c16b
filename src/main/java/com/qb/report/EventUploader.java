/*
 * Implements EventSender by first persisting each record through the EventStore and then deciding
 * when to upload, so records survive a failed upload or a restart of the process. All uploads run
 * one flush at a time on a single dedicated looper thread. send may be called from any thread and
 * only queues a message. Each flush repeatedly takes up to the batch size of the oldest records
 * and posts them as one JSON body to the server URL. It deletes them only on acceptance, and stops
 * when the queue is empty or an upload fails.
 */
package com.qb.report;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.android.library_common.net.ServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queues every record in the EventStore and uploads the queue on the "qb-report-send" looper:
 * at once for a realtime record or a full batch, otherwise after the interval. A batch is
 * removed only once the server accepted it; anything else leaves it for the next upload.
 */
public class EventUploader implements EventSender, Handler.Callback {

    /**
     * Id of the message that triggers a flush; handleMessage ignores any other.
     */
    private static final int MSG_FLUSH = 0x100;

    private final EventStore store;
    private final Handler sendHandler;

    public EventUploader(Context context, ContentResolver resolver, EventStore store) {
        this.store = store;
        HandlerThread sendThread = new HandlerThread("qb-report-send");
        sendThread.start();
        sendHandler = new Handler(sendThread.getLooper(), this);
    }

    @Override
    public void send(String name, JSONObject record, boolean realtime) {
        ReportCore core = ReportCore.getInstance();
        int count = store.add(record.toString());
        // At most one delayed upload is pending, so later records do not push it back.
        if (realtime || count >= core.getBatchSize()) {
            sendHandler.sendEmptyMessage(MSG_FLUSH);
        } else if (!sendHandler.hasMessages(MSG_FLUSH)) {
            sendHandler.sendEmptyMessageDelayed(MSG_FLUSH, core.getInternalInterval());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_FLUSH) {
            flush();
        }
        return true;
    }

    private void flush() {
        // Starts above zero so the loop runs at least once; after that it holds the count remove
        // reported.
        int left = 1;
        while (left > 0) {
            String[] batch = store.fetch(ReportCore.getInstance().getBatchSize());
            if (batch == null) {
                return;
            }
            boolean accepted;
            try {
                // Any exception from building, sending or parsing counts as a rejection, so the
                // batch stays queued for the next flush.
                accepted = post(batch[1]);
            } catch (Exception e) {
                ReportLog.error(e, "EventUploader#flush");
                accepted = false;
            }
            if (!accepted) {
                // The flush stops here without rescheduling itself; the next send posts a new
                // flush.
                return;
            }
            left = store.remove(batch[0]);
            ReportLog.info("EventUploader#flush: left {}", left);
        }
    }

    /**
     * Accepted means HTTP 200 with the envelope's code 0.
     */
    private boolean post(String records) throws Exception {
        ReportCore core = ReportCore.getInstance();
        JSONObject body = new JSONObject();
        body.put("app_id", PropertyStore.getConfig().getAppId());
        body.put("common", core.getCommonProperties());
        // The stored records are parsed back into a JSON array so they nest as data rather than as
        // one string.
        body.put("data", new JSONArray(records));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL(ServiceFactory.resolveUrl(core.getServerUrl())).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ReportLog.warn("EventUploader#post: http {}", code);
                return false;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    answer.write(buf, 0, n);
                }
            }
            String text = answer.toString("UTF-8");
            ReportLog.info("EventUploader#post: {}", text);
            // A reply without a code, or with any value other than 0, is not accepted; text that
            // is not JSON throws, and flush treats that the same way.
            return new JSONObject(text).optInt("code", -1) == 0;
        } finally {
            conn.disconnect();
        }
    }
}
