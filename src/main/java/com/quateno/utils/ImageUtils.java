/*
 * Bitmap helpers that mostly shrink images in two steps. A bounds-only decode picks an
 * inSampleSize from the long side. The sampled bitmap then goes through compressToLimit, which
 * lowers JPEG quality until the encoding is about 100 KB or less and decodes it again.
 * decodeScaledFile and compressAndSample share this path with different size targets. scaleAndSave
 * instead scales a content URI to a requested long side and writes a PNG through writePng. The
 * screen-size getters feed captureScreen, which crops the status bar off the decor view's drawing
 * cache.
 */
package com.quateno.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * 根据路径读取图片文件并进行预处理压缩
     */
    public static Bitmap decodeScaledFile(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true; // 设置为true后就可以只读取图片的边界
        // With inJustDecodeBounds set only outWidth and outHeight are filled, and null is
        // returned. The same options object is reused for the real decode.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);

        newOpts.inJustDecodeBounds = false; // 重新允许读取图片
        int w = newOpts.outWidth; // 原始图片宽度
        int h = newOpts.outHeight; // 原始图片高度
        float hh = 800f; // 将图片高度目标限定为800f
        float ww = 480f; // 将图片宽度目标限定为480f
        int be = 1; // 缩放比例

        //根据目标尺寸计算要缩放的比例
        if (w >= h && w > ww) {
            // The ratio is truncated. A 1920x1080 image gives 1920/480 = 4; square images take
            // this branch too.
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            // For portrait images the long side is divided by 800, so 3000x4000 gives 4000/800 =
            // 5.
            be = (int) (newOpts.outHeight / hh);
        }

        if (be <= 0) {
            be = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so be = 5 actually samples by 4.
        newOpts.inSampleSize = be; // 设置缩放比例
        bitmap = BitmapFactory.decodeFile(filePath, newOpts);

        //压缩进一步压缩图片质量
        bitmap = compressToLimit(bitmap);
        return bitmap;
    }

    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 图片进行压缩使内存100kb以内
     */
    public static Bitmap compressToLimit(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // The loop encodes before lowering options, so the qualities tried are 100, 100, 90, and
        // so on down to 0. The loop ends with options at -10 if the size never fits.
        int options = 100;
        // The check uses whole kilobytes, so any size below 101 * 1024 bytes passes, for example
        // 103,000 bytes.
        // Quality stops at 0, the lowest that compress takes, even when the result is still larger.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {   //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();  //重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;  //每次都减少10

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Returns a new bitmap decoded from the final bytes. The input bitmap is left as it is.
        image = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return image;
    }

    /**
     * 压缩并在读取本地图片是进行缩放
     * @param image 该图片占用内存不能超过1m
     */
    public static Bitmap compressAndSample(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Above 1024 KB the image is re-encoded as PNG. PNG is lossless, so the quality of 30 has
        // no effect on the size.
        if (baos.toByteArray().length / 1024 > 1024) { // 判断如果图片大于1M,进行压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, 30, baos); // 这里以质量30压缩，把压缩后的数据存放到baos中

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        newOpts.inJustDecodeBounds = true;// 开始读入图片，此时把options.inJustDecodeBounds 设回true，只读取图片的边界
        // Bounds-only decode of the encoded bytes, so the dimensions are those of the re-encoded
        // image.
        image = BitmapFactory.decodeStream(isBm, null, newOpts); // 读取图片的边界
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth; // 原始图片宽度
        int h = newOpts.outHeight; // 原始图片高度
        float hh = 150f; // 将图片高度目标限定为150f
        float ww = 150f; // 将图片宽度目标限定为150f

        int be = 1; // 缩放比例

        // 根据目标尺寸计算要缩放的比例
        if (w > h && w > ww) {
            // Unlike decodeScaledFile, both comparisons are strict, so a square image such as
            // 600x600 keeps be = 1. 1200x900 gives 1200 / 150 = 8.
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }

        if (be <= 0) // 缩放比最少为1
        {
            be = 1;
        }

        newOpts.inSampleSize = be;
        // A fresh stream is needed because the bounds decode has already read the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());

        image = BitmapFactory.decodeStream(isBm, null, newOpts);
        // After sampling, the quality loop still applies the 100 KB limit.
        image = compressToLimit(image);// 压缩好比例大小后再进行质量压缩

        return image;
    }

    public static Bitmap captureScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // window.
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusHeight = frame.top;
        int width = getScreenWidth(activity);
        // Example: a 1080x2340 screen with top 80 gives a 1080x2260 crop starting at y = 80. The
        // crop assumes the cache bitmap is at least screen-sized.
        int height = getScreenHeight(activity);
        // 除去状态栏
        bmp = Bitmap.createBitmap(bmp, 0, statusHeight, width, height
                - statusHeight);
        // The cache is released only after createBitmap has copied the region out of it.
        cv.destroyDrawingCache();
        cv.setDrawingCacheEnabled(false);
        return bmp;
    }

    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }



    public static byte[] toPngBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static void scaleAndSave(Context ctx, Uri src, Uri dst, int requstWidth, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // Stays 1 when the long side already fits, so no sampling happens.
        int sampleSize = 1;
        int longSide = 0;
        // shortSide is used as a marker: 0 means width is the long side, 1 means height is (ties
        // count as height).
        int shortSide = 1;
        try {
            InputStream ins = ctx.getContentResolver().openInputStream(src);
            BitmapFactory.decodeStream(ins, null, opts);
            ins.close();
            if (opts.outWidth > opts.outHeight) {
                longSide = opts.outWidth;
                shortSide = 0;
            } else {
                longSide = opts.outHeight;
            }

            if (longSide > requstWidth) {
                // Integer division, so requstWidth must be positive. Example: long side 4000 with
                // requstWidth 1080 gives 3, which the decoder treats as 2, so the long side
                // becomes 2000.
                sampleSize = longSide / requstWidth;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;

            ins = ctx.getContentResolver().openInputStream(src);
            // Reopens the URI because the first stream was consumed and closed by the bounds
            // decode.
            Bitmap bmp = BitmapFactory.decodeStream(ins, null, opts);
            ins.close();
            if (bmp == null) {
                Toast.makeText(ctx, "图片获取失败，请确认您的存储卡是否正常", Toast.LENGTH_SHORT).show();
                return;
            }

            float scale;
            // The scale maps the sampled long side to requstWidth exactly: 2000 → 1080 gives 0.54.
            // Images smaller than requstWidth are scaled up.
            if (shortSide == 0) {
                scale = requstWidth / (float) bmp.getWidth();
            } else {
                scale = requstWidth / (float) bmp.getHeight();
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); //长和宽放大缩小的比例

            Bitmap rst = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // createBitmap can return the source itself when nothing changes. The source is
            // recycled only when it is a different object.
            if (bmp != rst) {
                bmp.recycle();
            }

            // The quality value is passed on, but PNG ignores it.
            writePng(rst, dst, quality);
            rst.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean writePng(Bitmap bmp, Uri file, int quality) throws IOException {
        // The URI's path is used directly as a local file path.
        File f = new File(file.getPath());
        boolean done = true;
        // An existing file is deleted and recreated. If the delete fails, done stays true and
        // FileOutputStream overwrites the file anyway. false is returned only when createNewFile
        // fails.
        if (f.exists() && f.delete()) {
            done = f.createNewFile();
        }
        if (!done) {
            return false;
        }
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
        // Streams are closed only on success. An IOException here propagates to scaleAndSave,
        // which prints it.
        bmp.compress(Bitmap.CompressFormat.PNG, quality, os);
        os.flush();
        os.close();
        return true;
    }
}
