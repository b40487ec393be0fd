/*
 * Holds one process-wide cached thread pool, built when the class loads; execute hands a task to
 * it, and getExecutor returns that same pool for callers that need futures.
 */
package com.melnerio.library.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work such as saving images.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
