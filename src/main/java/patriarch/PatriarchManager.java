package patriarch;

import android.app.Activity;

import com.melnerio.app.ui.patriarch.PatriarchModeDialog;

import java.lang.ref.WeakReference;

import app.util.AccountHelper;

/**
 * Youth (patriarch) mode on the main screen: after each login the youth-mode reminder is offered
 * once, outside youth mode; other popups wait while it is up or while youth mode is on.
 */
public class PatriarchManager {

    private static final PatriarchManager INSTANCE = new PatriarchManager();

    private PatriarchModeDialog reminder;
    private boolean reminded;

    public static PatriarchManager get() {
        return INSTANCE;
    }

    public void attach(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (reminded || activity == null || activity.isFinishing() || AccountHelper.isPmMode()) return;
        reminded = true;
        reminder = new PatriarchModeDialog(activity);
        reminder.show();
    }

    public boolean canShowDialog() {
        return !AccountHelper.isPmMode() && (reminder == null || !reminder.isShowing());
    }

    /**
     * On logout: the reminder goes away and is offered again after the next login.
     */
    public void reset() {
        if (reminder != null && reminder.isShowing()) {
            reminder.dismiss();
        }
        reminder = null;
        reminded = false;
    }
}
