/*
 * No-op SVGA playback listener with all four callbacks empty, so a subclass overrides only those
 * it needs.
 */
package app.svga;

import com.opensource.svgaplayer.SVGACallback;

public class SvgaPlayCallback implements SVGACallback {
    @Override public void onStep(int frame, double percentage) {

    }

    @Override public void onPause() {

    }

    @Override public void onRepeat() {

    }

    @Override public void onFinished() {

    }
}
