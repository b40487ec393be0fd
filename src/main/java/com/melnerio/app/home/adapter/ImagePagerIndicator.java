/*
 * Draws a bitmap resource as a pager tab indicator that slides between tab positions. The bitmap
 * is decoded once in the constructor, and its pixel size becomes the indicator's width and height.
 * A navigator first passes tab bounds to setPositionData. Each onPageScrolled call then recomputes
 * a rectangle centred under the current tab and interpolated toward the next tab, and onDraw
 * stretches the bitmap into that rectangle.
 */
package com.melnerio.app.home.adapter;

import position.ItemBounds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import indicator.PositionExtrapolator;
import navigator.IndicatorView2;

public class ImagePagerIndicator extends View implements IndicatorView2 {

    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private RectF indicatorRect = new RectF();
    private List<ItemBounds> positionDataList;
    private float yOffset;
    private float xOffset;
    private Bitmap bitmap;

    public ImagePagerIndicator(Context context, int res) {
        super(context);
        loadBitmap(context, res);
    }

    /**
     * BitmapFactory.decodeResource returns null for a resource that cannot be decoded as a bitmap,
     * and reading the size then throws from the constructor.
     */
    private void loadBitmap(Context context, int res) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        lineHeight = bitmap.getHeight();
        lineWidth = bitmap.getWidth();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void setPositionData(List<ItemBounds> dataList) {
        positionDataList = dataList;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rectangle draws the whole bitmap scaled into indicatorRect. Before the
        // first scroll callback that rectangle is empty, so nothing visible is drawn.
        canvas.drawBitmap(bitmap, null, indicatorRect, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab bounds there is nothing to anchor to, so the previous rectangle is kept and
        // no redraw is requested.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        ItemBounds current = PositionExtrapolator.extrapolate(positionDataList, position);
        ItemBounds next = PositionExtrapolator.extrapolate(positionDataList, position + 1);

        // Both edges centre a lineWidth-wide strip inside each tab. For a tab from 100 to 300 and
        // lineWidth 40, left is 100 + (200 - 40) / 2 = 180 and right is 100 + (200 + 40) / 2 =
        // 220.
        float leftX = current.left + (current.width() - lineWidth) / 2;
        float nextLeftX = next.left + (next.width() - lineWidth) / 2;

        float rightX = current.left + (current.width() + lineWidth) / 2;
        float nextRightX = next.left + (next.width() + lineWidth) / 2;

        // Each edge moves by its own interpolator's output for positionOffset. With linear
        // interpolators, offset 0.5 and left edges 180 and 380, the left edge lands at 280.
        // Different start and end interpolators let the strip stretch mid-swipe.
        indicatorRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The rectangle sits at the bottom of the view, raised by yOffset, and is lineHeight tall.
        indicatorRect.top = getHeight() - lineHeight - yOffset;
        indicatorRect.bottom = getHeight() - yOffset;

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A null interpolator falls back to linear, so onPageScrolled can always call
     * getInterpolation.
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Setting a width or height after construction replaces the bitmap's own size; the bitmap is
     * scaled into the new size from the next scroll callback.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
