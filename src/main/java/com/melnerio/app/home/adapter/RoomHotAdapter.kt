/*
 * Binds the hot room list, which mixes room cards and banner rows in one adapter. Item types 1 and
 * 3 share the room card layout, and type 2 uses the banner layout. convert branches on itemType
 * the same way: banner rows go to BannerHelper and all other rows fill the room fields. Room cards
 * open the room by uid and log a statistic when tapped.
 */
package com.melnerio.app.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.home.helper.BannerHelper
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.utils.TextUtils
import image.load

class RoomHotAdapter : BaseMultiItemQuickAdapter<HomeRoomInfo, BaseViewHolder>(null) {
    init {
        // Item types are registered in init, before any data is bound, so the multi-type adapter
        // can pick a layout for each item.
        addItemType(1, R.layout.item_room_hot)
        addItemType(3, R.layout.item_room_hot)
        addItemType(2, R.layout.item_room_banner)
    }

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {
        // Only type 2 is treated as a banner. Types 1, 3 and any other value go to the room card
        // branch.
        if (item.itemType == 2) {
            val rollPager: RollPagerView = helper.getView(R.id.roll_view)
            BannerHelper.setBanner(rollPager, item.bannerVoList)
        } else {
            helper.itemView.setOnClickListener {
                AVRoomActivity.startRoom(mContext, item.uid)
                StatisticManager.Instance().onEvent("RM_room_success", "热门进入房间")
            }

            val imageBg: ImageView = helper.getView(R.id.iv_room_image)
            imageBg.load(item.avatar, 8f)


            helper.setText(
                R.id.tv_online_number, item.onlineNum.toString()
            )
            helper.setText(
                R.id.tv_room_title, item.title
            )

            helper.setText(
                R.id.tv_id,
                "ID:${item.erbanNo}"
            )
            // setVisible hides a view as INVISIBLE, so the PK badge and the tag image keep their
            // space in the card.
            helper.setVisible(R.id.tv_in_pk,item.isCrossPking)
            helper.setVisible(R.id.iv_room_tag,!TextUtils.isEmptyText(item.tagPict))
            //标签
            val uImageRoomTag = helper.getView<ImageView>(R.id.iv_room_tag)
            uImageRoomTag.load(item.tagPict)


            //麦位图
            val imageAvatar = arrayOf(
                helper.getView<ImageView>(R.id.iv_avatar_0),
                helper.getView<ImageView>(R.id.iv_avatar_1),
                helper.getView<ImageView>(R.id.iv_avatar_2),
                helper.getView<ImageView>(R.id.iv_avatar_3),
                helper.getView<ImageView>(R.id.iv_avatar_4)
            )
            // Up to five avatars are shown. A slot is hidden when it has no mic user or when that
            // user's avatar is blank.
            for (i in 0 until 5) {
                val avatar: String? = item.micUsers?.getOrNull(i)?.avatar
                imageAvatar[i].visibility = if (!(avatar.isNullOrBlank())) View.VISIBLE else View.GONE

                imageAvatar[i].load(avatar)
            }
        }

    }
}
