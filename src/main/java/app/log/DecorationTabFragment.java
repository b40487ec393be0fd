package app.log;

import androidx.annotation.NonNull;

/**
 * Holds the LogWriter that DelegatingLogPrinter subclasses write through: logcat by default.
 */
final class DecorationTabFragment {
    private static final DecorationTabFragment INSTANCE = new DecorationTabFragment();

    private final LogPrinter logcat = new AndroidLogPrinter();
    private final LogWriter writer = logcat::log;

    private DecorationTabFragment() {
    }

    static DecorationTabFragment getInstance() {
        return INSTANCE;
    }

    @NonNull
    LogWriter getWriter() {
        return writer;
    }
}
