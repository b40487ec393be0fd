/*
 * Binds each SuperAdminHall to an item_manage_room row showing its avatar and name.
 * ManageSuperAdminAdapter uses it as the horizontal room list inside each admin row.
 */
package com.melnerio.app.module_hall.hall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall

import app.image.ImageLoader2

class ManageRoomAdapter : BaseQuickAdapter<SuperAdminHall, BaseViewHolder>(R.layout.item_manage_room) {

    override fun convert(helper: BaseViewHolder, item: SuperAdminHall) {
        // The 5 dp corner radius is converted to pixels for the current screen, and default_cover
        // is passed along with the avatar URL.
        ImageLoader2.loadRounded(mContext, item.hallAvatar, helper.getView(R.id.iv_room_avatar), R.drawable.default_cover, ScreenUtil.dip2px(5f))
        helper.setText(R.id.tv_room_name, item.hallName)
    }

}
