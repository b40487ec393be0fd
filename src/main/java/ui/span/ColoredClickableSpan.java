/*
 * A clickable span that subclasses finish by implementing onClick. When it has a color, it draws
 * in that color with an underline. With no color, it changes no paint at all, because super is not
 * called, so the default link styling is skipped.
 */
package ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public abstract class ColoredClickableSpan extends ClickableSpan {

    private final Integer mColor;

    public ColoredClickableSpan() {
        this(null);
    }

    public ColoredClickableSpan(@ColorInt Integer color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (mColor != null) {
            ds.setColor(mColor);
            ds.setUnderlineText(true);
        }
    }
}
