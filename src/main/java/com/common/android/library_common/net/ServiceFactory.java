/*
 * Each create call builds a new Retrofit for the given base URL. All of them share one lazily
 * built OkHttpClient, so timeouts and the token interceptor apply to every service. Before
 * Retrofit sees the URL, resolveUrl may move its scheme, host and port to those of the app.baseUrl
 * system property. The interceptor reads the token from preferences on every request, so a token
 * saved later applies to the next call without rebuilding anything.
 */
package com.common.android.library_common.net;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.SPUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services (Gson bodies, {@link io.reactivex.Observable} return types) against the base URL
 * given on each call. The user's token, stored under USER_INFO, goes with every request in the
 * header {@code token}.
 */
public class ServiceFactory {

    /** A system property such as {@code http://127.0.0.1:8080/} that every request URL is sent to. */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    /**
     * Built on first use by client(), then reused; only touched under the class lock.
     */
    private static OkHttpClient client;

    public static <T> T create(Class<T> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(resolveUrl(baseUrl))
                .client(client())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * The url with its scheme, host and port replaced by those of the {@code app.baseUrl} property
     * when it is set (path and query kept); otherwise the url unchanged.
     */
    public static String resolveUrl(String url) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || override == null || override.isEmpty()) {
            return url;
        }
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL; if
        // either side fails to parse, the url is returned as given.
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(override);
        if (target == null || base == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Synchronized so two threads creating services at the same moment cannot each build a client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = userToken();
                        // With a null or empty token the request goes out unchanged; header()
                        // replaces any token header the service method set itself.
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }

    private static String userToken() {
        Context context = AppContext.getContext();
        // With no context from AppContext this returns null, and the interceptor then adds no
        // header.
        return context == null ? null : new SPUtil(context, "USER_INFO").getString("S_USER_TOKEN", "");
    }
}
