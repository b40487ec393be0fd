/*
 * Implements every IAnimListener callback as a no-op, so it can be passed where a listener is
 * required, or subclassed to override only the callbacks needed; onVideoConfigReady always returns
 * true.
 */
package com.melnerio.app.ui.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

public class EmptyAnimListener implements IAnimListener {
    @Override
    public void onFailed(int i, @Nullable String str) {
    }

    @Override
    public void onVideoDestroy() {
    }

    @Override
    public void onVideoRender(int i, @Nullable AnimConfig animConfig) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public boolean onVideoConfigReady(@NonNull AnimConfig animConfig) {
        return true;
    }
}
