/*
 * A span that shows a placeholder and swaps in a Glide-loaded image decoded at a fixed width and
 * height. The request runs against the application context, not a view. So no code in the span
 * triggers a redraw; the loaded image shows the next time the host text draws. draw and getSize
 * read the current drawable through getDrawable, just as the other spans in this package do.
 */
package ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.library.utils.config.BasicConfig;

import app.gift.anim.ImageTransform;
import com.quaratra.utils.DensityUtils;

public class GlideImageSpan extends ImageSpan {
    private String url;
    private int width;
    private int height;
    /**
     * Returned by getDrawable. It starts as the placeholder and the success callback replaces it.
     */
    private Drawable drawable;
    /**
     * True while a request is pending. Both callbacks clear it.
     */
    private boolean loading;

    public GlideImageSpan(Drawable drawable, String url, int width, int height) {
        super(drawable);
        this.url = url;
        this.width = width;
        this.height = height;
        this.drawable = drawable;
        // Bounds are set before the load, so getSize measures the placeholder at the final size.
        getDrawable().setBounds(0, 0, width, height);
        loadImage();
    }

    private void loadImage() {
        // An empty url keeps the placeholder, and a pending request is not repeated.
        if (loading || TextUtils.isEmpty(url)) {
            return ;
        }
        loading = true;
        // With the application context, the request is not tied to any Activity's lifecycle.
        // ImageTransform is applied before the override size.
        GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .transform(new ImageTransform())
                .override(width, height)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading = false;
                        // Returning false leaves the failure to Glide's default handling, and the
                        // placeholder stays.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading = false;
                        // The resource needs its own bounds to be drawn. It gets the same size as
                        // the placeholder, so the layout does not change.
                        drawable = resource;
                        drawable.setBounds(0,0, width, height);
                        return true;
                    }
                }).submit();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        canvas.save();
        int transY;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Bottom-aligns the drawable, or lifts it by the descent for ALIGN_BASELINE. ALIGN_BOTTOM
        // centers it on the midpoint between ascent and descent around the baseline y.
        transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = fontHeight / 4;
                int halfDrHeight = drHeight / 2;
                int top = centerY + halfDrHeight;
                int bottom = halfDrHeight - centerY;
                fm.ascent = - top;
                fm.top = - top;
                fm.bottom = bottom;
                fm.descent = bottom;
            }
            return rect.right + DensityUtils.dp2px(BasicConfig.INSTANCE.getAppContext(), 3f);
        } else {
            return 0;
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
