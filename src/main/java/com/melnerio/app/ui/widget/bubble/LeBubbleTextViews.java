package com.melnerio.app.ui.widget.bubble;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LeBubbleTextViews extends LeBubbleView {
    private ArrayList<TextView> contentTextViews;

    /**
     * Returns the field itself, so callers' changes affect this bubble's list.
     */
    public List<TextView> getContentTextViews() {
        return this.contentTextViews;
    }
}
