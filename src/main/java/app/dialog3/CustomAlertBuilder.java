/*
 * Thin subclass of AppCompat's AlertDialog.Builder that only forwards a context, and optionally a
 * theme, to the parent constructors.
 */
package app.dialog3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class CustomAlertBuilder extends AlertDialog.Builder {

    public CustomAlertBuilder(@NonNull Context context) {
        super(context);
    }

    public CustomAlertBuilder(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
