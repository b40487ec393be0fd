/*
 * Shows each SuperAdminHall as a row with its avatar, name, room id and a check icon. Taps on the
 * icon reach the adapter's child-click listener.
 */
package com.melnerio.app.module_hall.hall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall

import app.image.ImageLoader2

class ManageRoomSetAdapter : BaseQuickAdapter<SuperAdminHall, BaseViewHolder>(R.layout.item_manage_room_set) {

    override fun convert(helper: BaseViewHolder, item: SuperAdminHall) {
        ImageLoader2.loadAvatarUrl(item.hallAvatar, helper.getView(R.id.iv_avatar))
        // The check image only mirrors hasManage and the adapter never changes it, so whoever
        // handles the iv_check click must update the item and rebind the row before the icon
        // changes.
        helper.setText(R.id.tv_nickname, item.hallName)
                .setText(R.id.tv_id, item.hallRoomId)
                .setImageResource(R.id.iv_check, if (item.hasManage) R.mipmap.common_ic_checked else R.mipmap.common_ic_unchecked)
                .addOnClickListener(R.id.iv_check)
    }

}
