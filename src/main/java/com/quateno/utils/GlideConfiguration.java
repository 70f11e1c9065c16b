/*
 * Configures Glide to cache images on disk and to fetch URLs through a shared OkHttp client. Glide
 * calls applyOptions to set the disk cache and view-tag id, then calls registerComponents to plug
 * the OkHttp loader into URL loading.
 */
package com.quateno.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.quateno.utils.cache.ImageCacheUtils;
import com.brivario.ckbzdq.R;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class GlideConfiguration implements GlideModule {
    private OkHttpClient okHttpClient;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request under this resource id, so the view's plain setTag stays free
        // for the app's own use.
        ViewTarget.setTagId(R.id.glide_tag_id);
        // Keeps up to 300 MB (314,572,800 bytes) in an "image_cache" folder inside the app's
        // internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", 300 * 1024 * 1024));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide) {
        // The client is built only once for each module instance and is then reused by the loader
        // factory.
        if (okHttpClient == null) {//下面是相等于取代UrlConnection
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
            // Keeps up to 32 idle connections alive for 5 minutes, so repeated image requests can
            // reuse them.
            builder.connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES));

            // Every image request passes through the ImageCacheUtils interceptor.
            builder.addInterceptor(new ImageCacheUtils());

            okHttpClient = builder.build();
        }

        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
