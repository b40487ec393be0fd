/*
 * Pager tab title that adds to the colour transition of its parent class. It scales the text
 * between minScale and full size as the page scroll moves, and switches fake-bold text on
 * selection.
 */
package com.melnerio.app.ui.widget.XRecyclerView;

import android.content.Context;

import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * When true, onSelected turns fake bold on; when false, the selected title stays regular.
     * onDeselected clears bold either way.
     */
    private boolean boldWhenUnselected;
    /**
     * When true, selection changes leave the bold state untouched.
     */
    private boolean ignoreBoldChange;
    private float minScale;

    public ScaleTransitionPagerTitleView(Context context) {
        this(context, true);
    }

    public ScaleTransitionPagerTitleView(Context context, boolean boldWhenUnselected) {
        super(context);
        this.minScale = 0.75f;
        this.boldWhenUnselected = boldWhenUnselected;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (!this.ignoreBoldChange) {
            getPaint().setFakeBoldText(false);
            invalidate();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (!this.ignoreBoldChange) {
            getPaint().setFakeBoldText(this.boldWhenUnselected);
            invalidate();
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        super.onEnter(index, totalCount, percent, leftToRight);
        // Grows from minScale at percent 0 to 1 at percent 1; with 0.75 and percent 0.5 the scale
        // is 0.875.
        setScaleX(this.minScale + ((1.0f - this.minScale) * percent));
        setScaleY(this.minScale + ((1.0f - this.minScale) * percent));
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        super.onLeave(index, totalCount, percent, leftToRight);
        // Mirror of onEnter: shrinks from 1 at percent 0 to minScale at percent 1; with 0.75 and
        // percent 0.4 the scale is 0.9.
        setScaleX((this.minScale - 1.0f) * percent + 1.0f);
        setScaleY((this.minScale - 1.0f) * percent + 1.0f);
    }

    public float getMinScale() {
        return this.minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
