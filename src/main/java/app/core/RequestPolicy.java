package app.core;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

/**
 * Decides whether a failed request is retried, and waits retryDelay milliseconds before each
 * retry.
 */
public class RequestPolicy implements RetryPolicy {

    public static final HashSet<Class<?>> retryableExceptions = new HashSet<>();

    static {
        // 重试异常
        retryableExceptions.add(UnknownHostException.class);
        retryableExceptions.add(SocketException.class);
    }

    /**
     * 取消异常
     */
    public static final HashSet<Class<?>> fatalExceptions = new HashSet<>();

    static {
        fatalExceptions.add(InterruptedIOException.class);
        fatalExceptions.add(SSLException.class);
    }

    /**
     * The maximum number of retry.
     */
    public final int maxRetries;

    /**
     * The retry delay in milliseconds.
     */
    public final int retryDelay;

    public RequestPolicy(int retries, int delay) {
        maxRetries = retries;
        retryDelay = delay;
    }

    @Override
    public boolean shouldRetry(IOException exception, int retryCount) {
        // The count check uses <=, so a count equal to maxRetries still retries. Any exception
        // outside the fatal set is retried, and a retryable match overrides a fatal one.
        final boolean shouldRetry = retryCount <= maxRetries &&
                (matchesAny(retryableExceptions, exception) || !matchesAny(fatalExceptions, exception));
        if (shouldRetry) {
            // wait before the next attempt
            SystemClock.sleep(retryDelay);
        } else {
            exception.printStackTrace();
        }

        return shouldRetry;
    }

    /**
     * Determines if the given {@link Throwable} is one of {@link Class} that
     * inherits from the given set.
     *
     * @param exceptions the set to be considered
     * @param throwable  the throwable
     * @return {@code true} if the given {@link Throwable} is one of {@link Class}
     * that inherits from the given set, {@code false} otherwise.
     */
    public boolean matchesAny(HashSet<Class<?>> exceptions, Throwable throwable) {
        // isInstance also matches subclasses, so a subclass of SocketException counts as
        // retryable.
        for (Class<?> exception : exceptions) {
            if (exception.isInstance(throwable)) {
                return true;
            }
        }

        return false;
    }
}
