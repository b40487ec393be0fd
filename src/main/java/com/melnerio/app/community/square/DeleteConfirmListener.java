/*
 * Handles the OK button of the delete-confirmation dialog. It reads the dynamic at the stored
 * adapter position only when OK is pressed, asks DynamicModel to delete it by world id and dynamic
 * id, and passes the result to DeleteDynamicObserver.
 */
package com.melnerio.app.community.square;

import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.dialog3.CommonDialog;

class DeleteConfirmListener extends CommonDialog.CancelAdapter {
    final SquareDynamicFragment fragment;
    final int position;

    DeleteConfirmListener(SquareDynamicFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onOk() {
        WorldDynamicBean item = SquareDynamicFragment.getDynamicAdapter(fragment).getItem(position);
        if (item == null) {
            return;
        }
        // Bound to the fragment's view lifecycle, so the result is no longer delivered once the
        // view is destroyed.
        DynamicModel.get().delete(item.getWorldId(), item.getDynamicId())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DeleteDynamicObserver(this, item));

    }
}
