/*
 * Holds two separate static animation helpers that share no state. The first loads an avatar URL
 * as a circle-cropped bitmap through Glide and, on success or failure, posts back through rootView
 * to put either that bitmap or a bundled default avatar into an SVGA dynamic entity under forKey.
 * The second adds a temporary heart ImageView to a parent, moves and fades it from start to end
 * with keyframes, then removes it.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.application.XChatApplication;
import com.opensource.svgaplayer.SVGADynamicEntity;

import config.AnimationConfig;
import com.melnerio.core.utils.LogUtils;

public class ImageAnimUtils {

    /**
     * Returns without touching the layer when the URL or key is empty; otherwise the load is
     * asynchronous and the layer is filled only later, from one of the listener callbacks below.
     */
    public static void loadImageInto(View rootView, SVGADynamicEntity mTextLayer, String avatarUrl, String forKey) {
        if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(forKey)) {
            LogUtils.warn("addDynamicImage: url or forKey is null or empty");
            return;
        }
        // Uses the application context so the request is not bound to an activity's lifecycle;
        // submit() has no view target, so the bitmap reaches the layer only through the listener.
        GlideApp.with(XChatApplication.getInstance())
                .asBitmap()
                .circleCrop()
                .load(avatarUrl)
                .addListener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(
                            Bitmap resource,
                            Object model,
                            Target<Bitmap> target,
                            DataSource dataSource,
                            boolean isFirstResource
                    ) {
                        // Posting through rootView moves the update off Glide's callback thread
                        // and onto the view's message queue.
                        rootView.post(() -> setAvatarBitmap(mTextLayer, resource, forKey));
                        // Returning false leaves the resource to Glide's normal handling instead
                        // of marking the event as consumed.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Bitmap> target,
                            boolean isFirstResource
                    ) {
                        // On a failed load the key still gets an image, the bundled default
                        // avatar, so the animation slot does not stay empty.
                        rootView.post(() -> setDefaultAvatar(mTextLayer, rootView, forKey));
                        return false;
                    }

                    private static void setDefaultAvatar(SVGADynamicEntity mTextLayer, View rootView, String forKey) {
                        // 设置默认头像
                        mTextLayer.setDynamicImage(BitmapFactory.decodeResource(rootView.getResources(), R.drawable.default_avatar), forKey);
                    }

                    private static void setAvatarBitmap(SVGADynamicEntity mTextLayer, Bitmap resource, String forKey) {
                        // 设置加载的头像
                        mTextLayer.setDynamicImage(resource, forKey);
                    }
                }).submit();
    }

    /**
     * 桃心动画
     *
     * @param context 上下文对象
     * @param parent  父视图组
     * @param start   起始位置
     * @param end     结束位置
     */
    public static void playLikeAnimation(Context context, ViewGroup parent, Point start, Point end){
        // Any null argument makes the call a no-op.
        if (parent == null || context == null || start == null || end == null){
            return;
        }
        // The heart view is a fixed 80dp square.
        int width = ScreenUtil.dip2px(80);
        int height = ScreenUtil.dip2px(80);
        ImageView animatedView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The margins place the view's top-left corner at start inside parent, so every
        // translation below is an offset from start.
        params.leftMargin = start.x;
        params.topMargin = start.y;
        animatedView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        animatedView.setImageResource(R.drawable.ic_dating_like);
        parent.addView(animatedView, params);
        // The timeline splits into three phases: 0–20% pop-in at start, 20–80% travel, 80–100%
        // grow and fade at end. With start (100,200) and end (300,50), translationX goes from 0 to
        // 200 and translationY from 0 to -150 between fractions 0.2 and 0.8.
        Keyframe kf0X = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe kf1X = Keyframe.ofFloat(0.2f, 0.0f);
        Keyframe kf2X = Keyframe.ofFloat(0.8f, end.x - start.x);
        Keyframe kf3X = Keyframe.ofFloat(1.0f, end.x - start.x);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", kf0X, kf1X, kf2X, kf3X);
        Keyframe kf0Y = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe kf1Y = Keyframe.ofFloat(0.2f, 0.0f);
        Keyframe kf2Y = Keyframe.ofFloat(0.8f, end.y - start.y);
        Keyframe kf3Y = Keyframe.ofFloat(1.0f, end.y - start.y);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", kf0Y, kf1Y, kf2Y, kf3Y);
        // Scale grows from 0 to 1 in the first 20%, holds, then grows to 1.6 in the last 20%. X
        // and Y share these keyframes, so the heart scales evenly.
        Keyframe kfScale0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe kfScale1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kfScale2 = Keyframe.ofFloat(0.8f, 1.0f);
        Keyframe kfScale3 = Keyframe.ofFloat(1.0f, 1.6f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kfScale0, kfScale1, kfScale2, kfScale3);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kfScale0, kfScale1, kfScale2, kfScale3);
        // Alpha fades in, holds, then fades back to 0, so the view is already invisible when it is
        // removed.
        Keyframe kfAlpha0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe kfAlpha1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kfAlpha2 = Keyframe.ofFloat(0.8f, 1.0f);
        Keyframe kfAlpha3 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha", kfAlpha0, kfAlpha1, kfAlpha2, kfAlpha3);
        // One animator drives all five properties, so they share the same duration and fractions.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(animatedView, pvhX, pvhY, pvhScaleX, pvhScaleY, pvhAlpha);
        animator.setDuration(AnimationConfig.duration);
        animator.start();
        // On end, the view is detached from its current parent, so repeated calls do not leave
        // heart views behind.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) animatedView.getParent()).removeView(animatedView);
            }
        });
    }


}
