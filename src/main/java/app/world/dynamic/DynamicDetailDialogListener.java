/*
 * Dialog callback for the post detail screen: OK calls DynamicDetailActivity.goBindPhoneFor with
 * the activity given at construction, and cancel behaviour comes from CommonDialog.CancelAdapter.
 */
package app.world.dynamic;

import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import app.dialog3.CommonDialog;

public final class DynamicDetailDialogListener extends CommonDialog.CancelAdapter {

    public final DynamicDetailActivity activity;

    public DynamicDetailDialogListener(DynamicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onOk() {
        DynamicDetailActivity.goBindPhoneFor(this.activity);
    }
}
