/*
 * Draws one line of white 24sp text centred on a point that dragging moves, and handles its own
 * touches. A press first tests the delete and edit corners, which work only while the sticker is
 * in use, then the padded bounds; a press outside them is refused. The listener, when set, hears
 * each of these presses, and confirm leaves the sticker drawn without its frame.
 */
package com.melnerio.library.easyphoto.models.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melnerio.library.easyphoto.models.sticker.listener.OnStickerClickListener;

/**
 * A line of text laid on the edit area, centred on (x, y). While in use it is framed, with a
 * delete corner at the top left and an edit corner at the top right; dragging moves it.
 */
public class TextSticker extends View {
    public boolean isConfirmed;
    private String text;
    private float centerX;
    private float centerY;
    private boolean using = true;
    private OnStickerClickListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float corner;
    private final RectF bounds = new RectF();
    private float lastX;
    private float lastY;

    public TextSticker(Context context, String text, int x, int y) {
        super(context);
        this.text = text;
        this.centerX = x;
        this.centerY = y;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Padding added around the text on every side, and the hit radius of both corners: 12dp,
        // e.g. 24px at density 2.
        corner = 12 * getResources().getDisplayMetrics().density;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
        invalidate();
    }

    /**
     * Ends editing this sticker; it stays where it is.
     */
    public void confirm() {
        isConfirmed = true;
        setUsing(false);
    }

    private void measureBounds() {
        // Recomputed from the current text and centre, since either can change between draws; text
        // 100px wide with a 24px corner gives a half-width of 74px.
        float halfWidth = textPaint.measureText(text) / 2 + corner;
        float halfHeight = (textPaint.descent() - textPaint.ascent()) / 2 + corner;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureBounds();
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred on centerY.
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        if (using) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.left, bounds.top, corner / 2, framePaint);
            canvas.drawCircle(bounds.right, bounds.top, corner / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            measureBounds();
            // The hit radius is the full corner size, twice the radius of the drawn circle.
            if (using && Math.hypot(x - bounds.left, y - bounds.top) <= corner) {
                if (listener != null) {
                    listener.onDelete();
                }
                ((ViewGroup) getParent()).removeView(this);
                return true;
            }
            if (using && Math.hypot(x - bounds.right, y - bounds.top) <= corner) {
                if (listener != null) {
                    listener.onEdit();
                }
                return true;
            }
            if (!bounds.contains(x, y)) {
                // Returning false on the press leaves this gesture to other views, and its later
                // events do not reach this sticker.
                return false;
            }
            bringToFront();
            if (listener != null) {
                listener.onTop();
                listener.onSelected();
            }
            // Tapping a sticker that is not in use puts its frame back.
            setUsing(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && using) {
            centerX += x - lastX;
            centerY += y - lastY;
            invalidate();
        }
        // Saved on every handled event, the press included, so the first move is measured from the
        // press point.
        lastX = x;
        lastY = y;
        return true;
    }
}
