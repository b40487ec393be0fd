package app.community.publish;

import com.melnerio.app.community.publish.view.PublishActivity;

import app.dialog3.CommonDialog;

/**
 * On OK, passes type as the position to PublishActivity.removeImageAt for the held activity.
 */
public final class PublishTypeDialogListener implements CommonDialog.ActionListener{
    public final PublishActivity activity;
    public final int type;

    public PublishTypeDialogListener(PublishActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onOk() {
        PublishActivity.removeImageAt(activity, type);
    }
}
