/*
 * Formats each message and sends it to every registered LogFilterPrinter whose isLoggable accepts
 * the priority and tag. A tag set through tag() is held per thread and used by only the next
 * message on that thread. Formatting and dispatch are synchronized, so adapters see one message at
 * a time.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class LoggerImpl implements LoggerApi {

    private final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    private final List<LogFilterPrinter> adapters = new ArrayList<>();

    LoggerImpl() {
    }

    @NonNull
    private String formatMessage(@NonNull String message, @Nullable Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    @Nullable
    private String popTag() {
        String tag = tagHolder.get();
        if (tag != null) {
            tagHolder.remove();
            return tag;
        }
        return null;
    }

    private synchronized void logMessage(int priority, @Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        MicAvatarAdapter.checkNotNull(message);
        String tag = popTag();
        message = formatMessage(message, args);
        dispatchToAdapters(priority, tag, message, throwable);
    }

    @Override
    public void addAdapter(@NonNull LogFilterPrinter adapter) {
        adapters.add(MicAvatarAdapter.checkNotNull(adapter));
    }

    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        logMessage(Log.INFO, null, message, args);
    }

    @Override
    public void logObject(@Nullable Object object) {

        // No arguments are passed, so the object's string form is never treated as a format
        // pattern.
        logMessage(Log.DEBUG, null, MicAvatarAdapter.objectToString(object));

    }

    @Override
    public void debug(@NonNull String message, @Nullable Object... args) {
        logMessage(Log.DEBUG, null, message, args);
    }

    @Override
    public void warn(@NonNull String message, @Nullable Object... args) {
        logMessage(Log.WARN, null, message, args);
    }

    @Override
    public LoggerApi tag(@Nullable String tag) {
        // A null tag leaves any tag already pending on this thread in place.
        if (tag != null) {
            tagHolder.set(tag);
        }
        return this;
    }

    @Override
    public void error(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        logMessage(Log.ERROR, throwable, message, args);
    }

    public synchronized void dispatchToAdapters(int priority, @Nullable String tag,
                                                @Nullable String message, @Nullable Throwable throwable) {
        // With a throwable, its stack trace is appended after " : ". For example, message "save
        // failed" becomes "save failed : " followed by the trace.
        if (throwable != null && message != null) {
            message += " : " + MicAvatarAdapter.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = MicAvatarAdapter.getStackTraceString(throwable);
        }
        // An empty or null message is replaced with a placeholder, so adapters never receive an
        // empty message.
        if (MicAvatarAdapter.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        // Adapters are visited in the order they were added, and each one filters on its own.
        for (final LogFilterPrinter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
}
