package net.http.client;

import com.common.android.library_common.net.ServiceFactory;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The ad SDK's small HTTP helper over OkHttp. Every URL goes through the base-URL override of
 * {@link ServiceFactory#resolveUrl}. A request that cannot reach the server throws
 * {@link UncheckedIOException}.
 */
public class HttpClient {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public Response execute(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(ServiceFactory.resolveUrl(request.getUrl()));
        if (request.getUserAgent() != null) {
            builder.header("User-Agent", request.getUserAgent());
        }
        if (request.getMethod() == METHOD_POST) {
            builder.post(RequestBody.create(JSON, request.getBody() == null ? new byte[0] : request.getBody()));
        }
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            return new Response(response.code(), new Body(response.body() == null ? "" : response.body().string()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public interface Request {
        String getUrl();

        void setUrl(String url);

        String getUserAgent();

        void setUserAgent(String userAgent);

        int getMethod();

        void setMethod(int method);

        byte[] getBody();

        void setBody(byte[] body);
    }

    public static class RequestImpl implements Request {
        private String url;
        private String userAgent;
        private int method = METHOD_GET;
        private byte[] body;

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String getUserAgent() {
            return userAgent;
        }

        @Override
        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public int getMethod() {
            return method;
        }

        @Override
        public void setMethod(int method) {
            this.method = method;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        public void setBody(byte[] body) {
            this.body = body;
        }
    }

    public static class Response {
        private final int code;
        private final Body body;

        Response(int code, Body body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public Body getBody() {
            return body;
        }
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
