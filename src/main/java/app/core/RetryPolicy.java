package app.core;

import java.io.IOException;

/**
 * Decides whether a request that failed with this exception on its retryCount-th try goes again.
 */
public interface RetryPolicy {
    boolean shouldRetry(IOException exception, int retryCount);
}
