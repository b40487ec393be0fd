/*
 * Text view that sets a fixed font, loaded from the app's assets, whenever it is created with
 * attributes, as happens during layout inflation.
 */
package com.melnerio.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView{
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The typeface is loaded again for every instance created.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NimbusSanConLOT-Bla.otf"));
    }
}
