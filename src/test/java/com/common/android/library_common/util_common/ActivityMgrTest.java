package com.common.android.library_common.util_common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMgrTest {

    @Test
    public void exitAppFinishesEveryLiveActivity() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityMgr.onAppForeground(app);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityMgr.getInstance().exitApp(true);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
