/*
 * Draws several images as a centered grid of up to three rows and columns inside a fixed width and
 * height. The constructor does all the work: it reads each file's bounds, picks a size capped at
 * 28 dp wide, loads the bitmap through Glide while blocking, and places it by its index in a
 * layout chosen by the image count. draw then paints the loaded tiles at those positions plus a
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

public class ImageGridDrawable extends Drawable {
    private Context context;
    private List<String> paths;
    private int width;
    private int height;
    private Paint paint;

    /**
     * Holds only successfully loaded images; a failed one leaves a gap, because positions come
     * from the path index and not the list index.
     */
    private List<GridTile> tiles;
    /**
     * Shift that centers the grid in the drawable, measured from the first tile's size.
     */
    private int offsetX;
    private int offsetY;

    /**
     * With an empty path list nothing loads, and tiles and paint stay null.
     */
    ImageGridDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        if (paths.size() > 0) {
            loadTiles();
        }
    }

    /**
     * Uses the given bitmap's own size as the cell size. Counts of 3 and 5 shift the top row half
     * a cell right; three 40×40 tiles land at (20,0), (0,40) and (40,40). Counts above 5 get an
     * empty rect at the origin.
     */
    private Rect computeTileRect(Bitmap bitmap, int index) {
        Rect ret = new Rect();

        int size = paths.size();
        switch (size) {
            case 1:
                ret.left = 0;
                ret.top = 0;
                ret.right = bitmap.getWidth();
                ret.bottom = bitmap.getHeight();
                break;
            case 2:
                ret.left = index * bitmap.getWidth();
                ret.top = 0;
                ret.right = ret.left + bitmap.getWidth();
                ret.bottom = ret.top + bitmap.getHeight();
                break;
            case 3:
                if (index == 0) {
                    ret.left = (bitmap.getWidth() / 2);
                    ret.top = 0;
                    ret.right = ret.left + bitmap.getWidth();
                    ret.bottom = ret.top + bitmap.getHeight();
                } else {
                    ret.left = (index - 1) * bitmap.getWidth();
                    ret.top = bitmap.getHeight();
                    ret.right = ret.left + bitmap.getWidth();
                    ret.bottom = ret.top + bitmap.getHeight();
                }
                break;
            case 4:
                if (index < 2) {
                    ret.left = index * bitmap.getWidth();
                    ret.top = 0;
                    ret.right = ret.left + bitmap.getWidth();
                    ret.bottom = ret.top + bitmap.getHeight();
                } else {
                    ret.left = (index - 2) * bitmap.getWidth();
                    ret.top = bitmap.getHeight();
                    ret.right = ret.left + bitmap.getWidth();
                    ret.bottom = ret.top + bitmap.getHeight();
                }
                break;
            case 5:
                if (index < 2) {
                    ret.left = index * bitmap.getWidth() + bitmap.getWidth() / 2;
                    ret.top = 0;
                    ret.right = ret.left + bitmap.getWidth();
                    ret.bottom = ret.top + bitmap.getHeight();
                } else {
                    ret.left = (index - 2) * bitmap.getWidth();
                    ret.top = bitmap.getHeight();
                    ret.right = ret.left + bitmap.getWidth();
                    ret.bottom = ret.top + bitmap.getHeight();
                }
                break;
        }

        return ret;
    }

    private void loadTiles() {
        tiles = new ArrayList<>();

        int size = paths.size();
        // Rows: 1–2 images give 1, 3–5 give 2, 6 or more give 3. Columns: 1 image gives 1, 2–4
        // give 2, 5 or more give 3.
        int row = 1;
        int column = 2;

        if (size < 3) {
            row = 1;
        } else if (size < 6) {
            row = 2;
        } else {
            row = 3;
        }

        if (size <= 4) {
            if (size == 1) {
                column = 1;
            } else {
                column = 2;
            }
        } else {
            column = 3;
        }

        // The larger of rows and columns decides the scale: when rows are at least the columns the
        // width is split into count cells, otherwise the height is.
        int count = Math.max(row, column);

        BitmapFactory.Options option = new BitmapFactory.Options();
        for (int index = 0; index < size; index++) {
            // only the bounds are read here, the bitmap itself is loaded by Glide
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(index), option);

            float scale;
            if (count == row) {
                // For width 200 and four 400×400 images, count is 2 and scale 4, so the tile would
                // be 100 px wide.
                scale = 1.0f * option.outWidth / width * count;
            } else {
                scale = 1.0f * option.outHeight / height * count;
            }

            int end = DensityUtils.dpToPx(context, 28f);
            int end1 = (int) (option.outWidth / scale);
            // A tile wider than 28 dp is shrunk to exactly that width, keeping proportions: with
            // 28 dp at 84 px, the 100 px tile gets scale 4.76 and becomes 84×84.
            if (end1 > end) {
                scale = scale * (end1 / (end + 0f));
            }

            Future<Bitmap> target = GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                    .override(end1 > end ? end : end1, (int) (option.outHeight / scale))
                    .load(paths.get(index)).submit();
            Bitmap bitmap = null;
            try {
                // Blocks until Glide delivers. A failed load is printed and its tile is
                // skipped.
                bitmap = target.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (bitmap == null) {
                continue;
            }
            GridTile tile = new GridTile(bitmap, computeTileRect(bitmap, index));
            tiles.add(tile);
        }

        if (!tiles.isEmpty()) {
            // Integer centering: for width 200, two columns of 84 px tiles give (200 − 168) / 2 =
            // 16.
            offsetX = (int) ((width - column * GridTile.getBitmap(tiles.get(0)).getWidth()) / 2);
            offsetY = (int) ((height - row * GridTile.getBitmap(tiles.get(0)).getHeight()) / 2);
        }

        // paint is created only here, so setAlpha and setColorFilter depend on loadTiles having
        // run.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Each tile is drawn at its grid rect plus the centering offset, in load order.
        for (int index = 0; index < tiles.size(); index++) {
            canvas.drawBitmap(GridTile.getBitmap(tiles.get(index)), offsetX + GridTile.getRect(tiles.get(index)).left,
                    offsetY + GridTile.getRect(tiles.get(index)).top, paint);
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
        // Translucent because the tiles leave uncovered space around them.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Pairs a loaded bitmap with its top-left position inside the grid, before the centering
     * offset is added.
     */
    private static class GridTile {
        private Bitmap bitmap;
        private Rect rect;

        GridTile(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }

        static Bitmap getBitmap(GridTile tile) {
            return tile.bitmap;
        }

        static Rect getRect(GridTile tile) {
            return tile.rect;
        }
    }
}
