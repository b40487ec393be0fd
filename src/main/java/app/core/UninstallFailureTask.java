/*
 * Runnable that hands a removal error to the listener of the given CoreRemoveTask, on whichever
 * thread runs it.
 */
package app.core;

public class UninstallFailureTask implements Runnable {
    public final CoreRemoveTask callback;
    public final Throwable error;

    public UninstallFailureTask(CoreRemoveTask callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.listener.onRemoveFailure(error);
    }
}
