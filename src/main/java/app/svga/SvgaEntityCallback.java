/*
 * Empty SVGA parse listener, letting a subclass override only onComplete or onError as it needs.
 */
package app.svga;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgaEntityCallback implements SVGAParser.ParseCompletion {
    @Override
    public void onComplete(SVGAVideoEntity videoItem) {

    }

    @Override
    public void onError() {

    }
}
