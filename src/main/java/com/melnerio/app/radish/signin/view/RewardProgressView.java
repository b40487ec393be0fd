/*
 * Draws a five-step progress bar between 2 dp and 7 dp from the top of the view. To the left of a
 * marker x the bar is white, and from x to the right edge it uses color_A98AFF. A white circle is
 * drawn at x. setProress stores the step and invalidates, so onDraw repaints with the new x.
 */
package com.melnerio.app.radish.signin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnerio.app.R;

import com.quaratra.utils.DensityUtils;

public class RewardProgressView extends View {
    private int barTop;
    private int barBottom;
    private int progressColor;
    private int backgroundColor;
    /**
     * Starts at step 1, which draws the full bar in the progress color with no marker.
     */
    private int progress = 1;
    private Paint paint = new Paint();

    public RewardProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        barTop = DensityUtils.dpToPx(context, 2.0);
        barBottom = DensityUtils.dpToPx(context, 7.0);
        progressColor = context.getResources().getColor(R.color.color_A98AFF);
        backgroundColor = Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (progress == 1) {
            paint.setColor(progressColor);
            canvas.drawRect(0, barTop, getWidth(), barBottom, paint);
        } else {
            // Marker positions for width 600 px: step 2 gives 100, 3 gives 300, 4 gives 500 and 5
            // gives 600. Any other value, such as 0 or 6, leaves x at 0, so the whole bar is in
            // the progress color with the circle at the left edge.
            int x = 0;

            if (progress == 2) {
                x = getWidth() / 6;
            } else if (progress == 3) {
                x = getWidth() / 2;
            } else if (progress == 4) {
                x = getWidth() * 5 / 6;
            } else if (progress == 5) {
                x = getWidth();
            }

            paint.setColor(backgroundColor);
            canvas.drawRect(0, barTop, x, barBottom, paint);

            paint.setColor(progressColor);
            canvas.drawRect(x, barTop, getWidth(), barBottom, paint);

            // Half the view height serves as both the radius and the vertical center, so for a
            // height of 20 px the circle is centered at (x, 10) with radius 10.
            int radius = getHeight() / 2;
            paint.setColor(backgroundColor);
            canvas.drawCircle(x, radius, radius, paint);
        }
    }

    /**
     * 设置进度. 共有5个进度
     *
     * @param progress 第几个进度, 1~5
     */
    public void setProress(int progress) {
        this.progress = progress;
        // Requests a redraw so onDraw picks up the new step.
        invalidate();
    }
}
