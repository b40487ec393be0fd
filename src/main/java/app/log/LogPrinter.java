/*
 * Contract for writing one message with a priority and an optional tag.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogPrinter {

    void log(int priority, @Nullable String tag, @NonNull String message);
}
