/*
 * Drives the report SDK through EventReporter and EventTracker against a StubBackend at the
 * action-post path and reads back the uploaded records. Events are handled on background loopers,
 * and uploads happen only after main-looper time moves on. So the tests call runBackground and
 * advance to push the queue forward, then flatten each request's data array with records. setUp
 * clears ReportCore's started flag so each test's start runs again, and changing app.baseUrl
 * mid-test changes where the next upload goes.
 */
package com.qb.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quateno.utils.EventTracker;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportSdkTest {

    private static final String PATH = "/sdkdata/api/action/post";

    private StubBackend server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.start(0);
        System.setProperty("app.baseUrl", server.url());
        context = RuntimeEnvironment.getApplication();
        // ReportCore lives as long as the process; each test is a new process for it.
        Field initialized = ReportCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(ReportCore.getInstance())).set(false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void reportedEventReachesServerWithItsProperties() throws Exception {
        EventReporter.start(context, false);
        Map<String, String> params = new HashMap<>();
        params.put("value", "42");
        EventTracker.reportEventWithParams("cold_start_show_o1", params);
        runBackground();
        // Reporting the event does not by itself cause an upload; nothing is sent until
        // main-looper time moves on.
        assertTrue(records(server).isEmpty());

        // Ten seconds of main-looper time pass before the upload appears.
        advance(10);
        JSONObject event = find(records(server), "event", "cold_start_show_o1");
        assertEquals("42", event.getJSONObject("extra_props").getString("value"));
        // The SDK's own $start event is uploaded once, alongside the reported event.
        assertEquals(1, count(records(server), "$start"));
        JSONObject body = new JSONObject(server.requests(PATH).get(0).body);
        assertEquals("YOUR_REPORT_APP_ID", body.getString("app_id"));
        assertEquals("official", body.getJSONObject("common").getString("$channel"));
    }

    @Test
    public void loginSetsTheUserIdOfLaterEvents() throws Exception {
        EventReporter.start(context, false);
        HashMap<String, String> info = new HashMap<>();
        info.put("action_type", "1");
        // The values are strings here, yet the uploaded user record carries action_type as a
        // number, which is what getInt below reads.
        info.put("register_time", "1700000000000");
        EventReporter.login("u42", info);
        runBackground();
        JSONObject user = find(records(server), "type", "user");
        assertEquals("u42", user.getString("user_id"));
        assertEquals(1, user.getInt("action_type"));

        EventTracker.reportEventWithParams("wallpaper_view", new HashMap<String, String>());
        advance(10);
        List<StubBackend.Request> requests = server.requests(PATH);
        JSONObject last = new JSONObject(requests.get(requests.size() - 1).body);
        assertEquals("wallpaper_view", last.getJSONArray("data").getJSONObject(0).getString("event"));
        // The user id set at login is carried in the common block of later uploads.
        assertEquals("u42", last.getJSONObject("common").getString("$user_id"));
    }

    @Test
    public void retentionSendsEachThresholdOnceAndCarriesOnAfterRestart() throws Exception {
        // The previous run started 20 minutes ago and already sent the 1-minute threshold.
        context.getSharedPreferences("qb_report_retention", Context.MODE_PRIVATE).edit()
                .putLong("first_app_start", System.currentTimeMillis() - 20 * 60 * 1000)
                .putLong("commit_retention_time", 60 * 1000)
                .commit();
        EventReporter.start(context, false);
        advance(10);
        List<JSONObject> sent = records(server);
        // With 20 minutes elapsed and the 1-minute threshold already recorded as sent, the 5- and
        // 15-minute thresholds are due once each. The 1-minute threshold is not repeated, and the
        // 1-hour one is not yet reached.
        assertEquals(0, count(sent, "$user_retention_1m"));
        assertEquals(1, count(sent, "$user_retention_5m"));
        assertEquals(1, count(sent, "$user_retention_15m"));
        assertEquals(0, count(sent, "$user_retention_1h"));

        // Forty more minutes take the elapsed time past one hour; the second advance lets the
        // resulting upload run.
        advance(40 * 60);
        advance(10);
        sent = records(server);
        // The earlier thresholds still appear once each across all uploads, so none was sent
        // again.
        assertEquals(1, count(sent, "$user_retention_5m"));
        assertEquals(1, count(sent, "$user_retention_15m"));
        assertEquals(1, count(sent, "$user_retention_1h"));
    }

    @Test
    public void failedUploadKeepsTheEventsForTheNextOne() throws Exception {
        // A server that answers every batch with a non-zero code.
        List<String> refused = new ArrayList<>();
        // Port 0 picks any free port; the handler records each request body and answers with code
        // 1 under HTTP 200.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            refused.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":1,\"msg\":\"busy\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        busy.start();
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
        try {
            EventReporter.start(context, false);
            EventTracker.reportEventWithParams("first_event", new HashMap<String, String>());
            advance(10);
            assertEquals(1, refused.size());
            assertTrue(refused.get(0).contains("first_event"));
        } finally {
            busy.stop(0);
        }

        // With uploads pointed back at the StubBackend, the next upload must carry the refused
        // events along with the new one.
        System.setProperty("app.baseUrl", server.url());
        EventTracker.reportEventWithParams("second_event", new HashMap<String, String>());
        advance(10);
        List<JSONObject> sent = records(server);
        assertEquals(1, count(sent, "first_event"));
        assertEquals(1, count(sent, "second_event"));
        // Each event arrives exactly once, so the refused batch was sent again without being
        // doubled.
        assertEquals(1, count(sent, "$start"));
    }

    /** Runs what the report SDK's loopers have due, the task looper before the send looper. */
    private static void runBackground() {
        // Three passes over every looper except the main one let work that one looper hands to
        // another in one pass run in the next.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    private static void advance(long seconds) {
        runBackground();
        // Moves the main looper's clock forward and runs the tasks that fall due; the passes
        // before and after run the background work that feeds and follows those tasks.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        runBackground();
    }

    /**
     * Flattens the data arrays of every request to the post path into one list.
     */
    private static List<JSONObject> records(StubBackend backend) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (StubBackend.Request request : backend.requests(PATH)) {
            JSONArray data = new JSONObject(request.body).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                records.add(data.getJSONObject(i));
            }
        }
        return records;
    }

    private static int count(List<JSONObject> records, String event) {
        int n = 0;
        for (JSONObject record : records) {
            if (event.equals(record.optString("event"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first record whose value under key equals the given string, and fails the test
     * when none does.
     */
    private static JSONObject find(List<JSONObject> records, String key, String value) {
        for (JSONObject record : records) {
            if (value.equals(record.optString(key))) {
                return record;
            }
        }
        throw new AssertionError(value + " not uploaded");
    }
}
