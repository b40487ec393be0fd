/*
 * Static data binding adapters that let layout XML set text, images, sizes, visibility and shaped
 * backgrounds on views. With requireAll false, Data Binding calls a method when any of its listed
 * attributes is present and passes default values (null, 0, false) for the others. Most images go
 * through ImageLoader2, and tag images use Glide directly.
 */
package com.melnerio.app.bindadapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.utils.StarUtils;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.DateUtils;
import com.melnerio.library.widget.IOSSwitchView;

import java.util.Date;

import app.image.ImageLoader2;

import com.quaratra.utils.DensityUtils;

public class ViewAdapter {
    /*
     * 日期时间显示
     */
    @BindingAdapter(value = "drawTime", requireAll = false)
    public static void setTime(TextView textView, String value) {
        // A null or unparseable value leaves time at 0, which hides the view; for example "abc"
        // hides it. Any non-zero number is formatted by DateUtils.
        long time = 0;
        try {
            time = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time == 0) {
            textView.setVisibility(View.GONE);
        } else {
            String d = DateUtils.formatTime(BasicConfig.INSTANCE.getAppContext(), time, true, false);
            textView.setVisibility(View.VISIBLE);
            textView.setText(d);
        }
    }

    /*
     * 图片加载
     */
    @BindingAdapter(value = "avatarUrl", requireAll = false)
    public static void setAvatarUrl(ImageView imageView, String url) {
        // Skips empty values and the literal text "null", leaving whatever image the view already
        // shows.
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            ImageLoader2.loadImage(imageView.getContext(), url, imageView);
        }
    }

    /**
     * 绑定头像 (显示圆形头像)
     */
    @BindingAdapter(value = "circleUrl", requireAll = false)
    public static void setCircleUrl(ImageView view, String url) {
        //加载圆形头像
        ImageLoader2.loadCircleAvatar(view.getContext(), url, view, R.drawable.default_avatar);
    }

    /**
     * 绑定图片 (显示圆角图)
     */
    @BindingAdapter(value = "roundUrl", requireAll = false)
    public static void setRoundUrl(ImageView view, String url) {
        // An empty url returns early and keeps the current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2.loadRoundedCover(view.getContext(), url, view);
    }

    /**
     * 绑定头像 (显示普通头像)
     */
    @BindingAdapter(value = "nomalUrl", requireAll = false)
    public static void setNomalUrl(ImageView view, String url) {
        // An empty url returns early here as well, with no placeholder applied.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2.loadUrlNoAnimation(view.getContext(), url, view);
    }

    /**
     * 绑定头像 (显示KTV圆角角图)
     */
    @BindingAdapter(value = "ktvRoundCover", requireAll = false)
    public static void setKtvRoundCover(ImageView view, String url) {
        // An empty url shows the default cover instead of leaving the previous image in place.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource( R.drawable.default_cover );
        }else {
            ImageLoader2.loadRoundedDefault(view.getContext(), url, view);
        }
    }


    /*
     * 布局宽度
     */
    @BindingAdapter(value = "android:layout_width", requireAll = false)
    public static void setLayoutWidth(View view, float width) {
        // The view must already have layout params. The float is truncated, so 12.7 becomes 12
        // pixels.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    /*
     * 布局高度
     */
    @BindingAdapter(value = "android:layout_height", requireAll = false)
    public static void setLayoutHeight(View view, float height) {
        // Works like the width adapter: the float is truncated and existing layout params are
        // required.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /*
     * 显示隐藏
     */
    @BindingAdapter(value = "visible", requireAll = false)
    public static void setAvatarUrl(View view, boolean visible) {
        // false gives GONE, so the hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /*
     * 设置IOS开关按钮
     */
    @BindingAdapter(value = "isOn", requireAll = false)
    public static void setIsOn(IOSSwitchView view, boolean isOn) {
        view.setOn(isOn);
    }

    /**
     * 选中状态
     */
    @BindingAdapter({"selected"})
    public static void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /*
     * 获取星座
     */
    @BindingAdapter(requireAll = false, value = "date")
    public static void setConstellation(TextView view, long currTime) {
        // currTime is taken as epoch milliseconds. When StarUtils returns null the view is hidden.
        Date currentTime = new Date(currTime);
        String tagDate = StarUtils.getConstellation(currentTime);
        if (tagDate == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(tagDate);
        }
    }


    /**
     * 圆角
     *
     * @param view               要设置背景的view
     * @param shape_color        背景颜色
     * @param shape_radius       圆角的大小，单位dp
     * @param shape_stroke_width 描边的宽度，单位dp
     * @param shape_stroke_color 描边的颜色
     */
    @BindingAdapter(value = {"shape_color", "shape_radius", "shape_stroke_width", "shape_stroke_color"}, requireAll = false)
    public static void setViewBackground(View view, @ColorInt int shape_color, int shape_radius, float shape_stroke_width, @ColorInt int shape_stroke_color) {
        // Builds a new drawable on each call instead of altering the existing background. Radius
        // and stroke width are converted from dp to pixels. An unset color arrives as 0, which is
        // fully transparent.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(shape_color);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(view.getContext(), shape_radius));
        // A stroke is added only for a positive width, so an unset width of 0 leaves no border.
        if (shape_stroke_width > 0) {
            try {
                gradientDrawable.setStroke(DensityUtils.dp2px(view.getContext(), shape_stroke_width), shape_stroke_color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setBackground(gradientDrawable);
    }

    /**
     * 圆角
     */
    @BindingAdapter(value = {"shape_color", "shape_radius"}, requireAll = false)
    public static void setViewBackgroundII(View view, @ColorInt int shape_color, int shape_radius) {
        // Uses the same fill and dp radius as setViewBackground, without a stroke.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(shape_color);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(view.getContext(), shape_radius));
        view.setBackground(gradientDrawable);
    }


    /**
     * Tag显示
     */
    @BindingAdapter(requireAll = false, value = {"imgUrl", "defaultImage", "isRound"}) //异步图片
    public static void setImgUrl(ImageView imageView, String path, Drawable drawable,boolean isflag) {
        // When isRound is true the image goes to ImageLoader2.loadBanner, and the sizing below is
        // skipped.
        if (isflag) {
            ImageLoader2.loadBanner(imageView.getContext(),path,imageView);
        }else {
            // An empty path loads the default tag mipmap. The given drawable is used as both
            // placeholder and error image.
            GlideApp.with(imageView.getContext())
                    .load(
                            TextUtils.isEmpty(path)
                                    ? R.mipmap.ic_tag_default
                                    : path)
                    .placeholder(drawable)
                    .error(drawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Scales the tag to the fixed height R.dimen.tag_height while keeping
                            // the image's aspect ratio. Example: a 120 by 40 image gives ratio
                            // 40/120 = 0.333, and with a 60 px tag height the width is round(60 /
                            // 0.333) = 180.
                            float ratio = (float) (resource.getIntrinsicHeight() + 0.0f) / (float) resource.getIntrinsicWidth();
                            int realWidth = Math.round(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height) / ratio);
                            int realHeight = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height);
                            // The ImageView's parent must be a RelativeLayout, or this cast fails.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = realWidth;
                            params.height = realHeight;
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(resource);
                            // Returning true tells Glide the resource is already handled, which is
                            // why it is set on the view just above.
                            return true;
                        }
                    })
                    .into(imageView);
        }

    }

}
