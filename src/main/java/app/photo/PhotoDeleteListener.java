/*
 * Dialog action that, when confirmed, deletes the photo at the stored position from the given
 * BigPhotoActivity; on cancel it passes itself to CancelListeners.
 */
package app.photo;

import com.melnerio.app.community.photo.BigPhotoActivity;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class PhotoDeleteListener implements CommonDialog.ActionListener {
    public final BigPhotoActivity activity;
    public final int position;

    public PhotoDeleteListener(BigPhotoActivity activity, int position) {
        this.activity = activity;
        this.position=position;
    }

    @Override
    public final void onOk() {
        // The position is fixed at construction, so it names the page chosen when the listener was
        // created.
        BigPhotoActivity.deleteAt(activity, position);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }

}
