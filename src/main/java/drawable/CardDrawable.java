/*
 * Builds a new GradientDrawable on each call, with the given corner radius in pixels and a solid
 * fill, so callers never share an instance.
 */
package drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The rounded, filled background of a card.
 */
public class CardDrawable {

    public static Drawable create(int cornerRadiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadiusPx);
        drawable.setColor(color);
        return drawable;
    }
}
