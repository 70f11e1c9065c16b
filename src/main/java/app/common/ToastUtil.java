/*
 * Shows toasts through one shared Toast, short and centred with a custom layout, built from
 * JumpManager's application when the class first loads, so that application must be available by
 * then. showToast skips empty text and repeats of the last message within 2 seconds; a different
 * message inside that window gets a freshly built Toast.
 */
package app.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.jump.JumpManager;
import com.brivario.updateinstall.R;

/**
 * 提示信息工具类
 */
public class ToastUtil {

    private static Toast toast = createToast();

    private static long lastShowTime;

    private static String lastMessage;

    private static Toast createToast() {
        Toast toast = new Toast(JumpManager.getInstance().getApplication());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(JumpManager.getInstance().getApplication()).inflate(R.layout.view_toast, null);
        toast.setView(view);
        return toast;
    }

    public static void showToast(int resId) {
        String text = FileProviderUtil.getResourceText(resId);
        showToast(text);
    }

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShowTime > 2000) {
            lastShowTime = now;
            lastMessage = message;
            toast.setText(message);
            toast.show();
        } else {
            // E.g. A at 0 ms shows, A again at 1000 ms is dropped, and B at 1500 ms shows and
            // restarts the window.
            if (!message.equals(lastMessage)) {
                lastShowTime = now;
                lastMessage = message;
                toast = createToast();
                toast.setText(message);
                toast.show();
            }
        }
    }
}
