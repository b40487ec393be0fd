package app.identity;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.common.track.model.TrackLog;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes an uncaught crash as a track log to logPath (TrackFileSender sends it on the next start),
 * then hands it to the handler that was there before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final String logPath;
    /** The log file's encoding. */
    public final String logConfig = "UTF-8";
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashReporter(String logPath) {
        this.logPath = logPath;
    }

    public static String getLogPath(CrashReporter reporter) {
        return reporter.logPath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try (FileWriter out = new FileWriter(logPath)) {
            out.write(JSON.toJSONString(TrackLog.createSdkExceptionLog("crash", thread.getName(), android.util.Log.getStackTraceString(error))));
        } catch (IOException ignored) {
            // The crash still reaches the previous handler.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
