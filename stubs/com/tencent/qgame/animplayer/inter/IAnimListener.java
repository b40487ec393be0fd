// Stand-in for Tencent VAP 2.x (com.tencent.qgame.animplayer): what an AnimView tells while it plays.
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.AnimConfig;

public interface IAnimListener {
    /** false: don't play this video. */
    default boolean onVideoConfigReady(AnimConfig config) {
        return true;
    }

    void onVideoStart();

    void onVideoRender(int frameIndex, AnimConfig config);

    default void onVideoComplete() {
    }

    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);
}
