package netlog;

import android.util.Log;

/**
 * The network layer's log: ApiClient adds its HTTP body logging only while debug is on, and writes
 * each logged line through log.
 */
public class NetLogger {
    private static final String TAG = "NetLogger";

    public static boolean debug;

    public static void log(String format, Object... args) {
        if (debug) {
            Log.d(TAG, String.format(format, args));
        }
    }
}
