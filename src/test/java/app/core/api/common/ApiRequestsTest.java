package app.core.api.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.callback.HttpCallback;
import com.common.android.library_common.util_common.SPUtil;
import com.google.gson.Gson;
import com.quateno.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = StubBackend.start(0);
        System.setProperty("app.baseUrl", backend.url());
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.baseUrl");
        backend.stop();
    }

    @Test
    public void theStoredAppConfigIsReadBackBySectionAndKey() throws Exception {
        AtomicBoolean stored = new AtomicBoolean();
        // stored as the launch screen stores it
        ApiRequests.getAppConfig(context, new HttpCallback<Map<String, String>>(context) {
            @Override
            protected void onSuccess(Map<String, String> data) {
                new SPUtil(AppContext.getContext(), "APP_CONFIG_INFO").put("SP_APP_CONFIG_KEY", new Gson().toJson(data));
                stored.set(true);
            }
        }, false, null);
        for (int i = 0; i < 200 && !stored.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(backend.url() + "doc/privacy.html", AppUtils.getAppConfigValue("doc", "privacyProtocalValue"));
        assertEquals("1", AppUtils.getAppConfigValue("common", "showPrivacy"));
        String copy = AppUtils.getAppConfigValue("copy", "privacy");
        int i = copy.indexOf("用户协议");
        assertEquals("隐私权政策", copy.substring(i + 5, i + 10));
        assertTrue(backend.requests("dzldx/api/config/loadAppConfigV2").size() == 1);
    }
}
