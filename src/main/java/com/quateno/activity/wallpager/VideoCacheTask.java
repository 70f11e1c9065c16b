/*
 * Runs on a worker thread, because OkHttp's execute blocks until the response arrives. It streams
 * the url into a ".part" file next to the cache file, then renames that file into place. Unless
 * justLoadAd is set, it then posts setWallpaperOrSave to the main thread. Any failure is logged,
 * the partial file is deleted, and a LoadingDialog dismiss is posted to the main thread.
 */
package com.quateno.activity.wallpager;

import android.os.Handler;
import android.os.Looper;

import com.common.android.library_common.net.ServiceFactory;
import com.common.android.library_common.util_common.LoadingDialog;
import com.common.android.library_common.util_common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a wallpaper file into the detail page's cache file, then, unless the download only
 * fills the cache while an ad plays, hands the file to the page on the main thread to be set.
 */
public class VideoCacheTask implements Runnable {

    /**
     * Shared by every task, so all downloads use one connection pool; a connect gets 15 seconds
     * and each read 30.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final FG_Wallpager_Detail_Recycle fragment;
    private final String url;
    private final boolean justLoadAd;
    private final File cacheFile;
    private final boolean dynamic;

    public VideoCacheTask(FG_Wallpager_Detail_Recycle fragment, String url, boolean justLoadAd, File cacheFile, boolean dynamic) {
        this.fragment = fragment;
        this.url = url;
        this.justLoadAd = justLoadAd;
        this.cacheFile = cacheFile;
        this.dynamic = dynamic;
    }

    @Override
    public void run() {
        // UI work is posted through this main-looper Handler, because run executes off the main
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        // Writing to a sibling ".part" file first means the cache file appears only once the
        // download is complete; an interrupted download never leaves a truncated cache file
        // behind.
        File part = new File(cacheFile.getAbsolutePath() + ".part");
        try {
            // mkdirs returning false because the folder already exists is ignored; a path with no
            // parent would throw a NullPointerException here, which the catch below handles.
            cacheFile.getParentFile().mkdirs();
            Request request = new Request.Builder().url(ServiceFactory.resolveUrl(url)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is sent through the same failure path; for
                // example, a 404 logs "HTTP 404".
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // try-with-resources closes both streams before the rename, so the whole file is
                // flushed to disk before it moves; data is copied in 4096-byte chunks.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // renameTo reports failure by returning false, not by throwing, so the false result is
            // turned into an exception.
            if (!part.renameTo(cacheFile)) {
                throw new IOException("cannot write " + cacheFile);
            }
            // With justLoadAd set, the task only fills the cache and never calls back into the
            // fragment.
            if (!justLoadAd) {
                main.post(() -> fragment.setWallpaperOrSave(dynamic, cacheFile.getAbsolutePath()));
            }
        } catch (Exception e) {
            LogUtil.e("video cache failed " + url + ": " + e);
            part.delete();
            main.post(LoadingDialog::dismiss);
        }
    }
}
