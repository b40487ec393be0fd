/*
 * A Runnable that calls onInstallSuccess on the installer's listener when run.
 */
package app.core;

public class InstallSuccessTask implements Runnable {
    public final CoreInstallTask installer;

    public InstallSuccessTask(CoreInstallTask installer) {
        this.installer = installer;
    }

    @Override
    public void run() {
        installer.listener.onInstallSuccess();
    }
}
