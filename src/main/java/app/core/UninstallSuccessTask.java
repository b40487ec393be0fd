/*
 * Runnable that tells a CoreRemoveTask's listener the removal succeeded, on whichever thread runs
 * it.
 */
package app.core;

public class UninstallSuccessTask implements Runnable {
    public final CoreRemoveTask callback;

    public UninstallSuccessTask(CoreRemoveTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onRemoveSuccess();
    }
}
