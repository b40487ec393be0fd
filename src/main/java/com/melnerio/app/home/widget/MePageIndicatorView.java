/*
 * initIndicator builds one zero-sized dot per page, and only setSelectedPage gives each dot its
 * size, colour and rounded shape. The dots therefore stay invisible until setSelectedPage is
 * called after initIndicator.
 */
package com.melnerio.app.home.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quaratra.utils.DensityUtils;

/**
 * Dots under the Me page's entrance pages: one per page, the selected one wider and darker.
 */
public class MePageIndicatorView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF282828;
    private static final int NORMAL_COLOR = 0xFFD8D8D8;

    public MePageIndicatorView(Context context) {
        this(context, null);
    }

    public MePageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int count) {
        removeAllViews();
        // 2dp on each side, so neighbouring dots end up 4dp apart.
        int margin = DensityUtils.dpToPx(getContext(), 2.0);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(0, 0);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
    }

    /**
     * Example at a 4dp height: the selected dot is 12dp wide and the others 4dp wide. A radius of
     * half the height makes round ends, so the dots are circles and the selected one a pill. A
     * position outside 0 to count-1 leaves every dot in the normal colour.
     */
    public void setSelectedPage(int position) {
        int height = DensityUtils.dpToPx(getContext(), 4.0);
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == position;
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            shape.setCornerRadius(height / 2f);
            dot.setBackground(shape);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            params.width = selected ? height * 3 : height;
            params.height = height;
            dot.setLayoutParams(params);
        }
    }
}
