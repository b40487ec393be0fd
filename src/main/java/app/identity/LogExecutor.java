/*
 * Runs log tasks one at a time on a single named worker thread, with a bounded queue and a
 * spill-over list for tasks that do not fit. submit hands a task to the executor. When the
 * 500-slot queue is full, the reject handler parks the task in a list capped at 200. A scheduler
 * thread moves one parked task back every second. The handler and the drain task share that list,
 * so both lock on it.
 */
package app.identity;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogExecutor {
    /**
     * Created eagerly when the class loads, so getInstance only builds a new one if this field has
     * become null.
     */
    private static LogExecutor instance = new LogExecutor();

    private final Queue<Runnable> queue;
    private final RejectedExecutionHandler rejectHandler;
    private final ThreadPoolExecutor executor;
    private final Runnable drainTask;
    private final ScheduledExecutorService scheduler;

    protected final ScheduledFuture<?> drainFuture;

    private LogExecutor() {
        queue = new LinkedList<>();
        // keeps rejected tasks for later, dropping the oldest once 200 are waiting
        rejectHandler = new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                synchronized (queue) {
                    if (queue.size() >= 200) {
                        queue.poll();
                    }
                    queue.offer(runnable);
                }
            }
        };
        // Core and maximum size are both 1, so tasks run one after another in the order the
        // executor accepts them, and the rest wait in the 500-slot queue.
        executor = new ThreadPoolExecutor(
                1,
                1,
                5000L,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(500),
                new ThreadFactory() {
                    @Override
                    public final Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "oss-android-log-thread");
                    }
                },
                rejectHandler);
        // hands one held-back task to the executor each second
        drainTask = new Runnable() {
            @Override
            public final void run() {
                Runnable next;
                synchronized (queue) {
                    next = queue.poll();
                }
                if (next != null) {
                    // If the queue is still full, execute rejects the task again and the handler
                    // puts it back at the tail of the list.
                    executor.execute(next);
                }
            }
        };
        scheduler = Executors.newScheduledThreadPool(1);
        // The first drain runs at once, then every 1000 ms, which moves at most one parked task
        // back each second.
        drainFuture =
                scheduler.scheduleAtFixedRate(drainTask, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    public static LogExecutor getInstance() {
        if (instance == null) {
            instance = new LogExecutor();
        }
        return instance;
    }

    public final void submit(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
