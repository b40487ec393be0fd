/*
 * A Runnable that passes one install error to the installer listener's onInstallFailure on
 * whichever thread runs it.
 */
package app.core;

public class InstallFailureTask implements Runnable {
    public final CoreInstallTask installer;
    public final Throwable error;

    public InstallFailureTask(CoreInstallTask installer, Throwable error) {
        this.installer = installer;
        this.error = error;
    }

    @Override
    public void run() {
        installer.listener.onInstallFailure(error);
    }
}
