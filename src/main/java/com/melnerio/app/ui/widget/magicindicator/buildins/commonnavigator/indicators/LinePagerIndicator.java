/*
 * Draws one filled rounded rectangle whose left and right edges are worked out on each scroll
 * callback by blending the line spans of the current item and the next one, and can also blend the
 * paint colour between per-page colours. Item bounds must first be handed in through
 * setPositionData, or onPageScrolled does nothing and the rectangle stays empty. onPageScrolled
 * fills mLineRect and calls invalidate, and onDraw only paints that stored rectangle. Changes to
 * mode, offsets, height, width or radius are not redrawn by their setters; they appear at the next
 * onPageScrolled.
 */
package com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import indicator.PositionExtrapolator;
import navigator.IndicatorView2;
import position.ItemBounds;

/**
 * A line (a rounded bar) under the selected title that slides and stretches toward the next one
 * while the pager scrolls. Modes: 0 as wide as the title, 1 as wide as the title's text,
 * 2 a fixed width set by setLineWidth.
 */
public class LinePagerIndicator extends View implements IndicatorView2 {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<ItemBounds> mPositionDataList;
    private List<Integer> mColors;
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mXOffset;
    private float mYOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Default size is 3dp tall and 10dp wide, scaled by screen density; at density 2 that is
        // 6px by 20px.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no bounds there is nothing to place the line against, so the rectangle and colour
        // keep their last values.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // Math.abs and the modulo wrap any page index onto the colour list, and a negative
            // position can never give a negative index. With 3 colours, page 4 uses colour 1 and
            // blends toward colour 2, since 5 % 3 is 2.
            int current = mColors.get(Math.abs(position) % mColors.size());
            int next = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, current, next));
        }
        // Bounds for position + 1 are asked for even on the last page; PositionExtrapolator
        // supplies both.
        ItemBounds current = PositionExtrapolator.extrapolate(mPositionDataList, position);
        ItemBounds next = PositionExtrapolator.extrapolate(mPositionDataList, position + 1);
        float leftX = lineLeft(current);
        float nextLeftX = lineLeft(next);
        float rightX = lineRight(current);
        float nextRightX = lineRight(next);
        // Each edge moves on its own, so the line stretches or shrinks when items differ in width.
        // For example, left 100, next left 300 and offset 0.25 give 150.
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        // The line sits on the view's bottom edge, raised by mYOffset, and grows upward by
        // mLineHeight.
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    private float lineLeft(ItemBounds data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                // Uses the text's own edges, pulled inward by mXOffset on each side.
                return data.contentLeft + mXOffset;
            case MODE_EXACTLY:
                // Centres a line of mLineWidth in the item and ignores mXOffset. With left 0,
                // width 120 and line width 20, the line runs from 50 to 70.
                return data.left + (data.width() - mLineWidth) / 2;
            default:
                // Because setMode rejects every other value, only MODE_MATCH_EDGE reaches here:
                // the full item width, inset by mXOffset.
                return data.left + mXOffset;
        }
    }

    private float lineRight(ItemBounds data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.contentRight - mXOffset;
            case MODE_EXACTLY:
                return data.left + (data.width() + mLineWidth) / 2;
            default:
                return data.right - mXOffset;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setPositionData(List<ItemBounds> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        // Only the three mode constants are accepted. mMode starts at 0, which is match edge.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * One colour per page, repeated; the line blends from one to the next while scrolling.
     */
    public void setColors(Integer... colors) {
        // Copies the arguments into a list of its own. Sets the paint to the first colour so the
        // line is coloured before the first scroll. An empty call leaves the paint as it was and
        // turns blending off.
        mColors = new ArrayList<>(Arrays.asList(colors));
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public Paint getPaint() {
        // This is the live paint, so edits to it show at the next draw.
        return mPaint;
    }

    public RectF getLineRect() {
        // This is the live rectangle, and the next onPageScrolled overwrites it.
        return mLineRect;
    }
}
