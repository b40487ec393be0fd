/*
 * A TextView that draws its text with an outline. Each draw paints the text once in the stroke
 * colour with a widened stroke, then again in the text colour on top. Both colours come from the
 * StrokeTextView styleable attributes. They are pushed into the TextView through reflection before
 * each pass.
 */
package com.melnerio.app.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnerio.app.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView{
    int strokeColor;
    int textColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);//获得TypedArray对象
        // Attribute index 0 is the fill colour and index 1 the stroke colour; both default to
        // 0xFFFFFF when unset.
        textColor = typedArray.getColor(0, 0xFFFFFF);//获得文字色
        strokeColor = typedArray.getColor(1, 0xffffff);//获得描边色
        typedArray.recycle();
    }

    TextPaint textPaint = getPaint();
    private boolean drawStroke = true;

    /**
     * Writes TextView's private mCurTextColor so that the superclass draw picks up this colour; if
     * the field is missing, the exception is printed and only the paint colour changes.
     */
    private void setTextColorUseReflection(int color){
        Field textColorField = null;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawStroke) {
            setTextColorUseReflection(strokeColor);
            // Stroke width 5 with FILL_AND_STROKE makes this first pass wider than the glyphs, so
            // an outline stays visible around the second pass.
            textPaint.setStrokeWidth(5);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            setTextColorUseReflection(textColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.onDraw(canvas);
    }
}
