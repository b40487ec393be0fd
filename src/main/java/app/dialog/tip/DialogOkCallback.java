/*
 * Adapts a tip dialog's buttons: OK calls TipDialogHelper.confirm with the listener, dialog and
 * type this object was built with, and cancel passes this object to CancelListeners.notifyCancel.
 */
package app.dialog.tip;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class DialogOkCallback implements CommonDialog.ActionListener {
    public final CommonDialog.ActionListener callback;
    public final CommonDialog dialog;
    public final int type;

    public DialogOkCallback(final CommonDialog.ActionListener callback, final CommonDialog dialog,
                            final int type) {
        this.callback = callback;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        TipDialogHelper.confirm(callback, dialog, type);
    }

}
