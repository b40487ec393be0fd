/*
 * Gives a static entry point that accepts an OkCancelDialog listener and ignores it.
 */
package com.melnerio.app.ui.widget.dialog;

public final class DialogCallbacks {

    public static void bindCallback(OkCancelDialog.OkCancelListener listener){
        // Intentionally does nothing.
    }
}
