/*
 * A Runnable that reads the crash log at the owner's log path, parses it into a TrackLog, passes
 * it to RPTrack's f and then g, and deletes the file.
 */
package app.identity;

import util.LogFileReader;
import utils.LogJsonParser;

import com.alibaba.security.common.track.RPTrack;
import com.alibaba.security.common.track.model.TrackLog;

import java.io.File;

final class TrackFileSender implements Runnable {
    final CrashReporter owner;

    TrackFileSender(CrashReporter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String logPath = CrashReporter.getLogPath(this.owner);
            File file = new File(logPath);
            if (!file.exists()) {
                return;
            }
            // A missing or empty file means there is nothing to send, and it is left untouched.
            if (file.length() == 0) {
                return;
            }
            TrackLog trackLog = LogJsonParser.parse(LogFileReader.read(this.owner.logConfig, logPath, false), TrackLog.class, true);
            if (trackLog != null) {
                RPTrack.f(trackLog);
                RPTrack.g();
            }
            // The file is deleted even when parsing yields null. If any step throws earlier, the
            // exception is swallowed and the file stays on disk.
            file.delete();
        } catch (Exception e) {
        }
    }
}
