/*
 * Printer that LoggerImpl asks through isLoggable before passing it each message.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogFilterPrinter {

    boolean isLoggable(int priority, @Nullable String tag);

    void log(int priority, @Nullable String tag, @NonNull String message);
}
