// Stand-in for SuperTextView 3.x (com.coorchice.library): TextView drawn on a filled background.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This replaces the background drawable; the library paints the fill itself in onDraw.
 */
public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The background's fill colour. */
    public SuperTextView setSolid(int solid) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(solid);
        setBackground(background);
        return this;
    }
}
