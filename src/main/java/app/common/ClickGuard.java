/*
 * allowClick accepts a click only 500 ms or more after the last accepted one, across the whole
 * app.
 */
package app.common;

public class ClickGuard {

    private static long lastClickTime;

    public static boolean allowClick() {
        long curTime = System.currentTimeMillis();
        // A rejected click leaves lastClickTime as it was, so taps at 0, 300 and 600 ms accept the
        // first and the third.
        if (curTime - lastClickTime < 500) {
            return false;
        }
        lastClickTime = curTime;
        return true;
    }
}
