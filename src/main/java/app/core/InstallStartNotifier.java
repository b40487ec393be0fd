/*
 * Posted first by CoreInstallTask.run, so the listener's onInstallStart runs on the main thread
 * before other notices.
 */
package app.core;

public class InstallStartNotifier implements Runnable {
    public final CoreInstallTask installTask;

    public InstallStartNotifier(CoreInstallTask coreInstallTask) {
        this.installTask = coreInstallTask;
    }

    @Override
    public void run() {
        this.installTask.listener.onInstallStart();
    }
}
