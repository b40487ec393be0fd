package launch;

import android.app.Activity;

import update.UpdateChecker;

/**
 * What the main screen checks each time it comes back: a newer app version, offered at most once
 * per run.
 */
public final class ResumeChecker {

    private ResumeChecker() {
    }

    public static void check(Activity activity) {
        UpdateChecker.check(activity, false);
    }
}
