/*
 * Checks JumpManager against a Robolectric activity whose package manager knows only the packages
 * each test installs. The first test parses a priority-ordered list of jump targets with Gson,
 * lets tryJump pick one and reads the URI of the activity that openSelected started. The second
 * test checks which channel selectAvailableChannel chooses, with and without an installed package.
 */
package app.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.book.JumpApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumpManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Registers a bare PackageInfo with the shadow package manager, so this activity's package
     * queries see the package as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * getNextStartedActivity takes the oldest queued start intent off the queue, so each call
     * reads the next jump in order.
     */
    private String opened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void opensTheInstalledAppOfHighestPriority() {
        install("com.example.second");
        install("com.example.third");
        // One day ahead in milliseconds; only 'first' gets this expiry, and the other two entries
        // have 0.
        long future = System.currentTimeMillis() + 86400000L;
        List<JumpApp> apps = new Gson().fromJson("["
                + "{'appName':'third','packageId':'com.example.third','openUrl':'third://go','priority':3,'expireTime':0},"
                + "{'appName':'first','packageId':'com.example.first','openUrl':'first://go','priority':1,'expireTime':" + future + "},"
                + "{'appName':'second','packageId':'com.example.second','openUrl':'second://go','priority':2,'expireTime':0}]",
                new TypeToken<List<JumpApp>>() {}.getType());
        JumpManager manager = new JumpManager();
        manager.setItems(apps);

        manager.tryJump(activity);
        manager.openSelected(activity);

        // "first" is not installed; "second" is installed and expired, so the walk stops there
        assertEquals("second://go", opened());

        // Only 'third' remains; openSelected runs without another tryJump and must still open it.
        manager.setItems(apps.subList(0, 1));
        manager.openSelected(activity);
        assertEquals("third://go", opened());
    }

    @Test
    public void opensTheInstalledChannelElseFallsBackToWeibo() {
        JumpManager none = new JumpManager();
        none.selectAvailableChannel(activity);
        none.openByType(activity);
        assertEquals("sinaweibo", android.net.Uri.parse(opened()).getScheme());

        install("com.sankuai.meituan");
        JumpManager meituan = new JumpManager();
        meituan.selectAvailableChannel(activity);
        meituan.openByType(activity);
        assertEquals("imeituan", android.net.Uri.parse(opened()).getScheme());
    }
}
