/*
 * Writes each message straight to the Android system log at the given priority. A null tag is
 * replaced with "NO_TAG", because the log call needs a tag.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        MicAvatarAdapter.checkNotNull(message);
        if (tag == null) {
            tag = "NO_TAG";
        }
        Log.println(priority, tag, message);
    }
}
