/*
 * Draws two or more images in one horizontal row where each covers part of the one before it,
 * centered in a fixed width and height. The constructor sizes every tile from the first image's
 * bounds, picks an overlap step that fits the width, loads each bitmap through Glide while
 * blocking, and records its position; draw paints them in order at those positions plus a
 * centering offset.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaratra.utils.DensityUtils;

import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class OverlapImageDrawable extends Drawable {
    private Context context;
    private List<String> paths;
    private int width;
    private int height;
    private Paint paint;
    /**
     * Fraction of the tile width between left edges of neighbouring tiles; loadTiles sets it
     * before any rect is computed.
     */
    private float scale;

    private List<RowTile> tiles;
    private int offsetX;
    private int offsetY;

    OverlapImageDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        // A single path loads nothing, leaving tiles and paint null.
        if (paths.size() > 1) {
            loadTiles();
        }
    }

    private Rect computeTileRect(Bitmap bitmap, int index) {
        Rect ret = new Rect();
        // With scale 0.5 and 100 px tiles the left edges fall at 0, 50, 100 and so on.
        ret.left = (int) (index * scale * bitmap.getWidth());
        ret.top = 0;
        ret.right = ret.left + bitmap.getWidth();
        ret.bottom = ret.top + bitmap.getHeight();

        return ret;
    }

    private void loadTiles() {
        tiles = new ArrayList<>();

        int size = paths.size();

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), option);

        // Tile height is the smaller of 35 dp and the first image's height, and the width keeps
        // that image's aspect: for a 200×100 image and 35 dp at 105 px, the tile is 200×100.
        int width1 = DensityUtils.dpToPx(context, 35f);
        int end = option.outHeight;
        int width2 = (width1 > end ? end : width1);
        int properWidth = (int) (width2 / (end + 0f) * option.outWidth);

        // tiles overlap by half by default, more when they do not fit the width
        scale = 0.5f;
        // The fit test measures the half-overlap span. If it overflows, the step becomes (width -
        // properWidth)/(size-1) in whole pixels. For example, width 250, tile 100 and 5 images
        // give 37, a scale of 0.37.
        if ((properWidth * (1f + (size - 1) * 0.5f)) > width) {
            scale = (((width - properWidth) / (size - 1) + 0f) / properWidth);
        }

        for (int index = 0; index < size; index++) {
            // Every image is requested at the first image's tile size, whatever its own
            // proportions.
            Future<Bitmap> target = GlideApp.with(context).asBitmap()
                    .dontAnimate().dontTransform().override(properWidth, width2)
                    .load(paths.get(index)).submit();
            Bitmap bitmap = null;
            try {
                bitmap = target.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (bitmap == null) {
                continue;
            }
            RowTile tile = new RowTile(bitmap, computeTileRect(bitmap, index));
            tiles.add(tile);
        }

        // Centers the whole span, tile width × (1 + (size − 1) × scale): width 250, tile 100, five
        // images and scale 0.37 give a span of 248 and offsetX 1.
        offsetX = (int) ((width - properWidth * (1f + (size - 1f) * scale)) / 2f);
        offsetY = (int) ((height - width2) / 2);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Later tiles are drawn over the right part of earlier ones.
        for (int index = 0; index < tiles.size(); index++) {
            canvas.drawBitmap(RowTile.getBitmap(tiles.get(index)),
                    offsetX + RowTile.getRect(tiles.get(index)).left,
                    offsetY + RowTile.getRect(tiles.get(index)).top, paint);
        }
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

    private static class RowTile {
        private Bitmap bitmap;
        private Rect rect;

        RowTile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        static Bitmap getBitmap(RowTile tile) {
            return tile.bitmap;
        }

        static Rect getRect(RowTile tile) {
            return tile.rect;
        }
    }
}
