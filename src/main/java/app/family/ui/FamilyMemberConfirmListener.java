/*
 * Dialog action listener that, on confirmation, passes the stored activity and member to
 * FamilyMemberListActivity.onRemoveConfirmed, and on cancel reports itself to
 * CancelListeners.notifyCancel.
 */
package app.family.ui;

import com.melnerio.app.family.view.activity.FamilyMemberListActivity;
import com.melnerio.core.family.bean.FamilyMemberInfo;

import app.dialog3.CancelListeners;
import app.dialog3.CommonDialog;

public final class FamilyMemberConfirmListener implements CommonDialog.ActionListener {
    public final FamilyMemberListActivity activity;
    public final FamilyMemberInfo memberInfo;

    public FamilyMemberConfirmListener(FamilyMemberListActivity activity, FamilyMemberInfo memberInfo) {
        this.activity = activity;
        this.memberInfo = memberInfo;
    }

    @Override
    public final void onOk() {
        // Static call with the captured pair, so the listener keeps no other state.
        FamilyMemberListActivity.onRemoveConfirmed(activity, memberInfo);
    }

    @Override
    public void onCancel() {
        CancelListeners.notifyCancel(this);
    }
}
