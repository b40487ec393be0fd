/*
 * Handles a tap on a dynamic's like control. Items with a dynamic id of 0 are ignored; otherwise
 * the control is disabled and DynamicModel is asked for the opposite of the bean's current like
 * state, bound to the adapter's context through RxHelper. The reply goes to LikeResultObserver,
 * which re-enables the control and updates the row.
 */
package com.melnerio.app.ui.user.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.utils.net.RxHelper;

class LikeClickListener implements View.OnClickListener {
    final UserInfoDynamicAdapter adapter;
    final WorldDynamicBean bean;
    final LinearLayout layout;
    final BaseViewHolder holder;

    LikeClickListener(UserInfoDynamicAdapter adapter, WorldDynamicBean bean, LinearLayout layout, BaseViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.layout = layout;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (bean.getDynamicId() == 0) {
            return;
        }
        // Disabling the layout blocks repeat taps while the request is pending; LikeResultObserver
        // turns it back on.
        layout.setEnabled(false);
        // A bean not yet liked sends 1 and a liked one sends 0; the observer uses the same value
        // to move the count up or down.
        int likeValue = !bean.isLike() ? 1 : 0;
        DynamicModel.get()
                .like(UserInfoDynamicAdapter.getTopicId(this.adapter),
                        bean.getDynamicId(),
                        bean.getUid(),
                        likeValue,
                        1)
                .compose(RxHelper.bindContext(UserInfoDynamicAdapter.getAdapterContext(this.adapter)))
                .subscribe(new LikeResultObserver(this, likeValue));
    }
}
