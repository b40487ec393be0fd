/*
 * A ConstraintLayout subclass that adds no behaviour. Its three constructors pass their arguments
 * straight to ConstraintLayout, so it works from code or XML, with or without a style attribute.
 */
package com.melnerio.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that widgets with their own shaped background extend.
 */
public class ShapeConstrainLayout extends ConstraintLayout {
    public ShapeConstrainLayout(Context context) {
        super(context);
    }

    public ShapeConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
