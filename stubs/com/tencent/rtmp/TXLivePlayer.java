// Stand-in for the Tencent TRTC SDK (com.tencent.rtmp, not served here): a live stream player. It takes
// rtmp and http(s) URLs; no stream server can be reached here, so its view stays empty.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView view;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /** 0 when the URL can be played, -1 otherwise. */
    public int startPlay(String url, int playType) {
        if (url == null || !(url.startsWith("rtmp://") || url.startsWith("http://") || url.startsWith("https://"))) {
            return -1;
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (clearLastFrame && view != null) {
            view.removeAllViews();
        }
        return 0;
    }
}
