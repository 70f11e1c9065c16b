package com.quateno.utils.cache;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Remembers the image URLs that have been loaded once. When Glide fetches such an image again, the
 * request accepts a cached copy of any age from the caches on its way, since the image itself does
 * not change.
 */
public class ImageCacheUtils implements Interceptor {

    private static final Set<String> CACHED_URLS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static void markCached(String url) {
        CACHED_URLS.add(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (CACHED_URLS.contains(request.url().toString())) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }
}
