/*
 * Dialog callback for the room history screen. Confirming clears all history through
 * ClearAllAction for the held activity, and cancelling passes this listener to CancelListeners.
 */
package app.home.ui;

import com.melnerio.app.home.activity.RoomHistoryListActivity;
import com.melnerio.app.home.activity.ClearAllAction;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class RoomHistoryConfirmListener implements CommonDialog.ActionListener {

    public final RoomHistoryListActivity activity;

    public RoomHistoryConfirmListener(RoomHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        ClearAllAction.clearAll(activity);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
