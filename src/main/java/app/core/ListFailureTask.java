/*
 * A Runnable that hands one listing error to the loader listener's onListFailure when run.
 */
package app.core;

public class ListFailureTask implements Runnable {
    public final CoreListTask loader;
    public final Throwable error;

    public ListFailureTask(CoreListTask loader, Throwable error) {
        this.loader = loader;
        this.error = error;
    }

    @Override
    public void run() {
        loader.listener.onListFailure(error);
    }
}
