/*
 * Supplies the selected and unselected page-indicator dots for ShapeHintView as solid rounded
 * drawables in two caller-chosen colours. Each dot is 8 dp square with a 4 dp corner radius, so it
 * draws as a circle.
 */
package com.melnerio.app.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.quaratra.utils.DensityUtils;

/**
 * The colours are stored after super(context). ShapeHintView only asks for drawables when init
 * runs, so both colours are set before they are read.
 */
public class ColorPointHintView extends ShapeHintView {
    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.selectedColor = focusColor;
        this.normalColor = normalColor;
    }

    private int selectedColor;
    private int normalColor;

    @Override
    public Drawable createNormalDrawable() {
        // A 4 dp radius on an 8 dp square makes the shape a full circle. The size also becomes the
        // intrinsic size that the wrap_content ImageView adopts.
        GradientDrawable normalBackgroud = new GradientDrawable();
        normalBackgroud.setColor(normalColor);
        normalBackgroud.setCornerRadius(DensityUtils.dpToPx(getContext(), 4.0F));
        normalBackgroud.setSize(DensityUtils.dpToPx(getContext(), 8.0F), DensityUtils.dpToPx(getContext(), 8.0F));
        return normalBackgroud;
    }

    @Override
    public Drawable createSelectedDrawable() {
        // Same geometry as the normal dot, so only the colour changes between the two states.
        GradientDrawable focusBackground = new GradientDrawable();
        focusBackground.setColor(selectedColor);
        focusBackground.setCornerRadius(DensityUtils.dpToPx(getContext(), 4.0F));
        focusBackground.setSize(DensityUtils.dpToPx(getContext(), 8.0F), DensityUtils.dpToPx(getContext(), 8.0F));
        return focusBackground;
    }
}
