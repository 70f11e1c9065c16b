/*
 * Grabs the sync frame nearest time zero from a video file, and rescales bitmaps to a target
 * height or width. On API 27 and later the retriever scales the frame to fit the requested size;
 * earlier versions return it at full size.
 */
package com.common.android.library_common.util_common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

/** A frame of a video file, and scaling that keeps the aspect ratio. */
public class BitmapUtil {

    public static Bitmap getVideoFrame(Context context, String filePath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return retriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
            }
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // Any runtime failure from setDataSource or frame extraction, such as a missing file,
            // ends as a null result.
            return null;
        } finally {
            // The retriever is released on every path, and a failure while releasing is swallowed
            // so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        // Example: a 400x200 bitmap at height 100 gets width round(400 * 100 / 200) = 200; the
        // float cast keeps the fraction until rounding.
        int width = Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
