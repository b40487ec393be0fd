package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nim.uikit.support.glide.GlideRequest;
import com.melnerio.app.R;

import com.quaratra.utils.DensityUtils;

/**
 * Glide loading with size parameters added to http URLs. A destroyed activity context is skipped
 * because Glide rejects loads for destroyed activities.
 */
public class ImageSizer {

    /**
     * Stays 100 until initDefaultSize runs, then becomes 50dp in pixels, e.g. 150 at density 3.
     */
    private static int defaultSize = 100;

    public static String buildSizedUrl(String url, int dimension) {
        return buildSizedUrlWithMode(url, false, dimension);
    }

    public static String buildSizedUrlWithMode(String url, boolean square, int dimension) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            if (!url.startsWith("http")) {
                return url;
            }
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?imageslim");
            }
            if (square) {
                builder.append("|imageView2/1/w/").append(dimension).append("/h/").append(dimension);
            } else {
                builder.append("|imageView2/2/w/").append(dimension);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    public static void initDefaultSize(Context context) {
        defaultSize = DensityUtils.dpToPx(context, 50.0);
    }

    /**
     * Non-Activity contexts are never treated as destroyed.
     */
    private static boolean isActivityDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void loadDefault(ImageView view, String url) {
        loadWithDefaults(view, url, defaultSize, true, false);
    }

    public static void loadWithCrop(ImageView view, String url, boolean noAnimation) {
        loadWithDefaults(view, url, defaultSize, true, noAnimation);
    }

    /**
     * A null view does nothing. A null or destroyed-activity context shows loadingDrawable and
     * starts no request. size <= 0 loads the url unchanged.
     */
    public static void loadGlide(Context context,
                                 final ImageView imageView,
                                 String url,
                                 int size,
                                 boolean square,
                                 int fallbackDrawable,
                                 int loadingDrawable,
                                 boolean noAnimation,
                                 RequestOptions extraOptions,
                                 BitmapTransformation... transformations) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            imageView.setImageResource(loadingDrawable);
            return;
        }

        if (isActivityDestroyed(context)) {
            imageView.setImageResource(loadingDrawable);
            return;
        }
        String sizedUrl = size > 0 ? buildSizedUrlWithMode(url, square, size) : url;
        GlideRequest<Drawable> request = GlideApp.with(context).load(sizedUrl);
        if (transformations != null && transformations.length > 0) {
            request = request.transforms(transformations);
        }
        // extraOptions comes after the transformations, and placeholder and error are set last, so
        // those two always win over values in extraOptions.
        if (extraOptions != null) {
            request = request.apply(extraOptions);
        }
        if (noAnimation) {
            request = request.dontAnimate();
        }
        request.placeholder(loadingDrawable)
                .error(fallbackDrawable)
                .into(imageView);
    }

    public static void loadWithoutAnimation(ImageView view, String url) {
        loadImageDefault(view, url, false);
    }

    public static void loadWithSize(ImageView imageView, String url, int size) {
        loadWithDefaults(imageView, url, size, false, false);
    }

    public static void loadWithOptions(final ImageView imageView,
                                       String url,
                                       int size,
                                       boolean square,
                                       int fallbackDrawable,
                                       int loadingDrawable,
                                       boolean noAnimation,
                                       RequestOptions extraOptions,
                                       BitmapTransformation... transformations) {
        if (imageView == null) {
            return;
        }
        loadGlide(imageView.getContext(), imageView, url, size, square, fallbackDrawable, loadingDrawable, noAnimation, extraOptions, transformations);
    }

    public static void loadWithDefaults(ImageView imageView,
                                        String url,
                                        int size,
                                        boolean square,
                                        boolean noAnimation) {
        loadWithOptions(imageView, url, size, square, R.drawable.default_cover, R.drawable.default_cover, noAnimation, null);
    }

    /**
     * Size -1 skips URL rewriting, so the url loads as given.
     */
    public static void loadImageDefault(ImageView view, String url, boolean noAnimation) {
        loadWithDefaults(view, url, -1, false, noAnimation);
    }
}
