/*
 * Clips the layout and everything it draws to a rectangle whose top two corners are rounded by
 * 10dp, while the bottom corners stay square. draw saves the canvas, clips it to the path and
 * restores it afterwards, so the clip does not carry over to other drawing. The path is rebuilt
 * only when the width, height or radius differs from the values cached at the last rebuild.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class TopRoundLinearLayout extends LinearLayout {

    private Path clipPath;

    private int cornerRadius;


    private int lastWidth;
    private int lastHeight;
    private int lastCornerRadius;

    public TopRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClipPath();
    }

    private void updateClipPath() {
        if (getWidth() == lastWidth && getHeight() == lastHeight && lastCornerRadius == cornerRadius) {
            return;
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
        lastCornerRadius = cornerRadius;

        clipPath.reset();
        // The radii array holds x and y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the first two corners get cornerRadius.
        clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                Path.Direction.CW);
    }

    private void initClipPath() {
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        // 10dp 时候的圆角
        cornerRadius = ScreenUtil.dip2px(10f);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        updateClipPath();
        canvas.clipPath(clipPath);

        super.draw(canvas);

        canvas.restoreToCount(save);
    }

}
