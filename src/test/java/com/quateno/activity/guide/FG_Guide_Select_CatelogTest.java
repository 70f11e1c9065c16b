/*
 * Opens the category guide after a sign-in against a backend set for the class and checks its two
 * ways out: saving the chosen static and dynamic categories, or skipping. openGuide waits until
 * both grids hold the three categories the backend serves. Each test then counts requests on the
 * save path to see what was sent.
 */
package com.quateno.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.activity.AC_Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import start.Steps;
import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class FG_Guide_Select_CatelogTest {

    /**
     * Path of the save request; the tests compare the number of requests on it before and after an
     * action.
     */
    private static final String SAVE = "dzldx/api/userWallPaperCategory/saveUserDynamicWallPaperCategory";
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

    private AC_ContainFGBase openGuide() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The guide runs as a signed-in user, sharing the backend with the other tests in this
        // class.
        Steps.signIn(app);
        Intent intent = AC_ContainFGBase.createIntent(app, FG_Guide_Select_Catelog.class.getName(), "");
        AC_ContainFGBase host = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        GridView staticGrid = host.findViewById(R.id.gv_static);
        GridView dynamicGrid = host.findViewById(R.id.gv_dynamic);
        // Three items per grid is what this backend returns; waiting on the counts makes sure both
        // loads finished before any click.
        assertTrue(Steps.until(() -> staticGrid.getCount() == 3 && dynamicGrid.getCount() == 3));
        return host;
    }

    @Test
    public void theChosenCategoriesAreSavedAndTheMainScreenOpens() throws Exception {
        AC_ContainFGBase host = openGuide();
        GridView staticGrid = host.findViewById(R.id.gv_static);
        GridView dynamicGrid = host.findViewById(R.id.gv_dynamic);
        // Position 1 of the static grid and 2 of the dynamic grid; the saved body below shows that
        // these map to s_anime and d_city.
        staticGrid.performItemClick(null, 1, 1);
        dynamicGrid.performItemClick(null, 2, 2);

        host.findViewById(R.id.tv_enter).performClick();

        // Finishing comes asynchronously, so the test polls; by then exactly one save request has
        // been sent.
        assertTrue(Steps.until(host::isFinishing));
        assertEquals(AC_Main.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        List<StubBackend.Request> saved = backend.requests(SAVE);
        assertEquals(1, saved.size());
        // Compared as parsed JSON, so key order and spacing don't matter; each type holds only the
        // one chosen value.
        assertEquals(JsonParser.parseString("[{\"type\":\"image_static_category\",\"values\":[\"s_anime\"]},"
                + "{\"type\":\"image_dynamic_category\",\"values\":[\"d_city\"]}]"), JsonParser.parseString(saved.get(0).body));
    }

    @Test
    public void skippingOpensTheMainScreenWithoutSaving() throws Exception {
        AC_ContainFGBase host = openGuide();
        int before = backend.requests(SAVE).size();

        host.findViewById(R.id.tv_skip).performClick();

        // Skipping finishes the host at once, without polling.
        assertTrue(host.isFinishing());
        assertEquals(AC_Main.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Gives a save request time to arrive, if one were sent, before the counts are compared.
        Thread.sleep(300);
        assertEquals(before, backend.requests(SAVE).size());
    }
}
