package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;

import app.jump.JumpManager;

import com.brivario.ckbzdq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void showsItsCustomToastOnceForARepeatedMessage() {
        JumpManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), "test");

        ToastUtil.showToast("已保存");
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        ToastUtil.showToast("已保存");
        ToastUtil.showToast("");
        assertEquals(1, ShadowToast.shownToastCount());

        ToastUtil.showToast("已删除");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());

        ToastUtil.showToast(R.string.app_name);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }
}
