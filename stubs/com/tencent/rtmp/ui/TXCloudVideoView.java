// Stand-in for the Tencent TRTC SDK (com.tencent.rtmp, not served here): the view video is drawn into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
    }
}
