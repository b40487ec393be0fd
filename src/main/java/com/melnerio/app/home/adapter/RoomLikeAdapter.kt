/*
 * Binds a favourite-room entry into the like card. It reads the room-prefixed fields roomAvatar,
 * roomName, roomOnlineNum and roomUid instead of avatar and uid. Tapping opens the room and logs a
 * favourite statistic. isValid switches the card between a normal look and a disabled look: the
 * online count is shown or removed, and the background and cover-frame drawables change.
 */
package com.melnerio.app.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.utils.TextUtils
import image.load
import image.loadWithoutAnimation

class RoomLikeAdapter : BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_room_like) {

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {

        val uImageRoom = helper.getView<ImageView>(R.id.iv_room_image)
        uImageRoom.load(item.roomAvatar)

        helper.setText(R.id.tv_online_number, "${item.roomOnlineNum}")
        helper.setText(R.id.tv_room_title, item.roomName)
        helper.setText(R.id.tv_id, "ID:${item.erbanNo}")
        helper.setVisible(R.id.tv_in_pk, item.isCrossPking)

        // setVisible hides the tag image as INVISIBLE, so it stays laid out when hidden.
        helper.setVisible(R.id.iv_room_tag, !TextUtils.isEmptyText(item.tagPict))
        val uImageRoomTag = helper.getView<ImageView>(R.id.iv_room_tag)
        uImageRoomTag.loadWithoutAnimation(item.tagPict)

        //麦位图
        val imageAvatar = arrayOf(
                helper.getView<ImageView>(R.id.iv_avatar_0),
                helper.getView<ImageView>(R.id.iv_avatar_1),
                helper.getView<ImageView>(R.id.iv_avatar_2),
                helper.getView<ImageView>(R.id.iv_avatar_3),
                helper.getView<ImageView>(R.id.iv_avatar_4))
        for (i in 0 until 5) {
            val avatar: String? = item.micUsers?.getOrNull(i)?.avatar
            imageAvatar[i].visibility = if (! (avatar.isNullOrBlank())) View.VISIBLE else View.GONE

            imageAvatar[i].load(avatar)
        }

        helper.itemView.setOnClickListener {
            AVRoomActivity.startRoom(mContext, item.roomUid)
            StatisticManager.Instance().onEvent("SCFJ_room_success", "成功进入收藏的房间")
        }

        // Both branches set all three properties. This way a recycled holder last bound to a valid
        // room does not keep that look when bound to an invalid one, and the reverse.
        if (item.isValid) {
            // setGone with true keeps the online count visible, and false removes it from the
            // layout.
            helper.setGone(R.id.tv_online_number, true)
            helper.setBackgroundRes(R.id.view_bg, R.drawable.bg_home_like_item)
            helper.setBackgroundRes(R.id.view_room_cover, R.drawable.bg_home_common_avatar)
        } else {
            helper.setGone(R.id.tv_online_number, false)
            helper.setBackgroundRes(R.id.view_bg, R.drawable.bg_home_like_item_disable)
            helper.setBackgroundRes(R.id.view_room_cover, R.drawable.bg_home_common_avatar_disable)
        }
    }
}
