package com.melnerio.app.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerio.core.statistic.StatisticManager;

/**
 * A dynamic's text. In a list (bindContent) a text longer than six lines is cut to six with a
 * "全文" toggle under it that expands it ("收起" folds it again). The expanded flag and the line
 * count are kept by the list per adapter position, so they survive view recycling. setText shows
 * the whole text with no toggle.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 6;

    public TextView textView;
    private final TextView toggleView;
    /** Where this view shows (1 world list, 2 user list, 3 detail), reported when the text is expanded. */
    private int eventType;
    private SparseBooleanArray expandedStates;
    private int position = -1;
    private int lineCount;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(Color.parseColor("#5B7CC4"));
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> toggle());
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setText(CharSequence text) {
        expandedStates = null;
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        toggleView.setVisibility(GONE);
    }

    public void bindContent(CharSequence text, SparseBooleanArray expandedStates, int position, SparseIntArray lineCounts) {
        this.expandedStates = expandedStates;
        this.position = position;
        textView.setText(text);
        int lines = lineCounts.get(position, -1);
        if (lines >= 0) {
            applyState(lines);
            return;
        }
        // The line count is known only after layout: show the whole text until then.
        textView.setMaxLines(Integer.MAX_VALUE);
        toggleView.setVisibility(GONE);
        textView.post(() -> {
            if (this.position != position || this.expandedStates != expandedStates) {
                return;
            }
            lineCounts.put(position, textView.getLineCount());
            applyState(textView.getLineCount());
        });
    }

    private void applyState(int lines) {
        lineCount = lines;
        boolean collapsible = lines > COLLAPSED_LINES;
        boolean expanded = expandedStates.get(position, false);
        toggleView.setVisibility(collapsible ? VISIBLE : GONE);
        toggleView.setText(expanded ? "收起" : "全文");
        textView.setMaxLines(collapsible && !expanded ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    private void toggle() {
        if (expandedStates == null) {
            return;
        }
        boolean expand = !expandedStates.get(position, false);
        expandedStates.put(position, expand);
        if (expand) {
            StatisticManager.Instance().onEvent("dynamic_expand", "动态-展开全文-" + eventType);
        }
        applyState(lineCount);
    }
}
