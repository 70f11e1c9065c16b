/*
 * onLoadSuccess gets the bitmap already placed on the view; onError follows a failure.
 */
package com.common.android.library_imageloader;

import android.graphics.Bitmap;

/** Told whether an image load ended with a bitmap or failed. */
public interface ImageLoadListener {
    void onError();

    void onLoadSuccess(Bitmap bitmap);
}
