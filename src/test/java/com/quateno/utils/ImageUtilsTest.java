/*
 * Checks ImageUtils' decoding, compression and resizing on PNG files written to the app's cache
 * directory. Native graphics mode gives the bitmaps real pixels and real encoded sizes.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank width x height PNG into the cache directory and returns it; only the
     * dimensions matter to the tests.
     */
    private File png(String name, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void decodesALandscapeFileSampledDownByItsWidthOver480() throws IOException {
        // 960x400 comes back as 480x200: the factor is taken from the width over 480, so the
        // height shrinks by the same factor. A 960x960 file also comes back 480 wide.
        Bitmap bitmap = ImageUtils.decodeScaledFile(png("wide.png", 960, 400).getPath());

        assertEquals(480, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        assertEquals(480, ImageUtils.decodeScaledFile(png("square.png", 960, 960).getPath()).getWidth());
    }

    @Test
    public void compressesNoiseThatStaysOver100KbAtTheLowestQuality() {
        // each channel of each pixel fully on or off: about 140 KB as a JPEG of quality 0
        int size = 1200;
        int[] pixels = new int[size * size];
        // Seed 1 makes the noise, and so its encoded size, the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | (random.nextBoolean() ? 0xFF0000 : 0) | (random.nextBoolean() ? 0xFF00 : 0)
                    | (random.nextBoolean() ? 0xFF : 0);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);

        // The expected result is still the full 1200-pixel-wide bitmap, so compressToLimit must
        // return an image even when it cannot get under 100 KB.
        assertEquals(size, ImageUtils.compressToLimit(noise).getWidth());
    }

    @Test
    public void scalesTheLongSideToTheRequestedWidthAndSaves() throws IOException {
        File saved = new File(context.getCacheDir(), "saved.png");

        // The long side of 2500 is brought to 1000, and the short side follows the ratio: 1000 x
        // 1000 / 2500 = 400.
        ImageUtils.scaleAndSave(context, Uri.fromFile(png("big.png", 2500, 1000)), Uri.fromFile(saved), 1000, 100);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the saved size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals(1000, options.outWidth);
        assertEquals(400, options.outHeight);
    }
}
