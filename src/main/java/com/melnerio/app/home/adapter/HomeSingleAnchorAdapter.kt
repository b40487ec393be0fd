/*
 * Binds the popular anchor grid: the room title, avatar, gender icon, and either an animated
 * cross-room PK badge or the room's tag picture. A click logs an event and then enters the room
 * through startRoomWithFrom with a from value of 1.
 */
package com.melnerio.app.home.adapter

import android.view.View
import android.widget.ImageView
import app.image.ImageLoader
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.utils.TextUtils
import com.opensource.svgaplayer.SVGAImageView

/**
 * 首页，人气主播
 *
 */
class HomeSingleAnchorAdapter :
    BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_home_single_anchor) {
    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {
        // A title that the project's TextUtils reports as empty is shown as an empty string.
        helper.setText(
            R.id.tv_room_name,
            if (!TextUtils.isEmptyText(item.title)) item.title else ""
        )
        // 主播头像
        ImageSizer.loadWithoutAnimation(helper.getView<ImageView>(R.id.iv_avatar), item.avatar)
        // 是否在跨房

        val ivPking = helper.getView<SVGAImageView>(R.id.iv_pking)
        val ivTag = helper.getView<ImageView>(R.id.iv_tag)
        // Exactly one of the two badge views is visible: the SVGA view while isCrossPking is true,
        // and the tag view otherwise. Only the visible one is loaded.
        ivPking.visibility =
            if (item.isCrossPking) View.VISIBLE else View.GONE
        ivTag.visibility = if (item.isCrossPking) View.GONE else View.VISIBLE
        if (item.isCrossPking) {
            ImageLoader.loadSvga(ivPking, "svga/single_room_pking.svga")
        } else {
            ImageLoader.loadWithRadius(ivTag, item.tagPict)
        }

        // 性别
        helper.setImageResource(
            R.id.iv_gender,
            if (item.gender == 1) R.drawable.ic_gender_male else R.drawable.ic_gender_female
        )

        helper.itemView.setOnClickListener {
            StatisticManager.Instance()
                .onEvent("RQZB_room_success", "人气主播进入房间成功")
            // 进房
            AVRoomActivity.startRoomWithFrom(mContext, item.uid, 1)
        }
    }
}
