/*
 * Binds the pinned live room cards: a rounded room cover, the title and an optional recommend tag.
 * Each bind replaces the item view's click listener, so a recycled view opens the room of its
 * current item and then logs a click event keyed by erbanNo.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.room.bean.HomeLiveTopInfo
import com.melnerio.core.statistic.StatisticManager

/**
 * 首页，热门置顶更多直播
 *
 */
class HomeLiveTopAdapter :
    BaseQuickAdapter<HomeLiveTopInfo.SingleRoom, BaseViewHolder>(R.layout.item_home_live_top) {
    /**
     * The recommend tag is visible only when this flag and the item's isRecommend are both true.
     */
    private var showRecommendTag =
        false // 是否显示推荐标签

    override fun convert(helper: BaseViewHolder, item: HomeLiveTopInfo.SingleRoom) {

        // 房间图片
        val ivRoomImage = helper.getView<ImageView>(R.id.iv_room_image)
        ImageLoader.loadWithRadius(ivRoomImage, item.avatar)

        // 房间标题
        helper.setText(R.id.tv_room_title, item.title)

        // 推荐
        helper.setGone(R.id.iv_room_tag, item.isRecommend && showRecommendTag)

        helper.itemView.setOnClickListener {
            AVRoomActivity.startRoom(mContext, item.uid)
            StatisticManager.Instance().onEvent(
                "recent_card_click",
                "最近在看卡片点击",
                mapOf("room_id" to item.erbanNo.toString())
            )
        }
    }
}
