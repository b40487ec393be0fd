// Stand-in for the ZEGO audio room SDK (com.zego, no Maven artifact): told how a media player (by its index) plays.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

public interface IZegoMediaPlayerWithIndexCallback {
    void onPlayStart(int index);

    void onPlayStop(int index);

    void onPlayPause(int index);

    void onPlayResume(int index);

    void onPlayError(int errorCode, int index);

    void onPlayEnd(int index);

    void onBufferBegin(int index);

    void onBufferEnd(int index);

    void onReadEOF(int index);

    void onAudioBegin(int index);

    void onVideoBegin(int index);

    void onSnapshot(Bitmap image, int index);

    void onSeekComplete(int result, long current, int index);

    void onLoadComplete(int index);

    void onProcessInterval(long timeInMs, int index);
}
