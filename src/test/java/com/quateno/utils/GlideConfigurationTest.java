/*
 * Checks that an image loaded through ImageLoaderManager is fetched over HTTP by OkHttp. A local
 * server returns a red PNG and records each request's User-Agent, and the loader fills an
 * ImageView. The test then pumps the main looper until the success callback hands over the bitmap.
 * The pixel colour proves the body was decoded, and a single recorded agent starting with okhttp/
 * proves which client made the request.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.android.library_imageloader.ImageLoadListener;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideConfigurationTest {

    @Test
    public void imagesLoadThroughTheRegisteredOkHttpClient() throws Exception {
        // An 8x8 red bitmap is encoded as lossless PNG, so the decoded pixel must be exactly
        // Color.RED.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        List<String> agents = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageView view = new ImageView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
            // A one-element array lets the anonymous listener hand its result to the polling loop.
            Bitmap[] loaded = new Bitmap[1];
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            ImageLoaderManager.getInstance().getLoader().loadImage(activity, url, view, new ImageLoadListener() {
                @Override
                public void onError() {
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    loaded[0] = bitmap;
                }
            });
            // The loop runs at most 100 rounds of 50 ms, about 5 s. The sleep gives the network
            // thread time to work, and idling the main looper runs the callbacks posted to it.
            for (int i = 0; i < 100 && loaded[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertNotNull(loaded[0]);
            assertEquals(Color.RED, loaded[0].getPixel(2, 2));
            // Exactly one request must have reached the server.
            assertEquals(1, agents.size());
            assertTrue(agents.get(0), agents.get(0).startsWith("okhttp/"));
        } finally {
            // stop(0) shuts the server at once, and it runs even when an assertion fails.
            server.stop(0);
        }
    }
}
