/*
 * Binds the live tab's anchor room list: a cross-room PK animation or tag picture, the online
 * count, nickname, title, gender icon and a rounded room avatar. A click logs an event and then
 * opens the room by uid.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import androidx.core.view.isVisible
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.utils.TextUtils
import com.opensource.svgaplayer.SVGAImageView

/**
 * 直播tab，主播房间列表
 *
 */
class MoreSingleAnchorAdapter :
    BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_home_single_anchor_more) {

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {
        // 跨房 与 标签
        val ivPkingMore = helper.getView<SVGAImageView>(R.id.iv_pking)
        val ivCrossTagMore = helper.getView<ImageView>(R.id.iv_tag)
        ivPkingMore.isVisible = item.isCrossPking
        // The tag is shown only when tagPict is non-empty and the room is not in PK, so a PK room
        // hides the tag even when it has one.
        ivCrossTagMore.isVisible = (!TextUtils.isEmptyText(item.tagPict)) && (!item.isCrossPking)
        if (item.isCrossPking) {
            ImageLoader.loadSvga(ivPkingMore, "svga/single_room_pking.svga")
        } else {
            ImageLoader.loadWithRadius(ivCrossTagMore, item.tagPict)
        }
        // Joining with an empty string makes onlineNum a CharSequence, so the text overload is
        // used and not the one that takes a string resource id.
        helper.setText(R.id.tv_online_num, "" + item.onlineNum) // 在线人数
            .setText(R.id.tv_nickname, item.nick) // 昵称
            .setText(R.id.tv_room_name, item.title) // 房间标题
            .setImageResource(
                R.id.iv_gender,
                if (item.gender == 1) R.drawable.ic_gender_male else R.drawable.ic_gender_female
            ) // 性别图标

        // 房间头像
        val civAvatar = helper.getView<ImageView>(R.id.iv_room_avatar)
        // Rounded with radius 12, with default_cover passed as the drawable argument.
        ImageLoader.loadRounded(civAvatar, item.avatar, 12F, R.drawable.default_cover)
        helper.itemView.setOnClickListener {
            StatisticManager.Instance()
                .onEvent("ZB_TAB_room_success", "直播tab进入房间成功")
            // 进房
            AVRoomActivity.startRoom(mContext, item.uid)
        }
    }
}
