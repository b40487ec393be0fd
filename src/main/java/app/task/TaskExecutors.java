/*
 * Keeps a single instance, built when the class initializes. It holds a background ExecutorService
 * and a lightweight Executor from ExecutorPools, plus an executor that runs work on the caller's
 * thread. Static getters hand out the first two.
 */
package app.task;

import app.task.impl.ExecutorPools;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors{

    private static final TaskExecutors INSTANCE = new TaskExecutors();
    private final ExecutorService backgroundExecutor;
    private final Executor immediateExecutor;
    private final Executor lightweightExecutor;

    private TaskExecutors(){
        this.backgroundExecutor = ExecutorPools.backgroundExecutor();
        this.immediateExecutor = new ImmediateExecutor();
        this.lightweightExecutor = ExecutorPools.lightweightExecutor();
    }

    static ExecutorService getBackgroundExecutor(){
        return INSTANCE.backgroundExecutor;
    }

    public static Executor getLightweightExecutor(){
        return INSTANCE.lightweightExecutor;
    }

    /**
     * execute runs the command synchronously, so any exception it throws reaches the caller of
     * execute.
     */
    static final class ImmediateExecutor implements Executor{
        @Override
        public final void execute(Runnable command){
            command.run();
        }
    }

}
