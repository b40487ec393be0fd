// Stand-in for zhpan ViewPagerIndicator (com.zhpan.indicator): a row of dots, the current page's in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageSize;
    private int currentPosition;
    private int normalColor = 0xFFCCCCCC;
    private int checkedColor = 0xFF666666;
    private float sliderWidth;
    private float sliderGap;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sliderWidth = 8 * getResources().getDisplayMetrics().density;
        sliderGap = sliderWidth;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
        invalidate();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
        requestLayout();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageSize <= 1 ? 0 : (int) (pageSize * sliderWidth + (pageSize - 1) * sliderGap);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) sliderWidth, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageSize <= 1) {
            return;
        }
        float radius = sliderWidth / 2;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            canvas.drawCircle(radius + i * (sliderWidth + sliderGap), getHeight() / 2f, radius, paint);
        }
    }
}
