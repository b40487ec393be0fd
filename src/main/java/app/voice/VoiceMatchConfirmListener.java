/*
 * Confirm and cancel handler for a CommonDialog, bound to a VoiceMatchActivity. Confirming opens
 * the recording page through that activity. Cancelling passes this listener itself to
 * CancelListeners.notifyCancel.
 */
package app.voice;

import com.melnerio.app.audio.VoiceMatchActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class VoiceMatchConfirmListener implements CommonDialog.ActionListener {
    public final VoiceMatchActivity activity;

    public VoiceMatchConfirmListener(VoiceMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

    @Override
    public final void onOk() {
        VoiceMatchActivity.openRecordPageExternal(this.activity);
    }
}
