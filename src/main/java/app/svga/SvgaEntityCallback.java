package app.svga;

import com.opensource.svgaplayer.SVGAParser;

public class SvgaEntityCallback implements SVGAParser.ParseCompletion {
    /**
     * Does nothing. A subclass overrides onError when a failure must be handled.
     */
    @Override
    public void onError() {

    }
}
