/*
 * A drawable that draws one line of white, anti-aliased text centered on x and vertically centered
 * in a band of the given height. It uses fixed coordinates and ignores its bounds and any alpha or
 * color filter.
 */
package ui.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextDrawable extends Drawable {
    private String text;
    /**
     * The horizontal center of the text, because the paint uses Align.CENTER.
     */
    private float x;
    private float height;
    private Paint paint;

    public TextDrawable(String text, float x, float height, int textSize) {
        this.text = text;
        this.x = x;
        this.height = height;
        // 初始化画笔
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 绘制文本
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top; // 为基线到字体上边框的距离。
            float bottom = fontMetrics.bottom; // 为基线到字体下边框的距离
            Log.i("TextDrawable", "top:" + top);
            Log.i("TextDrawable", "bottom:" + bottom);
            // top is negative and bottom positive, so subtracting their average puts the middle of
            // the glyph box on height/2. Example: height 40, top -20 and bottom 5 give y =
            // 20+10-2.5 = 27.5.
            float y = height / 2 - top / 2 - bottom / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Alpha and color filter are ignored, so the text always draws opaque white.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
