// Test-only stand-in for the Android 16 class android.app.wallpaper.WallpaperDescription: Robolectric
// 4.18.1's ShadowWallpaperManager names it in fields and methods that only run on SDK 36, yet the SDK 35
// jar the tests run on lacks it, so WallpaperManager could not load at all. Nothing calls it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
