/*
 * Implements every IZegoMediaPlayerWithIndexCallback method as a no-op, so callers can subclass it
 * and override single events. Each callback carries the index of the player it refers to.
 */
package com.melnerio.core.manager.zego;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

public class ZegoMediaPlayerCallbackWrapper implements IZegoMediaPlayerWithIndexCallback {
    @Override
    public void onPlayStart(int index) {

    }

    @Override
    public void onPlayStop(int index) {

    }

    @Override
    public void onPlayPause(int index) {

    }

    @Override
    public void onPlayResume(int index) {

    }

    @Override
    public void onPlayError(int errorCode, int index) {

    }

    /**
     * ZegoEngineManager overrides this one to post a room event when the mixed track finishes;
     * calling super here does nothing.
     */
    @Override
    public void onPlayEnd(int index) {

    }

    @Override
    public void onBufferBegin(int index) {

    }

    @Override
    public void onBufferEnd(int index) {

    }

    @Override
    public void onReadEOF(int index) {

    }

    @Override
    public void onAudioBegin(int index) {

    }

    @Override
    public void onVideoBegin(int index) {

    }

    @Override
    public void onSnapshot(Bitmap image, int index) {

    }

    @Override
    public void onSeekComplete(int result, long current, int index) {

    }

    @Override
    public void onLoadComplete(int index) {

    }

    @Override
    public void onProcessInterval(long timeInMs, int index) {

    }
}
