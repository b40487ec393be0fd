/*
 * Static entry point to logging, backed by one LoggerImpl for the whole process. Each call
 * forwards to that instance, so adapters added here receive every later message. tag returns the
 * same instance, and the tag it sets applies to the next message logged on that thread. error
 * always passes a null throwable.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Logger2 {

    @NonNull
    private static LoggerApi printer = new LoggerImpl();

    private Logger2() {
    }


    /**
     * Adapters accumulate and are never removed, so adding the same one twice makes it print each
     * message twice.
     */
    public static void addAdapter(@NonNull LogFilterPrinter adapter) {
        printer.addAdapter(MicAvatarAdapter.checkNotNull(adapter));
    }

    public static void logObject(@Nullable Object object) {
        printer.logObject(object);
    }


    public static void debug(@NonNull String message, @Nullable Object... args) {
        printer.debug(message, args);
    }

    public static void error(@NonNull String message, @Nullable Object... args) {
        printer.error(null, message, args);
    }

    public static void warn(@NonNull String message, @Nullable Object... args) {
        printer.warn(message, args);
    }

    public static void info(@NonNull String message, @Nullable Object... args) {
        printer.info(message, args);
    }

    public static LoggerApi tag(@Nullable String tag) {
        return printer.tag(tag);
    }

}
