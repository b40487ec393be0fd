/*
 * Binds each HomeRoomInfo into one row of the item_common_search_empty list, showing its tag
 * image, online count, host nickname, room title, gender icon and rounded avatar. Tapping a row
 * opens that room through AVRoomActivity, using the item's uid.
 */
package com.melnerio.app.ui.search

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.utils.TextUtils
import common.loadImage
import common.loadRoundedImage

class CommonSearchEmptyAdapter : BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_common_search_empty) {

    override fun convert(helper: BaseViewHolder, data: HomeRoomInfo) {
        val ivTag: ImageView = helper.getView(R.id.iv_tag)
        // The tag view is hidden when tagPict is empty, but loadImage is still called, so an empty
        // tag only changes visibility.
        ivTag.visibility = if (TextUtils.isEmptyText(data.tagPict)) View.GONE else View.VISIBLE
        ivTag.loadImage(data.tagPict)
        // Only gender 1 gets the male icon; every other value, 0 included, falls to the female
        // icon.
        helper
            .setText(R.id.tv_online_num, data.onlineNum.toString())
            .setText(R.id.tv_nickname, data.nick)
            .setText(R.id.tv_room_name, data.title)
            .setImageResource(R.id.iv_gender, if (data.gender == 1) R.drawable.ic_gender_male else R.drawable.ic_gender_female)
        val ivAvatar: ImageView = helper.getView(R.id.iv_room_avatar)
        // Corners are rounded with a radius of 12f, and default_cover is passed as the fallback
        // drawable.
        ivAvatar.loadRoundedImage(data.avatar, 12f, R.drawable.default_cover)
        // The listener is set again on every bind, so a recycled row always opens the room it
        // currently shows rather than an earlier one.
        helper.itemView.setOnClickListener {
            enterRoom(this, data, it)
        }
    }

    private fun enterRoom(currentAdapter: CommonSearchEmptyAdapter, data: HomeRoomInfo, view: View) {
        AVRoomActivity.startRoom(currentAdapter.mContext, data.uid)
    }
}
