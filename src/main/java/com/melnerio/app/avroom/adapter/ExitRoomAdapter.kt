/*
 * Binds each HomeRoomInfo to a row with its avatar, tag image, online count and title. Both images
 * are loaded without animation.
 */
package com.melnerio.app.avroom.adapter

import app.image.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.utils.subAndReplaceDot

class ExitRoomAdapter : BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_exit_room) {
    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {
        ImageLoader2.loadUrlNoAnimation(mContext, item.avatar, helper.getView(R.id.iv_avatar))
        ImageLoader2.loadUrlNoAnimation(mContext, item.tagPict, helper.getView(R.id.iv_tag))
        // onlineNum is turned into a String so that setText takes it as text and does not take an
        // Int as a string resource id. The title is passed through subAndReplaceDot with 8.
        helper.setText(R.id.tv_online_num, item.onlineNum.toString())
            .setText(R.id.tv_title, item.title.subAndReplaceDot(8))
    }
}
