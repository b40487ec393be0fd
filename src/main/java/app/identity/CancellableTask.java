/*
 * Pairs a pending future with its request task so that a caller can cancel the request through the
 * task's cancel handle.
 */
package app.identity;

import java.util.concurrent.Future;

/**
 * 任务
 */
public final class CancellableTask<T extends OssResult> {

    /**
     * 是否取消
     */
    private volatile boolean cancelled;
    /**
     * task
     */
    private OssRequestTask task;
    /**
     * future
     */
    private Future<T> future;

    /**
     * 创建
     * @param future future
     * @param task task
     * @return 任务
     */
    public static CancellableTask create(Future future, OssRequestTask task) {
        CancellableTask cancellableTask = new CancellableTask<>();
        cancellableTask.future = future;
        cancellableTask.task = task;
        return cancellableTask;
    }

    /**
     * 取消
     */
    public final void cancel() {
        cancelled = true;
        // The field is copied to a local so the null check and the call use the same reference.
        OssRequestTask task = this.task;
        if (task != null) {
            task.cancelHandle.cancel();
        }
    }
}
