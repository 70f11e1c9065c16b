/*
 * Loads a URL as a bitmap through Glide into an image-view target, then reports the outcome to an
 * ImageLoadListener. The superclass calls run first, so the view already shows the bitmap or the
 * error drawable when the listener is told.
 */
package com.common.android.library_imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads images with Glide. The request is tied to the image view, so a newer load into the same
 * view replaces an older one.
 */
public class BaseImageLoader {

    public void loadImage(Context context, String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // The listener is called without a null check, so callers must pass one.
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                listener.onError();
            }
        });
    }
}
