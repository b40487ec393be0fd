/*
 * Runnable that, when run, reports the stored error through onFailure on the cleaner's listener
 * field.
 */
package app.core;

public class FailureTask implements Runnable {
    public final ExpiredFileCleaner listener;
    public final Throwable error;

    public FailureTask(ExpiredFileCleaner listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.listener.onFailure(this.error);
    }
}
