// Stand-in for RollingText 1.2 (com.yy.mobile.rollingtextview): text whose changed characters roll to their new values.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RollingTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> charOrders = new ArrayList<>();
    private CharOrderStrategy charStrategy = Strategy.SameDirectionAnimation(Direction.SCROLL_UP);
    private long animationDuration = 750;
    private CharSequence text = "";
    private List<List<Character>> paths = new ArrayList<>();
    private float progress = 1;
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.BLACK));
        a.recycle();
    }

    public void addCharOrder(CharSequence orderList) {
        charOrders.add(orderList.toString());
    }

    public void setCharStrategy(CharOrderStrategy charStrategy) {
        this.charStrategy = charStrategy;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /** animate: roll each changed character, right-aligned, from the old text to the new. */
    public void setText(CharSequence newText, boolean animate) {
        String from = text.toString();
        String to = newText == null ? "" : newText.toString();
        text = to;
        int columns = Math.max(from.length(), to.length());
        paths = new ArrayList<>();
        for (int i = 0; i < columns; i++) {
            char source = charAt(from, i - (columns - from.length()));
            char target = charAt(to, i - (columns - to.length()));
            paths.add(animate ? charStrategy.findCharPath(source, target, charOrders) : Collections.singletonList(target));
        }
        if (animator != null) {
            animator.cancel();
        }
        progress = 1;
        if (animate) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(animation -> {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        requestLayout();
        invalidate();
    }

    private static char charAt(String s, int index) {
        return index >= 0 && index < s.length() ? s.charAt(index) : ' ';
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = getPaddingTop() - metrics.ascent;
        float x = getWidth() - getPaddingRight();
        int sign = charStrategy.getDirection() == Direction.SCROLL_UP ? 1 : -1;
        canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getPaddingTop() + lineHeight);
        for (int i = paths.size() - 1; i >= 0; i--) {
            List<Character> path = paths.get(i);
            float position = progress * (path.size() - 1);
            int index = (int) position;
            float offset = (position - index) * lineHeight;
            String current = String.valueOf(path.get(index));
            float width = paint.measureText(String.valueOf(path.get(path.size() - 1)));
            x -= width;
            canvas.drawText(current, x, baseline - sign * offset, paint);
            if (index + 1 < path.size()) {
                canvas.drawText(String.valueOf(path.get(index + 1)), x, baseline - sign * offset + sign * lineHeight, paint);
            }
        }
        canvas.restore();
    }
}
