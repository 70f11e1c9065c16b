package app.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForegroundWatcherTest {

    @Test
    public void listenersHearWhenTheLastActivityStopsAndWhenOneStartsAgain() {
        ForegroundWatcher.getInstance().register(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        ForegroundWatcher.getInstance().addListener(new ForegroundWatcher.Listener() {
            @Override
            public void onBecameBackground() {
                heard.add("background");
            }

            @Override
            public void onBecameForeground() {
                heard.add("foreground");
            }
        });

        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        a.pause().stop();
        b.pause().stop();
        b.restart().start();

        assertEquals(List.of("foreground", "background", "foreground"), heard);
    }
}
