/*
 * Dialog action listener for the treasure box screen: OK opens the key web page from the held
 * activity, and cancel passes this listener to CancelListeners.notifyCancel.
 */
package app.treasurebox.ui;

import com.melnerio.app.treasure_box.activity.TreasureBoxActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class TreasureBoxOkListener implements CommonDialog.ActionListener {
    public final TreasureBoxActivity activity;

    public TreasureBoxOkListener(TreasureBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        TreasureBoxActivity.openKeyWebPageFrom(activity);
    }
}
