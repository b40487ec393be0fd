// Stand-in for SVGAPlayer-Android 2.6 (com.opensource.svgaplayer): what an SVGAImageView tells while it plays.
package com.opensource.svgaplayer;

/** Every step has an empty default, so a listener overrides only the ones it needs. */
public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
