/*
 * Binds each SimpleRoomInfo into a search row: shortened title, ID text and avatar, plus a
 * check-box state read from item.checked, which RoomPKSearchActivity maintains.
 */
package com.melnerio.app.avroom.anotherroompk

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.anotherroompk.SimpleRoomInfo
import com.melnerio.core.utils.subAndReplaceDot
import app.image.ImageLoader2

class RoomPKSearchAdapter : BaseQuickAdapter<SimpleRoomInfo, BaseViewHolder>(R.layout.item_room_pk_search) {
    override fun convert(helper: BaseViewHolder, item: SimpleRoomInfo) {
        helper.setText(R.id.tv_room_title, item.title.subAndReplaceDot(7))
            .setText(R.id.tv_room_id, "ID:${item.erbanNo}")
            .setChecked(R.id.check_box, item.checked)

        ImageLoader2.loadUrlNoAnimation(
            mContext,
            item.avatar,
            helper.getView(R.id.iv_avatar)
        )
        // Sends avatar and check-box taps to the activity's item-child click listener.
        helper.addOnClickListener(R.id.iv_avatar, R.id.check_box)
    }
}
