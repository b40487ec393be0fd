/*
 * Static helpers for the logger with no state. The private constructor stops instances, and each
 * method works from its argument alone.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * The logger's small helpers: null checks, empty text, stack traces and printing any object.
 */
final class MicAvatarAdapter {
    private MicAvatarAdapter() {
    }

    @NonNull
    static <T> T checkNotNull(@Nullable T obj) {
        // Throws a NullPointerException with no message, so the caller gets only the stack trace.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    @NonNull
    static String getStackTraceString(@Nullable Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /** Arrays print their elements; null prints "null". */
    @NonNull
    static String objectToString(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // Wrapping the value in an Object[] lets deepToString handle every kind of array,
        // primitive or nested. For int[]{1, 2} it gives "[[1, 2]]".
        String wrapped = Arrays.deepToString(new Object[]{object});
        // Cutting the first and last characters removes the outer brackets the wrapper added, so
        // "[[1, 2]]" becomes "[1, 2]".
        return wrapped.substring(1, wrapped.length() - 1);
    }
}
