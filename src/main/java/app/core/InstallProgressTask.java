/*
 * Runnable that forwards a single install progress value to the listener held by a
 * CoreInstallTask, on whichever thread runs it.
 */
package app.core;

public class InstallProgressTask implements Runnable {
    public final CoreInstallTask listener;
    public final float progress;

    public InstallProgressTask(CoreInstallTask listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.listener.listener.onInstallProgress(progress);
    }
}
