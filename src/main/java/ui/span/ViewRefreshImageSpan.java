/*
 * A span that shows a placeholder and then displays a Glide-loaded image at a fixed height, with
 * the width taken from the image's aspect ratio. The Glide callback works out the width, then
 * posts to the TextView so the drawable swap happens on the view's thread. Resetting the text then
 * makes the view measure the span again with the new width. draw and getSize read the current
 * drawable through getDrawable.
 */
package ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.library.utils.config.BasicConfig;

import java.lang.ref.WeakReference;

import com.quaratra.utils.DensityUtils;

public class ViewRefreshImageSpan extends ImageSpan {
    private String url;
    private int width;
    private int height;
    /**
     * Returned by getDrawable. It is the placeholder until applyDrawable replaces it.
     */
    private Drawable drawable;
    private boolean loading;
    private WeakReference<TextView> view;

    /**
     * No bounds are set here, so until the image loads the placeholder's size is whatever bounds
     * the caller gave it.
     */
    public ViewRefreshImageSpan(Drawable drawable, TextView view, String url, int height) {
        super(drawable);
        this.url = url;
        this.view = new WeakReference<>(view);
        this.height = height;
        this.drawable = drawable;
        loadImage();
    }

    private void loadImage() {
        // Skips the request if one is already pending, if there is no url, or if the TextView has
        // been collected.
        if (loading || TextUtils.isEmpty(url) || view.get() == null) {
            return ;
        }
        loading = true;
        // The request decodes at the source size with no transformation. The final width depends
        // on the image's own proportions.
        GlideApp.with(view.get())
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .dontTransform()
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
                        if (resource == null) {
                            return true;
                        }
                        // 预先计算新宽度
                        float ratio = (float) (0f + resource.getIntrinsicHeight()) / resource.getIntrinsicWidth();
                        width = Math.round(height / ratio);
                        TextView textView = view.get();
                        if (textView == null) {
                            return true;
                        }
                        // The swap and the setText call run on the TextView's thread through its
                        // message queue.
                        textView.post(() -> applyDrawable(resource, textView));
                        return true;
                    }
                }).submit();
    }

    /**
     * Setting the text again makes the TextView lay out afresh and call getSize. A plain redraw
     * would keep the placeholder's measured width.
     */
    private void applyDrawable(Drawable drawable, TextView textView) {
        this.drawable = drawable;
        this.drawable.setBounds(0,0, width, height);
        textView.setText(textView.getText());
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
