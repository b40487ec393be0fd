/*
 * A RelativeLayout that, when inflated from XML, builds a HeartAnimator from its HeartLayout
 * styled attributes and exposes it through a getter and a setter. Installing a new animator first
 * runs clearAnimation, which stops each child's animation and then removes every child view.
 */
package com.melnerio.app.monsterhunting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnerio.app.R;

import heart.DefaultHeartAnimator;
import heart.HeartAnimator;

public class ImpactValueLayout extends RelativeLayout{

    private HeartAnimator animator;

    public ImpactValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator(attrs, 0);
    }

    private void initAnimator(AttributeSet attrs, int defStyleAttr) {
        // Attributes not set in XML fall back to defStyleAttr, which is 0 from the constructor.
        // The TypedArray is recycled only after the config has read its values.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.HeartLayout, defStyleAttr, 0);
        animator = new DefaultHeartAnimator(HeartAnimator.Config.fromTypedArray(typedArray));
        typedArray.recycle();
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.clearAnimation();
        }
        removeAllViews();
    }

    public HeartAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(HeartAnimator animator) {
        clearAnimation();
        this.animator = animator;
    }
}
