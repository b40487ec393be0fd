/*
 * Binds a home room entry into the common room card. The card shows the cover, online count,
 * title, cross-PK badge, an optional tag image and tag text, a background chosen by row position,
 * and up to six mic-seat avatars. The adapter library hands convert a recycled holder on each
 * bind, so every view is set on each call and nothing from an earlier row remains.
 */
package com.melnerio.app.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.home.bean.HomeRoomInfo
import image.load
import image.loadWithoutAnimation

class RoomCommonAdapter : BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_room_common) {

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {


        val uImageRoom = helper.getView<ImageView>(R.id.iv_room_image)
        uImageRoom.load(item.avatar)

        helper.setText(R.id.tv_online_number, "${item.onlineNum}")
        helper.setText(R.id.tv_room_title, item.title)
        // setGone shows the badge when isCrossPking is true and removes it from the layout when it
        // is false.
        helper.setGone(R.id.tv_in_pk, item.isCrossPking)
        //标签
        helper.setGone(R.id.iv_room_tag, !TextUtils.isEmpty(item.tagPict))
        val uImageRoomTag = helper.getView<ImageView>(R.id.iv_room_tag)
        uImageRoomTag.loadWithoutAnimation(item.tagPict)
        //标签内容
        helper.setGone(R.id.tv_tag_content, !TextUtils.isEmpty(item.iconContent))
                .setText(R.id.tv_tag_content, item.iconContent)

        //背景
        val lookBg = helper.getView<View>(R.id.view_bg)
        // Backgrounds cycle every three rows. For example, layoutPosition 4 gives 4 % 3 = 1, which
        // selects bg_home_common_item1.
        when (helper.layoutPosition % 3) {
            0 -> lookBg.setBackgroundResource(R.drawable.bg_home_common_item0)
            1 -> lookBg.setBackgroundResource(R.drawable.bg_home_common_item1)
            else -> lookBg.setBackgroundResource(R.drawable.bg_home_common_item2)
        }

        //麦位图
        val imageAvatar = arrayOf(
                helper.getView<ImageView>(R.id.iv_avatar_0),
                helper.getView<ImageView>(R.id.iv_avatar_1),
                helper.getView<ImageView>(R.id.iv_avatar_2),
                helper.getView<ImageView>(R.id.iv_avatar_3),
                helper.getView<ImageView>(R.id.iv_avatar_4),
                helper.getView<ImageView>(R.id.iv_avatar_5)
        )
        // If micUsers is null or shorter than the slot index, getOrNull gives null and the slot is
        // hidden. A room with two mic users shows only slots 0 and 1.
        for (i in 0 until 6) {
            val avatar: String? = item.micUsers?.getOrNull(i)?.avatar
            imageAvatar[i].visibility = if (! (avatar.isNullOrBlank())) View.VISIBLE else View.GONE

            imageAvatar[i].load(avatar)
        }
    }
}
