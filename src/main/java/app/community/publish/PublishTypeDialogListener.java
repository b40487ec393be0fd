package app.community.publish;

import com.melnerio.app.community.publish.view.PublishActivity;

import app.dialog3.CommonDialog;

/**
 * On OK, passes type as the position to PublishActivity.removeImage of the held activity.
 */
public final class PublishTypeDialogListener extends CommonDialog.CancelAdapter {
    public final PublishActivity activity;
    public final int type;

    public PublishTypeDialogListener(PublishActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onOk() {
        activity.removeImage(type);
    }
}
