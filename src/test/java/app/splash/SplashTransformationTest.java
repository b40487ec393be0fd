/*
 * Checks that SplashTransformation crops rather than scales. Each picture has a coloured band
 * painted where the kept region should be, and a pixel of the result can only have that colour if
 * that band survived unscaled.
 */
package app.splash;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The splash picture is cut to the screen, not scaled: a taller picture keeps its bottom rows, a
 * wider one its middle columns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTransformationTest {

    @Test
    public void cutsTheBottomOfATallPictureAndTheMiddleOfAWideOne() {
        SplashTransformation transformation = new SplashTransformation();

        // The 10x40 source goes into 10x20, so only height must go. Rows 20 to 39 are blue, so a
        // blue top-left pixel means the bottom 20 rows were kept.
        Bitmap tall = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        for (int y = 20; y < 40; y++) {
            for (int x = 0; x < 10; x++) tall.setPixel(x, y, Color.BLUE);
        }
        Bitmap bottom = transformation.transform(new BitmapPoolAdapter(), tall, 10, 20);
        assertEquals(20, bottom.getHeight());
        assertEquals(Color.BLUE, bottom.getPixel(0, 0));

        // The 30x10 source goes into 10x10. Columns 10 to 19 are green, so green at both (0,0) and
        // (9,9) means exactly the middle third was kept, with no red from the sides mixed in.
        Bitmap wide = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 10; y++) wide.setPixel(x, y, Color.GREEN);
        }
        Bitmap middle = transformation.transform(new BitmapPoolAdapter(), wide, 10, 10);
        assertEquals(10, middle.getWidth());
        assertEquals(Color.GREEN, middle.getPixel(0, 0));
        assertEquals(Color.GREEN, middle.getPixel(9, 9));
    }
}
