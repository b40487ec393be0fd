/*
 * Sink that receives an already formatted message, a priority and a tag.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogWriter {

    void log(int priority, @Nullable String tag, @NonNull String message);

}
