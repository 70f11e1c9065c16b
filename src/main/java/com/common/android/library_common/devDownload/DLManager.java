/*
 * start queues a download on a single worker thread, so downloads run one at a time in the order
 * they were started. The worker streams the body into a ".part" file beside the target, renames it
 * to the final name, and reports through whichever Handler is set when each message is sent; with
 * no Handler set, messages are dropped. The instance is a lazily created singleton shared across
 * the process.
 */
package com.common.android.library_common.devDownload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.android.library_common.net.ServiceFactory;
import com.common.android.library_common.util_common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP one after another and reports each as {@link android.os.Message}s on
 * the Handler last set: {@link #WHAT_PROGRESS} whenever the percentage changes,
 * then {@link #WHAT_COMPLETE} or {@link #WHAT_FAILED}; {@code obj} is a {@link DLEvent}.
 */
public class DLManager {

    public static final int WHAT_PROGRESS = 0x9000;
    public static final int WHAT_COMPLETE = 0x9001;
    public static final int WHAT_FAILED = 0x9008;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile DLManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Volatile, so a Handler set from another thread is seen by the worker.
     */
    private volatile Handler handler;

    private DLManager() {
    }

    public static DLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLManager.class) {
                if (instance == null) {
                    instance = new DLManager();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    void start(String url, String fileExt, String dirPath, String tag) {
        DLFileInfo info = new DLFileInfo(url, dirPath, fileName(url, fileExt), fileExt, tag);
        executor.execute(() -> download(info));
    }

    private void download(DLFileInfo info) {
        File dir = new File(info.getDirPath());
        File target = new File(dir, info.getFileName());
        // Writing to a separate ".part" file means the target name only appears once a download is
        // complete.
        File part = new File(dir, info.getFileName() + ".part");
        try {
            dir.mkdirs();
            Request request = new Request.Builder().url(ServiceFactory.resolveUrl(info.getUrl())).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx status or a missing body ends in the catch and is reported as
                    // WHAT_FAILED.
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when unknown, and the total > 0 check then sends no progress
                // until the end.
                long total = body.contentLength();
                long done = 0;
                long lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // E.g. with total 20000, percent is 40 after the first 8192 bytes and
                            // 81 after 16384.
                            long percent = done * 100 / total;
                            // 100 is held back so that a progress of 100 is sent only after the
                            // rename succeeds.
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent;
                                send(WHAT_PROGRESS, info, percent);
                            }
                        }
                    }
                }
            }
            // An older file of the same name is removed first, because renameTo can fail when the
            // target exists.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            send(WHAT_PROGRESS, info, 100);
            send(WHAT_COMPLETE, info, 100);
        } catch (Exception e) {
            // Any exception, a failed rename included, deletes the partial file and reports
            // progress 0.
            LogUtil.e("download failed " + info.getUrl() + ": " + e);
            part.delete();
            send(WHAT_FAILED, info, 0);
        }
    }

    private void send(int what, DLFileInfo info, long progress) {
        // Read once into a local, so a setHandler call between the null check and the send can't
        // change which Handler is used.
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, new DLEvent(info, progress)).sendToTarget();
        }
    }

    /**
     * The last path segment of url with fileExt as its extension, e.g. ".../a/b12.jpeg?x=1" with
     * "jpg" gives "b12.jpg".
     */
    private static String fileName(String url, String fileExt) {
        String name = null;
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed != null && !parsed.pathSegments().isEmpty()) {
            name = parsed.pathSegments().get(parsed.pathSegments().size() - 1);
        }
        if (TextUtils.isEmpty(name)) {
            // A url that doesn't parse or has an empty last segment is named by its hash in hex
            // instead.
            name = Integer.toHexString(url.hashCode());
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole, e.g. ".jpeg" with "jpg" gives
        // ".jpeg.jpg", while "photo" with "mp4" gives "photo.mp4".
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name + "." + fileExt;
    }
}
