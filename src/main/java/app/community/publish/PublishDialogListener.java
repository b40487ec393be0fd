package app.community.publish;

import com.melnerio.app.community.publish.view.PublishActivity;

import app.dialog3.CommonDialog;

/**
 * On OK, hands the held dialog to PublishActivity.gotoBindPhone; keeps no other state.
 */
public final class PublishDialogListener extends CommonDialog.CancelAdapter {

    public final CommonDialog dialog;

    public PublishDialogListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onOk() {
        PublishActivity.gotoBindPhone(dialog);
    }
}
