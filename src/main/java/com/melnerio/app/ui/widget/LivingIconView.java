/*
 * Plays a looping frame animation at a size taken from attributes, defaulting to 9 dp on each
 * side. The constructor loads the drawable and sets layout params. Playback starts on attach and
 * stops on detach. startAnimation and stopAnimation let callers control it in between; the running
 * and attached flags make startAnimation do nothing while the view is detached or already running.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melnerio.app.R;

import com.quaratra.utils.DensityUtils;

public class LivingIconView extends AppCompatImageView {
    private int color = Color.RED;

    private int iconWidth;
    private int iconHeight;

    private AnimationDrawable frameAnimation;
    private int frameResId;

    private volatile boolean running = false;
    private volatile boolean attached = false;

    public LivingIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        int defaultSize = DensityUtils.dp2px(context, 9.0);
        iconWidth = iconHeight = 0;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LivingIconView);

        // Attribute indexes: 2 is the frame resource, 1 the width and 0 the height; each falls
        // back to the default frame list or the 9 dp size.
        frameResId = a.getResourceId(2,
                R.drawable.living_icon_animation);
        iconWidth = (int) a.getDimension(1, defaultSize);
        iconHeight = (int) a.getDimension(0, defaultSize);

        a.recycle();

        initDrawable(context);

    }


    private void initDrawable(Context context) {
        // 通过逐帧动画的资源文件获得AnimationDrawable示例
        frameAnimation = (AnimationDrawable) context.getResources()
                .getDrawable(frameResId);
        // Not one-shot, so the frames loop until stop is called.
        frameAnimation.setOneShot(false);

        setImageDrawable(frameAnimation);

        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                iconWidth, iconHeight);

        setLayoutParams(params);
    }

    public void startAnimation() {
        if (!running && attached && frameAnimation != null) {
            running = true;
            frameAnimation.start();
        }
    }

    public void stopAnimation() {
        running = false;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // No attached check is needed here, since the flag was just set.
        if (!running && frameAnimation != null) {
            running = true;
            frameAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        // Cleared so the next attach or startAnimation call starts playback again.
        running = false;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
