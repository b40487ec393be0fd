/*
 * Binds each SimpleRoomInfo search result to a row showing the title, ID and avatar, plus a select
 * button whose label, color and enabled state follow the room's status.
 */
package com.melnerio.app.avroom.singleroompk

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import app.image.ImageLoader2
import com.melnerio.core.room.anotherroompk.SimpleRoomInfo
import com.melnerio.core.utils.subAndReplaceDot

class SingleRoomPKSearchAdapter :
    BaseQuickAdapter<SimpleRoomInfo, BaseViewHolder>(R.layout.item_single_room_pk_search) {

    override fun convert(helper: BaseViewHolder, item: SimpleRoomInfo) {
        helper.setText(R.id.tv_room_title, item.nick.subAndReplaceDot(7))
            .setText(R.id.tv_room_id, "ID:${item.erbanNo}")

        ImageLoader2.loadUrlNoAnimation(mContext, item.avatar, helper.getView(R.id.iv_avatar))
        // Sends avatar and select taps to the item child click listener that the search activity
        // installs, which tells them apart by view id.
        helper.addOnClickListener(R.id.iv_avatar, R.id.tv_select)

        val tvSelect = helper.getView<TextView>(R.id.tv_select)
        // Only a room that is valid and not already in a cross-room PK can be selected.
        tvSelect.isEnabled = !item.crossPking && item.valid

        // Order matters: validity is checked first, so a room that is both invalid and crossPking
        // is labelled offline rather than in PK.
        when {
            !item.valid -> {
                tvSelect.text = "离线"
                tvSelect.setTextColor(Color.parseColor("#80C6C6E9"))
            }
            item.crossPking -> {
                tvSelect.text = "PK中"
                tvSelect.setTextColor(Color.parseColor("#80C6C6E9"))
            }
            else -> {
                tvSelect.text = "选择"
                tvSelect.setTextColor(Color.WHITE)
            }
        }
    }
}
