/*
 * Runnable that ends a failed game install: it drops the gameId entries from the installer's
 * futures and tasks maps, then passes the error to the installer's listener.
 */
package app.core;

public class InstallFailureTask2 implements Runnable {
    public final PackageInstallTask installer;
    public final Throwable error;

    public InstallFailureTask2(PackageInstallTask installer, Throwable error) {
        this.installer = installer;
        this.error = error;
    }

    @Override
    public void run() {
        installer.futures.remove(installer.gameId);
        installer.tasks.remove(installer.gameId);
        // The listener receives the error itself.
        installer.listener.onInstallFailure(error);

    }
}
