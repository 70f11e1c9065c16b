package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Build;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private static Map<String, String> params(String b) {
        Map<String, String> params = new HashMap<>();
        params.put("b", b);
        params.put("a", "1");
        return params;
    }

    private static String query(Map<String, String> params, String device) throws Exception {
        return "a=1&b=" + URLEncoder.encode(params.get("b"), "UTF-8") + "&device_id=" + URLEncoder.encode(device, "UTF-8")
                + "&time=" + params.get("time");
    }

    @Test
    public void signsTheSortedEncodedQueryWithDeviceAndTime() throws Exception {
        Map<String, String> request = params("x y");
        String signed = RequestSigner.signRequest(request);
        assertEquals(Md5Utils.md5Upper(query(request, Build.VERSION.RELEASE)), signed);

        Map<String, String> changed = params("x z");
        String changedSign = RequestSigner.signRequest(changed);
        assertEquals(Md5Utils.md5Upper(query(changed, Build.VERSION.RELEASE)), changedSign);
        assertNotEquals(signed, changedSign);

        Map<String, String> user = params("x y");
        String userSign = RequestSigner.signParams(user, 1);
        assertEquals(Md5Utils.md5Upper(query(user, Build.MODEL) + "&user_id="), userSign);
    }
}
