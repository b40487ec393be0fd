// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): the view a user's video is drawn in.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int uid;
}
