package com.melnerio.app.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame one gift's combo animation plays in; a GiftAnimatorFactory builds the animation of a
 * view inside it.
 */
public class GiftFrameLayout extends FrameLayout {

    public GiftFrameLayout(Context context) {
        super(context);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
