/*
 * Fades the edges of each child to transparent. drawChild draws the child into an offscreen layer,
 * then paints gradient rectangles with DST_OUT, which erase the child's pixels in proportion to
 * the gradient's alpha. init reads which edges to fade from a flag attribute, where 0 means all
 * four edges. The fade depth comes from a dimension attribute and defaults to half the height.
 * onSizeChanged must run before drawing, because it sets viewWidth, viewHeight and the shader,
 * which is built once for the top strip and reused for the other edges by rotating the canvas.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melnerio.app.R;

public class EdgeTransparentView extends FrameLayout {

    /**
     * Bit flags tested against edgeFlags; for example a value of 5 (1 | 4) fades only the top and
     * left branches.
     */
    private int FLAG_TOP = 1;
    private int FLAG_BOTTOM = 1 << 1;
    private int FLAG_LEFT = 1 << 2;
    private int FLAG_RIGHT = 1 << 3;

    private Paint paint;
    private int viewWidth, viewHeight;
    private int edgeFlags;
    private float fadeHeight;

    /**
     * Opaque at y=0 and fully transparent at fadeHeight; under DST_OUT this erases fully at the
     * edge and not at all at the fade depth.
     */
    private final int[] gradientColors = {0xffffffff, 0x00000000};
    private final float[] gradientStops = {0f, 1f};

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);//画笔为实心
        // DST_OUT keeps the destination only where the source is transparent, so this paint cuts
        // into the child instead of adding colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EdgeTransparentView);
        // Values are read by index 0 and 1 of the styleable array, so the attribute order in its
        // declaration decides which is the flags and which is the depth.
        edgeFlags = typedArray.getInt(0, 0);
        fadeHeight = typedArray.getDimension(1, 0);
        typedArray.recycle();
    }

    private void updateGradient(){
        // CLAMP keeps the end colour past fadeHeight, so any part of a rectangle beyond the fade
        // depth erases nothing.
        paint.setShader(new LinearGradient(0f, 0f, 0f, fadeHeight,
                gradientColors, gradientStops, Shader.TileMode.CLAMP));
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The layer isolates the child, so DST_OUT erases only the child's pixels and not what the
        // parent already drew underneath.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean result = super.drawChild(canvas, child, drawingTime);

        //top 从上到下 绘制 阴影
        if (edgeFlags == 0 || (edgeFlags & FLAG_TOP) != 0) {
            canvas.drawRect(0, 0, viewWidth, fadeHeight, paint);
        }

        //bottom 从下到上 绘制 阴影
        if (edgeFlags == 0 || (edgeFlags & FLAG_BOTTOM) != 0) {
            int count = canvas.save();
            // A 180° turn about the centre maps the top strip onto the bottom edge, with the
            // opaque end of the gradient at the bottom.
            canvas.rotate(180f, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, fadeHeight, paint);
            canvas.restoreToCount(count);
        }

        // Half the difference between height and width, used to stretch the rotated strips; for a
        // 200×400 view this is 100, so each strip runs from -100 to 300, which is 400 units long,
        // the view's height.
        int diffDistance = (viewHeight - viewWidth) / 2;
        //left 从左到右 绘制 阴影
        if (edgeFlags == 0 || (edgeFlags & FLAG_LEFT) != 0) {
            int count = canvas.save();
            canvas.rotate(90f, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, diffDistance);
            canvas.drawRect(-diffDistance, 0, viewWidth + diffDistance, fadeHeight, paint);
            canvas.restoreToCount(count);
        }

        //right 从右到左 绘制 阴影
        if (edgeFlags == 0 || (edgeFlags & FLAG_RIGHT) != 0) {
            int count = canvas.save();
            canvas.rotate(270f, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, diffDistance);
            canvas.drawRect(-diffDistance, 0, viewWidth + diffDistance, fadeHeight, paint);
            canvas.restoreToCount(count);
        }
        // Restoring the layer composites the faded child onto the parent canvas.
        canvas.restoreToCount(saveCount);

        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // An unset depth becomes half the height. Because fadeHeight is then non-zero, later
        // resizes keep this first derived value.
        if (fadeHeight == 0) {
            fadeHeight = viewHeight / 2f;
        }
        updateGradient();
    }
}
