/*
 * Static helpers that send image loads through the app's generated Glide API (GlideApp) into
 * ImageViews, View backgrounds, or an RxJava Single. Most URL-based loaders first rewrite URLs
 * that contain the image host marker: they append '?imageslim' when the URL has no '?', then a
 * '|imageView2/1/w/W/h/H' suffix carrying the wanted width and height. URLs without the marker
 * pass through unchanged. The rewritten string goes to a shared request builder such as
 * loadWithPlaceholder or loadCircleAvatar, which sets the placeholder, error drawable and
 * transforms. The class holds no fields, so separate calls share no state beyond Glide's own
 * caches.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.utils.LogUtils;

import java.io.File;

import com.quaratra.utils.DensityUtils;

public class ImageLoader2 {
    /**
     * An empty url returns without touching the view, so it keeps whatever it showed before.
     * Example: a host URL without '?' gets '?imageslim|imageView2/1/w/150/h/150' appended, while
     * one that already has '?' gets only the '|imageView2/1/w/150/h/150' part.
     */
    public static void loadCover(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(url);
        // This is a plain substring test, so the marker anywhere in the string, path or query,
        // triggers the rewrite.
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/150/h/150");
        }

        // The default cover serves as both the loading placeholder and the failure image.
        loadWithPlaceholder(context, stringBuffer.toString(), imageView, R.drawable.default_cover);
    }

    /**
     * There is no empty-url guard and no host rewrite. CenterCrop runs before RoundedCorners, so
     * the corners are cut from the cropped bitmap, and roundedCornerRadius is taken as pixels.
     * defaultResId is both placeholder and error drawable, and dontAnimate skips the crossfade.
     */
    public static void loadRounded(Context context, String url, ImageView imageView, int defaultResId, int roundedCornerRadius) {
        GlideApp.with(context.getApplicationContext()).load(url).dontAnimate().placeholder(defaultResId).
                transform(new CenterCrop(), new RoundedCorners(roundedCornerRadius))
                .error(defaultResId).into(imageView);
    }

    /**
     * Host URLs are rewritten with a 720x1280 suffix, and DiskCacheStrategy.ALL caches both the
     * source data and the transformed result. No placeholder or error drawable is configured.
     */
    public static void loadPoster(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder stringBuffer = new StringBuilder(url);
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/720/h/1280");
        }

        GlideApp.with(context.getApplicationContext())
                .load(stringBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * An empty url sets the error resource as the background at once. Otherwise round is converted
     * from dp to pixels for RoundedCorners, and the SimpleTarget copies the finished drawable onto
     * aim's background.
     */
    public static void loadBackground(Context context, String url, final View aim, int round, @DrawableRes int error) {
        if (StringUtil.isEmpty(url)) {
            aim.setBackgroundResource(error);
            return;
        }
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(context, round)))
                .placeholder(error)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        aim.setBackground(resource);
                    }
                });

    }


    /**
     * 加载圆角封面图片
     */
    public static void loadRoundedCover(Context context, String cover, ImageView imgView) {
        // Uses the same guard and rewrite as loadCover, with a 220x220 suffix. The corner radius
        // comes from the common_cover_round_size dimension, which getDimensionPixelOffset
        // truncates to whole pixels.
        if (StringUtil.isEmpty(cover)) {
            return;
        }
        StringBuilder stringBuffer = new StringBuilder(cover);
        if (cover.contains("img.imagehost.example")) {
            if (!cover.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/220/h/220");
        }
        GlideApp.with(context.getApplicationContext())
                .load(stringBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imgView);
    }

    /**
     * Shorthand for buildResizedUrl with 150, the same size that loadCover and loadThumbnail
     * append.
     */
    public static String buildThumbUrl(String url) {
        return buildResizedUrl(url, 150);
    }

    /**
     * Builds the URL string only and loads nothing: empty input yields "", and URLs without the
     * marker come back unchanged. Example: dimension 300 on a host URL without '?' appends
     * '?imageslim|imageView2/1/w/300/h/300'.
     */
    public static String buildResizedUrl(String url, int dimension) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(url);
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                buffer.append("?imageslim");
            }
            buffer.append("|imageView2/1/w/").append(dimension).append("/h/").append(dimension);
        }
        return buffer.toString();
    }

    /**
     * Turns Glide's callback target into Single events: a ready drawable becomes onSuccess, and a
     * failed or cleared load becomes onError. The request uses the caller's context, so it follows
     * that context's lifecycle. The throws clause lets the Single.create lambda call this method
     * directly.
     */
    private static void loadDrawableCallback(Context context, String url, final SingleEmitter emitter) throws Exception {
        GlideApp.with(context)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // Skips the error once the subscriber has disposed the Single.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("onLoadCleared"));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        emitter.onError(new Throwable("onLoadCleared"));
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A Single accepts one terminal event, so the emitter ignores any callback
                        // that arrives after this success.
                        emitter.onSuccess(resource);
                    }
                });

    }

    /**
     * Shows a circle-cropped avatar from the raw url, with the default avatar as placeholder and
     * error image. No size rewrite is applied.
     */
    public static void loadAvatar(Context context, String avatar, ImageView imageView) {
        loadCircleAvatar(context, avatar, imageView, R.drawable.default_avatar);
    }

    /**
     * Loads a 100x100-suffixed image as a plain square, not circle-cropped.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadSizedImage(context, url, imageView, false);
    }

    /**
     * Unlike loadCover, an empty url still changes the view: it shows the default avatar resource.
     * Host URLs get a 100x100 suffix. isCircleAvatar chooses loadCircleAvatar; otherwise the plain
     * placeholder loader is used.
     */
    public static void loadSizedImage(Context context, String url, ImageView imageView, boolean isCircleAvatar) {
        if (StringUtil.isEmpty(url)) {
            loadResourceImage(context, imageView, R.drawable.default_avatar);
            return;
        }
        StringBuilder stringBuffer = new StringBuilder(url);
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/100/h/100");
        }

        if (isCircleAvatar) {
            loadCircleAvatar(context, stringBuffer.toString(), imageView, R.drawable.default_avatar);
        } else {
            loadWithPlaceholder(context, stringBuffer.toString(), imageView, R.drawable.default_avatar);
        }
    }

    public static void loadAvatarUrl(String url, ImageView imageView) {
        loadAvatarUrlWithPlaceholder(url, imageView, R.drawable.default_avatar);
    }

    public static void loadAvatarUrlWithPlaceholder(String url, ImageView imageView, int placeholder) {
        loadUrlWithSize(url, imageView, placeholder, 150);
    }

    /**
     * Generic sized loader behind the avatar helpers. size fills both the width and the height of
     * the suffix, and the ImageView's own context is passed on to loadWithPlaceholder. Example:
     * the 250 variants append '|imageView2/1/w/250/h/250'.
     */
    public static void loadUrlWithSize(String url, ImageView imageView, int placeholder, int size) {
        StringBuilder stringBuffer = new StringBuilder(url);
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/").append(size).append("/h/").append(size);
        }
        loadWithPlaceholder(imageView.getContext(), stringBuffer.toString(), imageView, placeholder);
    }

    public static void loadAvatarUrl250(String url, ImageView imageView) {
        loadAvatarUrl250WithPlaceholder(url, imageView, R.drawable.default_avatar);
    }

    public static void loadAvatarUrl250WithPlaceholder(String url, ImageView imageView, int placeholder) {
        loadUrlWithSize(url, imageView, placeholder, 250);
    }


    /**
     * Loads the url without any rewrite, using the caller's context. The SimpleTarget copies the
     * ready drawable onto aim's background.
     */
    public static void loadBackgroundDrawable(Context context, String url, int defaultResId, final View aim) {
        GlideApp.with(context)
                .asDrawable()
                .load(url)
                .error(defaultResId)
                .placeholder(defaultResId)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        aim.setBackground(resource);
                    }

                });
    }

    /**
     * The banner rewrite uses a 660x220 suffix, a 3:1 shape, then centre-crops and applies the
     * shared cover corner radius. A placeholder is set but no error drawable.
     */
    public static void loadBanner(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/660/h/220");
        }

        GlideApp.with(context.getApplicationContext())
                .load(stringBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * Same 150x150 rewrite as loadCover, but it falls back to default avatar images. isCircle
     * selects circle cropping.
     */
    public static void loadThumbnail(Context context, String url, ImageView imageView, boolean isCircle) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer(url);
        if (url.contains("img.imagehost.example")) {
            if (!url.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/150/h/150");
        }

        if (isCircle) {
            loadCircleAvatar(context, stringBuffer.toString(), imageView, R.drawable.default_avatar);
        } else {
            loadWithPlaceholder(context, stringBuffer.toString(), imageView, R.drawable.default_avatar);
        }

    }

    /**
     * Both listener callbacks return true, which tells Glide the event is handled so it does not
     * update the target itself. The listener therefore puts the loaded drawable, or on failure the
     * default resource, on imageView by hand.
     */
    public static void loadCircleAvatar(Context context, String avatar, final ImageView imageView, final int defaultResId) {
        GlideApp.with(context.getApplicationContext())
                .load(avatar)
                .transform(new CircleCrop())
                .placeholder(defaultResId)
                .error(defaultResId)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageResource(defaultResId);
                        return true;
                    }
                }).into(imageView);


    }

    /**
     * The same resource is placeholder, error and content, so the view shows it at every stage of
     * the request.
     */
    public static void loadResourceImage(Context context, ImageView imgview, int resId) {
        GlideApp.with(context.getApplicationContext())
                .load(resId)
                .placeholder(resId)
                .error(resId)
                .into(imgview);
    }

    /**
     * Nothing loads until subscription, and each subscriber starts its own Glide request through
     * loadDrawableCallback.
     */
    public static Single<Drawable> loadDrawableSingle(Context context, final String url) {
        return Single.create(emitter -> loadDrawableCallback(context, url, emitter));
    }

    /**
     * Loads a local file with no placeholder, transform or rewrite; dontAnimate shows it without a
     * crossfade.
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        GlideApp.with(context.getApplicationContext())
                .load(file)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadUrlNoAnimation(Context context, String url, ImageView imageView) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Shared end point for several helpers: one resource covers both the loading placeholder and
     * the failure image.
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        GlideApp.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * sampling and radius go straight to BlurTransformation. An empty url returns without touching the view.
     */
    public static void loadTransformed(Context context, String url, ImageView imageView, int sampling, int radius) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Uses the caller's context rather than the application context, so the request follows
        // that context's lifecycle. BlurTransformation receives radius first, then sampling.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new jp.wasabeef.glide.transformations.BlurTransformation(radius, sampling))
                .into(imageView);
    }


    /**
     * 加载小缩略图
     */
    public static void loadTinyThumbnail(Context context, String photo, ImageView imgView) {
        if (StringUtil.isEmpty(photo)) {
            return;
        }

        // The 75x75 suffix matches the override below, so the server size and the decode size
        // agree.
        StringBuffer stringBuffer = new StringBuffer(photo);
        if (photo.contains("img.imagehost.example")) {
            if (!photo.contains("?")) {
                stringBuffer.append("?imageslim");
            }
            stringBuffer.append("|imageView2/1/w/75/h/75");
        }
        // Uses the application context, and DiskCacheStrategy.RESOURCE caches only the transformed
        // result, not the source data.
        GlideApp.with(context.getApplicationContext())
                .load(stringBuffer.toString())
                .dontTransform()
                .dontAnimate()
                .override(75, 75)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true stops Glide from setting the target itself, which is why
                        // the drawable is assigned here before any fade.
                        imgView.setImageDrawable(resource);
                        if (!isFirstResource) {
                            //非首次加载时淡入显示
                            imgView.setAlpha(0.0f);
                            imgView.animate().alpha(1.0f).setDuration(500).start();
                        }

                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide pass the failure on to the view target as
                        // usual.
                        return false;
                    }
                })
                .transforms(new jp.wasabeef.glide.transformations.BlurTransformation(1, 10))
                .into(imgView);
    }

    /**
     * No rewrite and no empty check. The caller's context binds the request to its lifecycle, and
     * the default cover is both placeholder and error image.
     */
    public static void loadCoverDefault(Context context, String cover, ImageView imgView) {
        GlideApp.with(context)
                .load(cover)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imgView);
    }

    /**
     * Applies RoundedCorners alone, with no CenterCrop step, using the shared cover radius and
     * full disk caching.
     */
    public static void loadRoundedDefault(Context context, String cover, ImageView imgView) {
        GlideApp.with(context)
                .load(cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imgView);
    }

    /**
     * Fetches the url as a raw Bitmap, builds a nine-patch drawable from it with NinePatchHelper
     * and sets that as the view background. GlideApp.with(view) ties the request to the view's
     * host lifecycle, and failures are only logged.
     */
    public static void loadNinePatchBackground(View view, String url) {
        GlideApp.with(view)
                .asBitmap().load(url)
                .into(new CustomTarget<Bitmap>() {
                    // Left empty, so the background set earlier stays when Glide clears the load.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogUtils.d("onLoadFailed");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            // If building the nine-patch throws, the stack trace is printed and
                            // the background is left unchanged.
                            NinePatchDrawable drawable = NinePatchHelper.createDrawable(view.getResources(), resource);
                            view.setBackground(drawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
