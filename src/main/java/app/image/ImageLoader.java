/*
 * Static helpers that first drop any load for a null view or a finishing or destroyed activity,
 * then hand the rest to Glide, the SVGA parser or the VAP player. The rounded-corner variants
 * funnel into the four-argument load, which picks the crop and the fallback drawable from radius
 * and placeholder. SVGA and VAP both choose between network and assets by an "http" prefix.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melnerio.app.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The list and dialog screens' image helper: Glide loads with the app's placeholders (a round
 * avatar, rounded corners), SVGA animations from a URL or the assets, and VAP videos.
 */
public class ImageLoader {

    /**
     * Corner radius shared by loadWithRadius and loadRounded, turned into pixels for each display
     * by dp.
     */
    private static final float DEFAULT_RADIUS_DP = 8f;

    private ImageLoader() {
    }

    /**
     * True when the context's activity is gone, so nothing should be loaded for it.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Context base = context;
        // Walks down through wrapper contexts, such as a themed wrapper, until it reaches an
        // Activity or a context that is not a wrapper.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // An application or other non-activity context has no screen to end, so loads for it go
        // ahead.
        return false;
    }

    private static boolean canLoad(ImageView view) {
        return view != null && !isContextDestroyed(view.getContext());
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.75 is 8.75, plus 0.5 is 9.25, which the
        // cast cuts to 9.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void load(ImageView view, @Nullable String url) {
        if (!canLoad(view)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * radius in dp (0 for square corners); placeholder 0 for none.
     */
    public static void load(ImageView view, @Nullable String url, float radius, int placeholder) {
        if (!canLoad(view)) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped,
        // view-filling image; a radius of 0 or less skips both transforms.
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dp(view.getContext(), radius)))
                : new RequestOptions();
        if (placeholder != 0) {
            // The same drawable shows while loading and again if the load fails.
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    public static void loadImage(ImageView view, @Nullable String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, @Nullable String url, float radius) {
        load(view, url, radius, 0);
    }

    public static void loadAvatar(ImageView view, @Nullable String url) {
        if (!canLoad(view)) {
            return;
        }
        // CircleCrop clips the picture to a circle, and default_avatar fills in while loading and
        // on failure.
        Glide.with(view).load(url)
                .apply(new RequestOptions().transform(new CircleCrop())
                        .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar))
                .into(view);
    }

    public static void loadWithRadius(ImageView view, @Nullable String url) {
        load(view, url, DEFAULT_RADIUS_DP, 0);
    }

    /**
     * Like loadWithRadius, but with default_cover while loading and on failure.
     */
    public static void loadRounded(ImageView view, @Nullable String url) {
        load(view, url, DEFAULT_RADIUS_DP, R.drawable.default_cover);
    }

    public static void loadRounded(ImageView view, @Nullable String url, float radius, int placeholder) {
        load(view, url, radius, placeholder);
    }

    public static void loadCornerImage(ImageView view, @Nullable String url, float radius) {
        load(view, url, radius, R.drawable.default_cover);
    }

    /**
     * Plays an SVGA animation: a URL (http/https) or a path under the assets
     * ("svga/home_living.svga"). A failed parse leaves the view as it was.
     */
    public static void loadSvga(SVGAImageView view, @Nullable String path) {
        if (view == null || TextUtils.isEmpty(path) || isContextDestroyed(view.getContext())) {
            return;
        }
        // Both branches below report through this one completion; on success the view gets the
        // parsed entity and starts playing.
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
        SVGAParser parser = new SVGAParser(view.getContext());
        // Any path starting with "http" goes to the network, so "https" does too; everything else
        // is read as an asset path.
        if (path.startsWith("http")) {
            try {
                parser.decodeFromURL(new URL(path), completion);
            } catch (MalformedURLException e) {
                // A string that starts with "http" but is no valid URL takes the same silent path
                // as a failed parse.
                completion.onError();
            }
        } else {
            parser.decodeFromAssets(path, completion);
        }
    }

    /**
     * Plays a VAP video once: a URL is downloaded through Glide's cache first, any other path is
     * read from the assets.
     */
    public static void playVap(AnimView view, @Nullable String url) {
        if (view == null || TextUtils.isEmpty(url) || isContextDestroyed(view.getContext())) {
            return;
        }
        // Anything that is not a URL plays straight from the assets, without Glide.
        if (!url.startsWith("http")) {
            view.startPlay(view.getContext().getAssets(), url);
            return;
        }
        // Glide.with(view) ties the download to the view's activity or fragment, so it is cleared
        // when that is destroyed; a failed download has no handler here and nothing plays.
        Glide.with(view).asFile().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                view.startPlay(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadAnim(AnimView view, @Nullable String url) {
        playVap(view, url);
    }
}
