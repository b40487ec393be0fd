// Stand-in for LabelsView 1.6 (com.donkingliang.labels): labels laid out in wrapping rows; a click selects one and tells the listener.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {
    private static final int SELECTED_COLOR = 0xFF7154EE;

    private final int spacing;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public <T> void setLabels(List<T> labels) {
        removeAllViews();
        int padding = spacing;
        for (int i = 0; i < labels.size(); i++) {
            final T data = labels.get(i);
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(String.valueOf(data));
            label.setGravity(Gravity.CENTER);
            label.setPadding(2 * padding, padding, 2 * padding, padding);
            label.setOnClickListener(v -> {
                // Every click selects the clicked label; in the library, selection follows its
                // select type, and the default, NONE, leaves labels unselected on click.
                setSelects(position);
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick((TextView) v, data, position);
                }
            });
            addView(label);
            showSelected(label, false);
        }
    }

    /** Selects the labels at these positions and no others. */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = false;
            for (int position : positions) {
                selected |= position == i;
            }
            showSelected((TextView) getChildAt(i), selected);
        }
    }

    private void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(spacing * 2);
        background.setColor(selected ? SELECTED_COLOR : 0xFFF2F2F2);
        label.setBackground(background);
        label.setTextColor(selected ? Color.WHITE : 0xFF333333);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
