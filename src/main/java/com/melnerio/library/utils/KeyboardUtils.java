package com.melnerio.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows, hides and toggles the soft keyboard, and reports when it opens or closes over an activity.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Called with true when the soft keyboard opens and with false when it closes. */
    public interface KeyboardListener {
        void onKeyboardChange(boolean hasKeyboard);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideKeyboardFor(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** Hides the keyboard from the focused view of context's activity, if any. */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            hideSoftInput(context, focus != null ? focus : ((Activity) context).getWindow().getDecorView());
        }
    }

    /** Focuses view and opens the keyboard for it. */
    public static void showKeyboardFor(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Watches the activity's content: when the visible part shrinks by more than a quarter of its
     * height the keyboard counts as open, and when it grows back as closed.
     */
    public static void setKeyboardListener(Activity activity, KeyboardListener listener) {
        View content = activity.findViewById(android.R.id.content);
        boolean[] open = {false};
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int height = content.getRootView().getHeight();
            boolean nowOpen = height > 0 && height - visible.bottom > height / 4;
            if (nowOpen != open[0]) {
                open[0] = nowOpen;
                listener.onKeyboardChange(nowOpen);
            }
        });
    }
}
