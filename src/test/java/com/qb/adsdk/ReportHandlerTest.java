/*
 * Checks that ReportHandler uploads a full batch of queued events to StubBackend and removes the
 * batch from EventStore only when the server accepts it. setUp prepares AdManager so the batch
 * size comes from the ad policy, then drains whatever events earlier tests left in the
 * process-wide store. enqueue fills exactly one batch and drives the handler's two loopers, so
 * storing and uploading are done before the assertions run.
 */
package com.qb.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubBackend;

/** The ad SDK's event upload: a full batch (the policy's AdCfg) goes to the report URL, and only an accepted batch leaves the store. */
@RunWith(RobolectricTestRunner.class)
public class ReportHandlerTest {

    private static final String REPORT_PATH = "adsdk/api/event/report";

    private StubBackend backend;
    private Context context;
    private EventStore store;
    private int batch;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        AdManager.getInstance().prepare(context);
        batch = AdManager.getInstance().getAdCfg().batch;
        store = EventStore.getInstance(context);
        // fetch returns null once the store is empty; otherwise element 0 is the key that remove
        // takes.
        for (String[] left = store.fetch(batch); left != null; left = store.fetch(batch)) {
            store.remove(left[0]);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void uploadsAFullBatchAndRemovesOnlyWhatTheServerAccepted() throws Exception {
        ReportHandler handler = new ReportHandler(context);
        enqueue(handler, "accepted");
        List<StubBackend.Request> uploads = backend.requests(REPORT_PATH);
        assertEquals(1, uploads.size());
        assertEquals("POST", uploads.get(0).method);
        JSONArray datas = new JSONObject(uploads.get(0).body).getJSONArray("datas");
        assertEquals(batch, datas.length());
        assertEquals("accepted-0", datas.getJSONObject(0).getString("name"));
        // Null means nothing is left to fetch after the accepted upload.
        assertNull(store.fetch(batch));

        // With the backend stopped, the second upload fails, and its events must stay stored.
        backend.stop();
        enqueue(handler, "refused");
        // Element 1 holds the kept events as a JSON array; its length shows that the whole batch
        // stayed.
        JSONArray kept = new JSONArray(store.fetch(batch + 1)[1]);
        assertEquals(batch, kept.length());
        assertEquals("refused-0", kept.getJSONObject(0).getString("name"));
    }

    /** Queues a full batch and waits until the handler's two threads have stored it and tried the upload. */
    private void enqueue(ReportHandler handler, String name) throws Exception {
        for (int i = 0; i < batch; i++) {
            handler.enqueueEvent(new JSONObject().put("name", name + "-" + i).toString());
        }
        // The store looper runs first, so the send looper finds the stored batch when it runs.
        for (String thread : new String[]{"reportHandler", "sendHandler"}) {
            // The Handler fields are private, so reflection is used to reach their loopers.
            Field field = ReportHandler.class.getDeclaredField(thread);
            field.setAccessible(true);
            shadowOf(((Handler) field.get(handler)).getLooper()).idle();
        }
    }
}
