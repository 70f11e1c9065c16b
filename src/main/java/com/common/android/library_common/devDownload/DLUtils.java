/*
 * Static download helpers: startDownload hands the request to the DLManager singleton for the
 * given context, and getDownloadPath builds a per-sub folder under the app's downloads directory.
 */
package com.common.android.library_common.devDownload;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DLUtils {

    /**
     * Downloads url into dirPath as a file of type fileExt; progress, completion and failure reach
     * the Handler set on {@link DLManager}, each carrying tag.
     */
    public static void startDownload(Context context, String url, String fileExt, String dirPath, String tag) {
        DLManager.getInstance(context).start(url, fileExt, dirPath, tag);
    }

    /**
     * The app's download folder for sub (created if missing).
     */
    public static String getDownloadPath(Context context, String sub) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the folder is
        // placed under internal storage instead.
        if (root == null) {
            root = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        File dir = new File(root, sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
