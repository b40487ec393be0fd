/*
 * An inline avatar span that first shows a placeholder drawable and then swaps in an image that
 * Glide loads from a url. It can optionally draw a text label over that image. Each constructor
 * picks one of three loaders: fixed size, fixed size with rounded corners, or fixed height with a
 * width fitted to the image and the text. All three share the drawable field, the loading flag and
 * a weak TextView reference. The constructors set bounds before starting a load, because getSize
 * and draw read those bounds while the placeholder is still showing. When a load succeeds, the
 * callback replaces the drawable and asks the TextView to redraw.
 */
package ui.span;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.library.utils.config.BasicConfig;
import com.quaratra.utils.DensityUtils;

import java.lang.ref.WeakReference;



public class AvatarImageSpan extends ImageSpan {
    private String url;
    private int width;
    private int height;
    private String text;
    /**
     * Holds the image that getDrawable returns. It starts as the placeholder and the load
     * callbacks replace it, and that replacement is how the loaded picture reaches draw and
     * getSize.
     */
    private Drawable drawable;
    /**
     * True while a Glide request is pending. Each loader returns early while it is set, and every
     * callback and catch block clears it again.
     */
    private boolean loading;
    /**
     * Weak, so a pending request does not keep the TextView alive. Every use calls get() again and
     * stops if it returns null.
     */
    private WeakReference<TextView> view;

    /**
     * This constructor takes no url or view, so no load is started. The drawable is drawn with
     * whatever bounds the caller gave it.
     */
    public AvatarImageSpan(Drawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    /**
     * Returns the drawable unchanged when text is empty, which is the case for spans built by the
     * url and size constructors. Otherwise it stacks a TextDrawable over the image, positioned
     * from the image's intrinsic size. Example at density 2 with a 100 px wide image: padding is
     * 2, maxWidth is 30 and 6 dp is 12, so dx = (100-30-12)/2+30+2 = 61, and the text size is 20
     * px.
     */
    private Drawable addTextLayer(TextView textView, Drawable originalDrawable) {
        if (!TextUtils.isEmpty(text)) {
            float paddingValue = DensityUtils.dp2px(textView.getContext(), 1f);
            float drawableWidth = originalDrawable.getIntrinsicWidth();
            float drawableHeight = originalDrawable.getIntrinsicHeight();
            float maxWidth = DensityUtils.dp2px(textView.getContext(), 15);
            float dx = (drawableWidth - maxWidth - DensityUtils.dp2px(textView.getContext(), 6)) / 2 + maxWidth + paddingValue;
            int textSize = DensityUtils.dp2px(textView.getContext(), 10);
            TextDrawable textDrawable = new TextDrawable(text, dx, drawableHeight, textSize);
            Drawable[] layers = new Drawable[2];
            layers[0] = originalDrawable;
            layers[1] = textDrawable;
            LayerDrawable layerDrawable = new LayerDrawable(layers);

            return layerDrawable;
        }
        return originalDrawable;
    }

    /**
     * Scales every offset by height/40, so a 40 px tall span uses the base numbers unchanged.
     * Example with height 40 and width 120: scale is 1, dx = (120-50-16-4)/2+50+4 = 79, and the
     * text size is 22. This method reads the width field, so the caller must update width first.
     */
    private Drawable addTextLayerScaled(TextView textView, Drawable originalDrawable) {
        float scale = height / 40f;
        if (!TextUtils.isEmpty(text)) {
            float paddingValue = 4 * scale;
            float maxWidth = 50 * scale;
            float dx = (width - maxWidth - 16 * scale - paddingValue) / 2 + maxWidth + paddingValue;
            int textSize = (int) (scale * 22);
            TextDrawable textDrawable = new TextDrawable(text, dx, height, textSize);
            Drawable[] layers = new Drawable[2];
            layers[0] = originalDrawable;
            layers[1] = textDrawable;
            LayerDrawable layerDrawable = new LayerDrawable(layers);

            return layerDrawable;
        }
        return originalDrawable;
    }

    /**
     * Only an Activity context can report itself destroyed. Any other context counts as alive.
     */
    private boolean isActivityDestroyed(Context context) {
        // 仅检查 Activity 类型的 Context
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }

    private void loadImage() {
        // Skips the request if one is already pending, if there is no url, or if the TextView has
        // been collected.
        if (loading || TextUtils.isEmpty(url) || view.get() == null) {
            return ;
        }
        // Glide rejects requests tied to a destroyed Activity, so the span keeps its placeholder
        // instead.
        if (isActivityDestroyed(view.get().getContext())) {
            return;
        }
        try {
            loading = true;
            // Decodes at width x height with no transformation. submit() runs the request without
            // a view target, so only the listener sees the result.
            GlideApp.with(view.get())
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .dontTransform()
                    .override(width, height)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loading = false;
                            // Returning false leaves the failure to Glide's default handling. The
                            // placeholder stays in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loading = false;
                            TextView textView = view.get();
                            if (textView == null || resource == null) {
                                return true;
                            }
                            Drawable newDrawable = addTextLayer(textView, resource);
                            // Replacing the field is what makes draw and getSize use the loaded
                            // image. The new drawable needs bounds, so the next line gives it the
                            // constructor size.
                            AvatarImageSpan.this.drawable = newDrawable;
                            drawable.setBounds(0,0, width, height);
                            // postInvalidate only redraws, and it can be called from any thread.
                            // The bounds match the placeholder's, so the width that getSize
                            // reports stays the same.
                            textView.postInvalidate();
                            return true;
                        }
                    }).submit();
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    private void loadRoundedImage(int radius) {
        if (loading || TextUtils.isEmpty(url) || view.get() == null) {
            return ;
        }
        if (isActivityDestroyed(view.get().getContext())) {
            return;
        }
        try {
            loading = true;
            // dontTransform comes before transform, so the CenterCrop and RoundedCorners added
            // afterwards are the transformations applied. No disk cache strategy is set, so
            // Glide's default is used.
            GlideApp.with(view.get())
                    .asDrawable()
                    .dontAnimate()
                    .dontTransform()
                    .override(width, height)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loading = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loading = false;
                            TextView textView = view.get();
                            if (textView == null || resource == null) {
                                return true;
                            }
                            Drawable newDrawable = addTextLayer(textView, resource);
                            AvatarImageSpan.this.drawable = newDrawable;
                            drawable.setBounds(0, 0, width, height);
                            textView.postInvalidate();
                            return true;
                        }
                    }).submit();
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    private void loadTextImage() {
        if (loading || TextUtils.isEmpty(url) || view.get() == null) {
            return ;
        }
        if (isActivityDestroyed(view.get().getContext())) {
            return;
        }
        try {
            loading = true;
            // No override is set, so the image decodes at its source size. The span's width is not
            // known until the image's aspect ratio has been read.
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
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loading = false;
                            TextView textView = view.get();
                            if (textView == null || resource == null) {
                                return true;
                            }
                            // 获取 Drawable 的实际宽度和高度
                            float drawableWidth = resource.getIntrinsicWidth();
                            float drawableHeight = resource.getIntrinsicHeight();
                            // 根据 Drawable 的比例计算新的宽度，保持高度不变
                            width = (int) ((drawableWidth / drawableHeight) * height);
                            // Must come after the width update, because addTextLayerScaled centers
                            // the text using the new width.
                            Drawable newDrawable = addTextLayerScaled(textView, resource);
                            AvatarImageSpan.this.drawable = newDrawable;
                            drawable.setBounds(0,0, width, height);
                            textView.postInvalidate();
                            return true;
                        }
                    }).submit();
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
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
        // Aligns the drawable's bottom with the line bottom. ALIGN_BASELINE lifts it by the
        // descent, and ALIGN_BOTTOM centers it on the text instead. Example: y=100, ascent -30,
        // descent 10 and a 40 px drawable give (110+70)/2-20 = 70.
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
            // The span's advance is the drawable's right edge plus a 3 dp gap. A null drawable
            // takes no space.
            return rect.right + DensityUtils.dp2px(BasicConfig.INSTANCE.getAppContext(), 3f);
        } else {
            return 0;
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public AvatarImageSpan(Drawable drawable, TextView view, String url, int width, int height) {
        super(drawable);
        this.url = url;
        this.view = new WeakReference<>(view);
        this.width = width;
        this.height = height;
        this.drawable = drawable;
        // The placeholder gets the target size right away, so the line is measured correctly
        // before the image arrives.
        getDrawable().setBounds(0, 0, width, height);
        loadImage();
    }

    /**
     * radius is the corner radius in pixels that RoundedCorners uses.
     */
    public AvatarImageSpan(Drawable drawable, TextView view, String url, int width, int height, int radius) {
        super(drawable);
        this.url = url;
        this.view = new WeakReference<>(view);
        this.width = width;
        this.height = height;
        this.drawable = drawable;
        getDrawable().setBounds(0, 0, width, height);
        loadRoundedImage(radius);
    }

    public AvatarImageSpan(Drawable drawable, TextView view, String url, String text) {
        super(drawable);
        this.text = text;
        this.url = url;
        this.view = new WeakReference<>(view);
        // Fixes the height at 20 dp and sizes the width from the measured text at the scaled size
        // of 22. Example at density 2: the height is 40 and the scale is 1, so the width is
        // textWidth+54+16+10 = textWidth+80.
        this.height = DensityUtils.dp2px(view.getContext(), 20);
        float scale = height / 40f;
        Paint countPaint = new Paint();
        countPaint.setTextSize(22 * scale);
        float textWidth = countPaint.measureText(text);
        this.width = (int) (textWidth + 54 * scale + 16 * scale + 10);
        this.drawable = drawable;
        getDrawable().setBounds(0, 0, width, height);
        loadTextImage();
    }
}
