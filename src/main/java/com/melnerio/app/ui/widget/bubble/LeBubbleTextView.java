package com.melnerio.app.ui.widget.bubble;

import android.widget.TextView;

/**
 * Bubble whose content is a single TextView, exposed through the getter.
 */
public class LeBubbleTextView extends LeBubbleView {
    private TextView contentTextView;

    public TextView getContentTextView() {
        return this.contentTextView;
    }
}
