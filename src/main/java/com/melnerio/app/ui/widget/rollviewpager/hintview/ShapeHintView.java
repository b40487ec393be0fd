/*
 * Draws a row of dot views for a paging widget, one per page, and highlights the current page.
 * init clears the layout and rebuilds one ImageView per page. It then asks the subclass once for a
 * selected and a normal drawable, and all dots share those two instances. setCurrent moves the
 * highlight by resetting the previous dot and painting the new one. Before init, count is 0, so
 * setCurrent returns without touching the still-null array.
 */
package com.melnerio.app.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rollpager.HintView;

/**
 * ShapeHintView 使用Shape来做的指示器
 */
public abstract  class ShapeHintView extends LinearLayout implements HintView {
    private ImageView[] pointViews;
    private Drawable normalDrawable, selectedDrawable;
    /**
     * Number of dots built by the last init. setCurrent uses it as the upper bound.
     */
    private int count=0;
    /**
     * Index of the highlighted dot. setCurrent reads it to repaint the old dot as normal.
     */
    private int currentIndex=0;


    public ShapeHintView(Context context) {
        super(context);
    }

    @Override
    public void init(int count, int gravity) {

        // Clears old dots and resets the index, so calling init again with a new count does not
        // leave stale views or an out-of-range index.
        removeAllViews();
        currentIndex=0;
        setOrientation(HORIZONTAL);
        // 0 means left, 1 centre and 2 right, each centred vertically. Any other value leaves the
        // layout's existing gravity unchanged.
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case 1:
                this.setGravity(Gravity.CENTER);
                break;
            case 2:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
        }
        this.count=count;
        pointViews=new ImageView[count];
        // Fetched once per init and shared by every dot, so subclasses build each drawable only
        // once for the whole row.
        selectedDrawable = createSelectedDrawable();
        normalDrawable = createNormalDrawable();
        for (int i=0;i<count;i++){
            pointViews[i]=new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so dots are 20 px apart and this gap does not scale
            // with screen density.
            params.setMargins(10, 0, 10, 0);
            pointViews[i].setLayoutParams(params);
            pointViews[i].setBackgroundDrawable(normalDrawable);
            addView(pointViews[i]);
        }
        // Highlights the first dot. With count 0 the range check makes this a no-op.
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Out-of-range indices are ignored. For example, with count 3, setCurrent(3) and
        // setCurrent(-1) change nothing.
        if(current<0||current>count-1){
            return;
        }
        pointViews[currentIndex].setBackgroundDrawable(normalDrawable);
        pointViews[current].setBackgroundDrawable(selectedDrawable);
        currentIndex=current;
    }

    public abstract Drawable createSelectedDrawable();

    public abstract Drawable createNormalDrawable();


}
