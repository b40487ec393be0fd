/*
 * Binds each HTeamInfo to a group row: the icon through ImageLoader2, the name, and a join button
 * shown only when isInChat is false.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;

import app.image.ImageLoader2;

public class GroupListAdapter extends BaseQuickAdapter<HTeamInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, HTeamInfo item) {
        ImageView icon = helper.getView(R.id.riv_group_image);
        ImageLoader2.loadAvatarUrl(item.getIcon(), icon);
        helper.setText(R.id.tv_group_name, item.getName());
        helper.setVisible(R.id.tv_join, !item.isInChat());
        // Registers the join button as a child click, so taps reach the adapter's item-child click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.tv_join);
    }

    protected GroupListAdapter() {
        super(0);
    }
}
