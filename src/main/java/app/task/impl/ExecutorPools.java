package app.task.impl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pools tasks run on: a cached pool for blocking work and a single thread for short
 * jobs.
 */
public final class ExecutorPools {
    private static final Executor LIGHTWEIGHT_EXECUTOR = Executors.newSingleThreadExecutor();

    private ExecutorPools() {
    }

    public static ExecutorService backgroundExecutor() {
        return Executors.newCachedThreadPool();
    }

    public static Executor lightweightExecutor() {
        return LIGHTWEIGHT_EXECUTOR;
    }
}
