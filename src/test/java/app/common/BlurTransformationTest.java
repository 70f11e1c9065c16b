package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTransformationTest {

    @Test
    public void blursASharpEdgeThroughGlidesTransformation() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        BlurTransformation blur = new BlurTransformation(context, pool, 4);

        Resource<Bitmap> result = blur.transform(BitmapResource.obtain(source, pool), 40, 20);
        Bitmap blurred = result.get();

        assertEquals(Color.BLACK, blurred.getPixel(0, 10));
        assertEquals(Color.WHITE, blurred.getPixel(39, 10));
        int edge = Color.red(blurred.getPixel(19, 10));
        assertTrue("edge " + edge, edge > 60 && edge < 200);
        assertEquals(Color.red(blurred.getPixel(19, 0)), edge);
    }
}
