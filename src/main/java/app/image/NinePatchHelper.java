package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a stretchable background (a chat bubble) from a downloaded bitmap: the bitmap's own
 * nine-patch chunk when it has one, else one that stretches the middle third both ways and keeps
 * the corners.
 */
public final class NinePatchHelper {

    private static final int NO_COLOR = 0x00000001;

    private NinePatchHelper() {
    }

    public static NinePatchDrawable createDrawable(Resources res, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            chunk = middleStretchChunk(bitmap.getWidth(), bitmap.getHeight());
        }
        return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
    }

    /**
     * The serialized chunk the framework reads: counts, padding, the stretch bounds on each axis
     * and one "no colour" entry per patch.
     */
    private static byte[] middleStretchChunk(int width, int height) {
        int[] xDivs = {width / 3, width * 2 / 3};
        int[] yDivs = {height / 3, height * 2 / 3};
        int colors = 9;
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
