// Stand-in for Tencent VAP 2.x (com.tencent.qgame.animplayer): how an AnimView fits its video.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP,
}
