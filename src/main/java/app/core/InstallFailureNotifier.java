/*
 * For a UserRemoveTask, calls its static removeFuture with its self field, then passes the error
 * to its listener's onFailure.
 */
package app.core;

public class InstallFailureNotifier implements Runnable {
    public final UserRemoveTask owner;
    public final Throwable      error;

    public InstallFailureNotifier(UserRemoveTask bubbleFragment, Throwable th) {
        this.owner = bubbleFragment;
        this.error = th;
    }

    @Override
    public void run() {
        UserRemoveTask.removeFuture(this.owner, this.owner.self);
        this.owner.listener.onFailure(this.error);
    }
}
