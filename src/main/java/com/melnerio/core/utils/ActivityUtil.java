package com.melnerio.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quaratra.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks on activities: whether one can still show UI, which is on top, which are running; and
 * dimming an activity's window behind a popup. The running activities are tracked from the first
 * use on, through the application's lifecycle callbacks.
 */
public final class ActivityUtil {
    private static final List<Activity> STACK = new ArrayList<>();

    static {
        Application app = Utils.getApp();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    track(activity);
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    track(activity);
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    synchronized (STACK) {
                        STACK.remove(activity);
                    }
                }
            });
        }
    }

    private ActivityUtil() {
    }

    private static void track(Activity activity) {
        synchronized (STACK) {
            STACK.remove(activity);
            STACK.add(activity);
        }
    }

    /** The activity behind context, unwrapping ContextWrappers; null when there is none. */
    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Nullable
    public static Activity getActivity(@NonNull View view) {
        return getActivity(view.getContext());
    }

    /** False only for an activity (or a wrapper of one) that is finishing or destroyed. */
    public static boolean isValidContext(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = getActivity(context);
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        return activity != null && isValidContext(activity);
    }

    public static boolean isActivityValid(@Nullable Activity activity) {
        return isActivityAlive(activity);
    }

    /** An AppCompat dialog needs a live FragmentActivity to show on. */
    public static boolean isCanShowAppCompatDialog(@Nullable Context context) {
        return getActivity(context) instanceof FragmentActivity && isValidContext(context);
    }

    /** The most recently created or resumed activity still alive; context's activity if none is tracked. */
    @Nullable
    public static Activity getTopActivity(@Nullable Context context) {
        synchronized (STACK) {
            for (int i = STACK.size() - 1; i >= 0; i--) {
                if (isActivityAlive(STACK.get(i))) {
                    return STACK.get(i);
                }
            }
        }
        return getActivity(context);
    }

    public static boolean isTopActivity(@NonNull Activity activity) {
        return getTopActivity(activity) == activity;
    }

    /** Whether the top activity's class has the fully qualified name className. */
    public static boolean isTopActivity(@Nullable Context context, @NonNull String className) {
        Activity top = getTopActivity(context);
        return top != null && className.equals(top.getClass().getName());
    }

    /** Whether a live activity whose class has the simple name simpleName is tracked. */
    public static boolean isActivityRunning(@Nullable Context context, @NonNull String simpleName) {
        synchronized (STACK) {
            for (Activity activity : STACK) {
                if (simpleName.equals(activity.getClass().getSimpleName()) && isActivityAlive(activity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Dims the window of context's activity to alpha (0 to 1). */
    public static void addAlpha(@Nullable Context context, float alpha) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void removeAlpha(@Nullable Context context) {
        addAlpha(context, 1f);
    }
}
