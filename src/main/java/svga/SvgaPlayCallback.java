package svga;

import com.opensource.svgaplayer.SVGACallback;

/**
 * An SVGA player listener whose steps all default to nothing; the end of the animation
 * (onFinished) also arrives as onPlayEnd.
 */
public abstract class SvgaPlayCallback implements SVGACallback {

    @Override
    public void onFinished() {
        onPlayEnd();
    }

    public void onPlayEnd() {
    }
}
