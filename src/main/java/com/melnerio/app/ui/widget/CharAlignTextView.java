/*
 * A text view that draws its whole text itself, centred horizontally and vertically. Its width is
 * the pixel bounds of the text, and its height is taken directly from the parent's measure spec.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CharAlignTextView extends AppCompatTextView {
    private TextPaint textPaint;
    private Rect textBounds = new Rect();
    private float baselineOffset;

    public CharAlignTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // This reduces to (-ascent - descent) / 2. For example, with ascent -20 and descent 6 it
        // gives 7, and adding that to half the height centres the glyph box vertically. The
        // metrics are read once, so the offset matches the text size set at construction.
        baselineOffset = -metrics.ascent - (-metrics.ascent + metrics.descent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A colour value of 0 leaves the paint colour unchanged.
        if (getCurrentTextColor() != 0) {
            textPaint.setColor(getCurrentTextColor());
        }
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // super.onDraw is not called, so this centred text is the only thing drawn.
            canvas.drawText(text.toString(), getWidth() / 2f, getHeight() / 2f + baselineOffset, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever its mode, so the height depends entirely on the parent.
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        String text = getText().toString();
        if (!TextUtils.isEmpty(getText()) && text.length() >= 1) {
            textBounds.setEmpty();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The width is the ink bounds of the text, not its advance width. Empty text measures
            // 0 wide.
            width = textBounds.width();
        }
        setMeasuredDimension(width, height);
    }
}
