package com.melnerio.app.ui.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * A tip bubble: a rounded dark panel holding its content views in a column.
 */
public class LeBubbleView extends LinearLayout {

    public LeBubbleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(padding);
        setBackground(background);
    }
}
