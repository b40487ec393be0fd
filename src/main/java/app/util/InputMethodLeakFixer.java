package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps the last focused views; when they belong to a closing activity
 * it would stay in memory. Those references are cleared as it closes.
 */
public final class InputMethodLeakFixer {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private InputMethodLeakFixer() {
    }

    public static void fixLeak(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // This platform keeps no such field.
            }
        }
    }
}
