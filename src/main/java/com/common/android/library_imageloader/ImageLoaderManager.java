/*
 * An eagerly created singleton holding one BaseImageLoader, so every caller shares the same loader
 * instance.
 */
package com.common.android.library_imageloader;

/** Gives the app's image loader. */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private final BaseImageLoader loader = new BaseImageLoader();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public BaseImageLoader getLoader() {
        return loader;
    }
}
