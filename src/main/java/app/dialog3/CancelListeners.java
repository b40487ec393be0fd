/*
 * Static cancel hook that takes an ActionListener and ignores it.
 */
package app.dialog3;

public final class CancelListeners {

    public static void notifyCancel(CommonDialog.ActionListener listener) {
        // No-op.
    }

}
