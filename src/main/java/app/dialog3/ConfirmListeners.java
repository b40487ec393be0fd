/*
 * Static confirm hook that accepts a SimpleListener and does nothing.
 */
package app.dialog3;

public final class ConfirmListeners {

    public static void notifyConfirm(CommonDialog.SimpleListener listener) {
        // No-op.
    }
}
