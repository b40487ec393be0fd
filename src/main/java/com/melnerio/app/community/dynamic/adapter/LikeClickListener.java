/*
 * Handles a tap on a post's like button. It disables the button, sends the toggled like state for
 * the post through DynamicModel, and hands the result to LikeResultObserver, which re-enables the
 * button and updates the count. The request is bound to the adapter's context via RxHelper, and
 * WorldDynamicAdapter's static accessors supply that context and the topic id.
 */
package com.melnerio.app.community.dynamic.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.utils.net.RxHelper;

class  LikeClickListener implements View.OnClickListener {

    final LinearLayout likeLayout;
    final WorldDynamicAdapter adapter;
    final WorldDynamicBean bean;
    final BaseViewHolder holder;

    LikeClickListener(WorldDynamicAdapter adapter, LinearLayout likeLayout, WorldDynamicBean item, BaseViewHolder helper) {
        this.likeLayout = likeLayout;
        this.adapter = adapter;
        bean = item;
        holder = helper;
    }

    @Override
    public void onClick(View v) {
        // Disabling blocks a second tap while the request is pending; LikeResultObserver
        // re-enables the button.
        likeLayout.setEnabled(false);
        // likeInt is 1 to like and 0 to unlike; for example, a post that is already liked sends 0.
        boolean isLike = !bean.isLike();
        int likeInt = isLike ? 1 : 0;
        DynamicModel.get().like(WorldDynamicAdapter.getTopicId(this.adapter), bean.getDynamicId(), bean.getUid(),
                likeInt, 1)
                .compose(RxHelper.bindContext(WorldDynamicAdapter.getAdapterContext(this.adapter)))
                .subscribe(new LikeResultObserver(this,likeInt));
    }
}
