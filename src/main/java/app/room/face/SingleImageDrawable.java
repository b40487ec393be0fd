/*
 * Draws one image scaled to fit inside a fixed width and height and centered there. The
 * constructor reads the file's bounds, computes the fit scale, loads the bitmap through Glide
 * while blocking, and stores it with a centering offset; draw paints nothing when no bitmap was
 * loaded.
 */
package app.room.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.concurrent.Future;

public class SingleImageDrawable extends Drawable {
    private Context context;
    private String path;
    private int width;
    private int height;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale;

    private FrameTile tile;
    private int offsetX;
    private int offsetY;

    SingleImageDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        // A null or empty path skips loading, so draw stays a no-op.
        if (!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }

    /**
     * The rect sits at the origin with the bitmap's size; centering comes only from the offsets.
     */
    private Rect computeTileRect(Bitmap bitmap) {
        Rect ret = new Rect();
        ret.left = 0;
        ret.top = 0;
        ret.right = 0 + bitmap.getWidth();
        ret.bottom = 0 + bitmap.getHeight();

        return ret;
    }

    private void loadBitmap() {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);

        float hscale = 1f * width / option.outWidth;
        float vscale = 1f * height / option.outHeight;
        // Keeps the smaller ratio so both sides fit: for 200×100 bounds and a 400×400 image, 0.5
        // and 0.25 give 0.25 and a 100×100 request.
        scale = hscale > vscale ? vscale : hscale;

        Future<Bitmap> target = GlideApp.with(context).asBitmap().dontTransform().dontAnimate()
                .override((int) (option.outWidth * scale), (int) (option.outHeight * scale))
                .load(path).submit();
        Bitmap bitmap = null;
        try {
            // Blocks the calling thread until Glide delivers or fails; an exception is printed and
            // leaves bitmap null.
            bitmap = target.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A failed load leaves tile unset.
        if (bitmap == null) {
            return;
        }

        tile = new FrameTile(bitmap, computeTileRect(bitmap));

        // Centers by the delivered bitmap's size; in the example above the offsets are (200 − 100)
        // / 2 = 50 and 0.
        offsetX = (int) ((width - bitmap.getWidth()) / 2);
        offsetY = (int) ((height - bitmap.getHeight()) / 2);

        // Replaces the field's initial paint; loading runs inside the constructor, so nothing has
        // been set on the old one yet.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (tile == null || FrameTile.getBitmap(tile) == null) {
            return;
        }

        canvas.drawBitmap(FrameTile.getBitmap(tile), offsetX + FrameTile.getRect(tile).left,
                offsetY + FrameTile.getRect(tile).top, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class FrameTile {
        private Bitmap bitmap;
        private Rect rect;

        FrameTile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        static Bitmap getBitmap(FrameTile tile) {
            return tile.bitmap;
        }

        static Rect getRect(FrameTile tile) {
            return tile.rect;
        }
    }
}
