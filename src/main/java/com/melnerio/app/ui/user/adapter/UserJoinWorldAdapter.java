/*
 * Shows each joined world as a rounded icon with its name. Taps on the row's root layout are
 * registered as child clicks, so the adapter's item child click listener handles them rather than
 * this class.
 */
package com.melnerio.app.ui.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.RectRoundImageView;
import com.melnerio.core.user.bean.JoinWorldInfo;

import app.image.ImageSizer;

public class UserJoinWorldAdapter extends BaseQuickAdapter<JoinWorldInfo, BaseViewHolder> {
    public UserJoinWorldAdapter() {
        super(R.layout.item_user_join_world);
    }

    @Override
    protected void convert(BaseViewHolder holder, JoinWorldInfo joinWorldInfo) {
        RectRoundImageView imageView = holder.getView(R.id.rriv_user_join_world);
        ImageSizer.loadWithoutAnimation(imageView, joinWorldInfo.getIcon());
        holder.setText(R.id.tv_name_user_join_world, joinWorldInfo.getName());
        holder.addOnClickListener(R.id.ll_item_user_join_world);
    }
}
