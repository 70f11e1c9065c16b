/*
 * Adds nothing to BaseImageLoader; it only gives that loader an app-level type.
 */
package app.common;

import com.common.android.library_imageloader.BaseImageLoader;

public class AppImageLoader extends BaseImageLoader {
}
