/*
 * Bubble view holding a single white TextView, added as its child at construction; callers set
 * text and styling through getContentTextView.
 */
package com.melnerio.app.ui.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class LeBubbleTextView extends LeBubbleView {
    private TextView contentTextView;

    public LeBubbleTextView(Context context) {
        super(context);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        addView(contentTextView);
    }

    public TextView getContentTextView() {
        return this.contentTextView;
    }
}
