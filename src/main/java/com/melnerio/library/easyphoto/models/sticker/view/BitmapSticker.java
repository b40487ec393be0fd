/*
 * Draws a fixed picture centred on the point it was given, with a white frame around it while
 * using is true; setUsing redraws at once.
 */
package com.melnerio.library.easyphoto.models.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A picture laid on the edit area at (x, y); framed while it is being edited.
 */
public class BitmapSticker extends View {
    private final Bitmap bitmap;
    private final float left;
    private final float top;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean using = true;

    public BitmapSticker(Context context, Bitmap bitmap, int x, int y) {
        super(context);
        this.bitmap = bitmap;
        // Centres the bitmap on (x, y): a 200 by 100 bitmap at (300, 300) gets left 200 and top
        // 250.
        this.left = x - bitmap.getWidth() / 2f;
        this.top = y - bitmap.getHeight() / 2f;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // A 2dp stroke, turned into pixels with the screen density.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, left, top, null);
        if (using) {
            // The frame follows the bitmap's own edges.
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), framePaint);
        }
    }
}
