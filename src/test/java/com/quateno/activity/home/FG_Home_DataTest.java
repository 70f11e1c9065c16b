/*
 * Checks that statistics events posted on EventBus while FG_Home_Data is shown turn into requests
 * to the backend. One event of each kind is posted after a sign-in. The test then polls until each
 * path has a request with the expected JSON body.
 */
package com.quateno.activity.home;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Steps;
import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class FG_Home_DataTest {

    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    @Test
    public void theStatisticsEventsReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Steps.signIn(app);
        // Built only so that FG_Home_Data is alive and subscribed when the events are posted.
        Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(app, FG_Home_Data.class.getName(), "")).setup();

        ET_HomePageDataSpecailLogic statics = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_SERVER_STATICS);
        // key and value become the JSON body of the report request.
        statics.key = "agreePrivacy";
        statics.value = "1";
        ET_HomePageDataSpecailLogic imageEvent = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_ADD_EVENT);
        // imageid goes out as imageId, together with type, to saveImageEventLog.
        imageEvent.imageid = "s_scenery_01";
        imageEvent.type = "download";
        ET_HomePageDataSpecailLogic download = new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_ADD_DOWNLOAD_LOG);
        // The download log carries only the image id.
        download.imageid = "s_scenery_01";
        EventBus.getDefault().post(statics);
        EventBus.getDefault().post(imageEvent);
        EventBus.getDefault().post(download);

        assertTrue(backend.requests("").toString(), Steps.until(() ->
                sent("dzldx/api/report/report", "{\"key\":\"agreePrivacy\",\"value\":\"1\"}")
                        && sent("dzldx/api/log/saveImageEventLog", "{\"imageId\":\"s_scenery_01\",\"type\":\"download\"}")
                        && sent("dzldx/api/userWallPaperCategory/download/addLog", "{\"imageId\":\"s_scenery_01\"}")));
    }

    /**
     * Matches by parsed JSON equality, so field order and whitespace in the body are ignored; any
     * one matching request on the path is enough.
     */
    private static boolean sent(String path, String json) {
        return backend.requests(path).stream().anyMatch(r -> JsonParser.parseString(json).equals(JsonParser.parseString(r.body)));
    }
}
