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

    private Context context;
    private BitmapPool bitmapPool;
    private int radius;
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
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bmp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return blurKey.hashCode();
    }

    @Override
    public String getId() {
        return null;
    }
}
