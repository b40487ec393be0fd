// Stand-in for SVGAPlayer-Android 2.6 (com.opensource.svgaplayer): a parsed movie's size and timing.
package com.opensource.svgaplayer;

/**
 * Holds only size and timing, whereas the library's entity also holds sprites, images and audio.
 */
public class SVGAVideoEntity {
    private final double width;
    private final double height;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(double width, double height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
