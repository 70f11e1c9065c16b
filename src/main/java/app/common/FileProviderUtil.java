/*
 * Two static helpers: a fixed suffix string, and lookup of a string resource through JumpManager's
 * application.
 */
package app.common;

import app.jump.JumpManager;

public class FileProviderUtil {
    public static String getFileProviderSuffix() {
        return ".fileprovider";
    }

    public static String getResourceText(int resId) {
        return JumpManager.getInstance().getApplication().getString(resId);
    }
}
