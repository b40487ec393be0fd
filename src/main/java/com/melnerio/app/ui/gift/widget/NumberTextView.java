/*
 * A LinearLayout subclass whose layout pass only delegates to the parent; it adds no behaviour of
 * its own.
 */
package com.melnerio.app.ui.gift.widget;

import android.widget.LinearLayout;

public class NumberTextView extends LinearLayout {

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    protected NumberTextView() {
        super(null);
    }
}
