/*
 * Holds the Config that subclasses read to animate a heart. Config is filled once from the
 * HeartLayout attributes of a TypedArray.
 */
package heart;

import android.content.res.TypedArray;

import com.melnerio.app.R;

/**
 * Moves a floating heart from the bottom of its layout upwards; the layout's HeartLayout attributes
 * give the start point, spread and timing.
 */
public abstract class HeartAnimator {

    protected final Config config;

    public HeartAnimator(Config config) {
        this.config = config;
    }

    public static class Config {
        public int initX;
        public int initY;
        /**
         * Spread and travel distance, both in pixels like initX and initY.
         */
        public int xRand;
        public int animLength;
        public int animDuration;

        /**
         * Pixel values default to 0 and the duration to 3000 when an attribute is absent. The
         * array is not recycled here; that stays with the caller.
         */
        public static Config fromTypedArray(TypedArray typedArray) {
            Config config = new Config();
            config.initX = typedArray.getDimensionPixelOffset(R.styleable.HeartLayout_initX, 0);
            config.initY = typedArray.getDimensionPixelOffset(R.styleable.HeartLayout_initY, 0);
            config.xRand = typedArray.getDimensionPixelOffset(R.styleable.HeartLayout_xRand, 0);
            config.animLength = typedArray.getDimensionPixelOffset(R.styleable.HeartLayout_animLength, 0);
            config.animDuration = typedArray.getInteger(R.styleable.HeartLayout_anim_duration, 3000);
            return config;
        }
    }
}
