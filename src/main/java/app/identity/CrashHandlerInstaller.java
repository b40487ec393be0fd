/*
 * Saves the current default uncaught-exception handler, then installs whatever crashHandler holds
 * at call time.
 */
package app.identity;

public final class CrashHandlerInstaller {
    public Thread.UncaughtExceptionHandler previousHandler;
    public CrashReporter crashHandler;


    public final void install() {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
