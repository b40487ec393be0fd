package stack;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.melnerio.core.utils.ActivityUtil;

import java.lang.ref.WeakReference;

/**
 * The activity on top of the app's stack, when it stands over the screen the task runs from.
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager get() {
        return INSTANCE;
    }

    /**
     * The newest live activity, unless it is the task's root screen (then null).
     */
    @Nullable
    public WeakReference<Activity> getTopActivityRef() {
        Activity top = ActivityUtil.getTopActivity(null);
        return top == null || top.isTaskRoot() ? null : new WeakReference<>(top);
    }
}
