package app.identity;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.common.track.RPTrack;
import com.alibaba.security.common.track.model.TrackLog;

/**
 * The verification session's state: its settings, token and start time, and the track logs it
 * records (sent through RPTrack).
 */
public class BioMonitor {
    public Bundle settings = new Bundle();

    public static void initialize(Context context, String payload, Bundle settings) {
        SdkInstance sdk = SdkInstance.getInstance();
        sdk.context = context.getApplicationContext();
        sdk.payload = payload;
        sdk.settings = settings;
    }

    public static final class SdkInstance {
        private static final SdkInstance INSTANCE = new SdkInstance();
        public Context context;
        public String payload;
        public Bundle settings = new Bundle();
        public long startTime;
        public String verifyToken;

        public static SdkInstance getInstance() {
            return INSTANCE;
        }

        /** Whether the page runs in the UC web view ("ucWebView" setting) rather than the system one. */
        public boolean isUcWebViewEnabled() {
            return settings.getBoolean("ucWebView", false);
        }

        public void track(TrackLog log) {
            RPTrack.f(log);
        }

        /** Sends the logs tracked so far. */
        public void prepare() {
            RPTrack.g();
        }
    }

    public static final class Tracker {
        public static void prepare() {
            SdkInstance.getInstance().prepare();
        }
    }
}
