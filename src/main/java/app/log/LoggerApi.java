/*
 * Logging operations: register filtering printers, log at info, debug, warn or error, log an
 * object, or set a one-shot tag for the next call.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LoggerApi {

    void addAdapter(@NonNull LogFilterPrinter adapter);


    void info(@NonNull String message, @Nullable Object... args);


    void logObject(@Nullable Object object);


    void debug(@NonNull String message, @Nullable Object... args);


    void warn(@NonNull String message, @Nullable Object... args);


    LoggerApi tag(@Nullable String tag);


    /**
     * Only this method takes a throwable, and the implementation appends its stack trace to the
     * message.
     */
    void error(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);


}
