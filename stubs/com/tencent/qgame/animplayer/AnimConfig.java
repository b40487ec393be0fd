// Stand-in for Tencent VAP 2.x (com.tencent.qgame.animplayer): a VAP video's frame count, rate and size, read from its vapc box.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    private final int totalFrames;
    private final int fps;
    private final int width;
    private final int height;

    public AnimConfig(int totalFrames, int fps, int width, int height) {
        this.totalFrames = totalFrames;
        this.fps = fps;
        this.width = width;
        this.height = height;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
