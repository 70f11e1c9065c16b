// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; the published AAR's native library
// loads on neither x86 nor Arm here): a Drawable showing the GIF's first frame only, so speed, loop count,
// pause and stop have nothing to act on.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable {
    private final Bitmap mFirstFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(Resources res, int id) throws IOException {
        mFirstFrame = BitmapFactory.decodeResource(res, id);
        if (mFirstFrame == null) {
            throw new IOException("cannot decode drawable resource " + id);
        }
    }

    /**
     * Any factor is taken and ignored in this stub, unlike android-gif-drawable, whose GifDrawable
     * throws IllegalArgumentException when the factor is not positive.
     */
    public void setSpeed(float factor) {
    }

    public void setLoopCount(int loopCount) {
    }

    public void pause() {
    }

    public void stop() {
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mFirstFrame, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFirstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFirstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
