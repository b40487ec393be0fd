/*
 * Multi-line bubble: the constructor adds one white TextView child per requested line, in order.
 * getContentTextViews returns that same list, so line i is filled at index i.
 */
package com.melnerio.app.ui.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LeBubbleTextViews extends LeBubbleView {
    private ArrayList<TextView> contentTextViews;

    /**
     * One white text line per entry.
     */
    public LeBubbleTextViews(Context context, int lines) {
        super(context);
        contentTextViews = new ArrayList<>();
        // Zero or negative lines leave the bubble with no text children and an empty list.
        for (int i = 0; i < lines; i++) {
            TextView line = new TextView(context);
            line.setTextColor(Color.WHITE);
            contentTextViews.add(line);
            addView(line);
        }
    }

    public List<TextView> getContentTextViews() {
        return this.contentTextViews;
    }
}
