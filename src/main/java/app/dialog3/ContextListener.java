/*
 * ActionListener bound to a Context. OK passes that context to
 * TaskShortageDialogs.showTaskShortage, while Cancel goes to CancelListeners.notifyCancel, which
 * does nothing.
 */
package app.dialog3;

import android.content.Context;

public final class ContextListener implements CommonDialog.ActionListener {
    public final Context context;

    public ContextListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onOk() {
        TaskShortageDialogs.showTaskShortage(this.context);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
