/*
 * Binds each GameInfo to a cover image with rounded corners of 12f and sets the row's selected
 * state from isSelect. A changed isSelect shows only after that row is bound again.
 */
package com.melnerio.app.avroom.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.game.GameInfo

class CreateRoomGameAdapter : BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.item_room_create_game) {
    override fun convert(helper: BaseViewHolder, item: GameInfo) {
        val view = helper.getView<ImageView>(R.id.iv_cover)
        ImageLoader.loadCornerImage(view, item.pic, 12f)
        helper.itemView.isSelected = item.isSelect
    }
}
