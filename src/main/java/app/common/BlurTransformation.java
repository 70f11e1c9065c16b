/*
 * Glide bitmap transformation that blurs images. transform first draws the source into a smaller
 * ARGB_8888 bitmap, shrunk by sampleSize and taken from the configured pool or newly allocated;
 * blur then runs a box blur of radius pixels over it in two passes, rows then columns, using two
 * int buffers. Every constructor funnels into the four-argument one, filling in Glide's shared
 * pool, radius 25 and sampleSize 1 where they are omitted. Equality and hashing rest on one fixed
 * key string, so every instance counts as the same transformation whatever its settings.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;

public class BlurTransformation extends BitmapTransformation {

    private static String encoding = "UTF-8";

    /**
     * Holds the application context rather than the caller's, so an Activity passed in is not
     * retained.
     */
    private Context context;
    /**
     * The pool that transform takes its target from, used instead of the pool Glide passes to
     * transform.
     */
    private BitmapPool bitmapPool;
    private int radius;
    /**
     * Divisor for both dimensions; it must be at least 1, as 0 makes the integer division in
     * transform throw ArithmeticException.
     */
    private int sampleSize;

    private static int defaultRadius = 25;
    private static int defaultSample = 1;

    private static final String blurKey = "com.kevin.glidetest.BlurTransformation";
    private static Charset charset = Charset.forName(encoding);
    private static final byte[] keyBytes = blurKey.getBytes(charset);

    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(), defaultRadius, defaultSample);
    }

    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, defaultRadius, defaultSample);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        this(context, pool, radius, defaultSample);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, defaultSample);
    }

    public BlurTransformation(Context context, int radius, int sampleSize) {
        this(context, Glide.get(context).getBitmapPool(), radius, sampleSize);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampleSize) {
        super(context);
        this.context = context.getApplicationContext();
        this.bitmapPool = pool;
        this.radius = radius;
        this.sampleSize = sampleSize;
    }



    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // E.g. a 300x200 source with sampleSize 2 gives a 150x100 target; outWidth and outHeight
        // play no part in the size.
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;

        Bitmap bmp = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            bmp = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        // 按采样率缩小绘制原图
        Canvas canvas = new Canvas(bmp);
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of sampling single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return blur(bmp, radius);
    }

    private static Bitmap blur(Bitmap bmp, int radius) {
        // A radius below 1 returns the scaled bitmap unblurred.
        if (radius < 1) {
            return bmp;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass walks each row (step 1, next row width pixels on) into rows; the second
        // swaps roles to walk each column (step width, next column 1 on) back into pixels, giving
        // a square box blur.
        boxBlur(pixels, rows, width, height, radius, 1, width);
        boxBlur(rows, pixels, height, width, radius, width, 1);
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    // averages each channel over the 2 * radius + 1 pixels around each one along a line; the ends repeat
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the running sums with the window centred on index 0; clamp repeats the first
            // pixel for the radius positions before it.
            for (int i = -radius; i <= radius; i++) {
                int c = src[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha positive, so an opaque 0xFF alpha adds 255 rather
                // than -1.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                // Slide the window one step: drop the pixel at i - radius and add the one at i +
                // radius + 1; with radius 1 on values 10, 20, 30 the sums are 40, 60, 80, written
                // as 13, 20, 26 after integer division.
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        // E.g. with length 5, -2 maps to 0 and 7 maps to 4.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances compare equal whatever their radius or sampleSize; hashCode and getId
        // likewise use only the fixed key.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return blurKey.hashCode();
    }

    @Override
    public String getId() {
        return blurKey;
    }
}
