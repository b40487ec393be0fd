/*
 * Base printer that forwards every message, unchanged, to a writer fetched once at construction
 * from DecorationTabFragment's instance. Subclasses supply isLoggable.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DelegatingLogPrinter implements LogFilterPrinter {


    @NonNull
    private final LogWriter writer;

    public DelegatingLogPrinter() {
        writer = DecorationTabFragment.getInstance().getWriter();
    }


    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        writer.log(priority, tag, message);
    }

}
