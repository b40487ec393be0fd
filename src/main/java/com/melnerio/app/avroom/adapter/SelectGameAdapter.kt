/*
 * Binds each GameInfo to a row that shows only its name in tv_name. Unlike CreateRoomGameAdapter,
 * it does not set a selected state.
 */
package com.melnerio.app.avroom.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.game.GameInfo

class SelectGameAdapter : BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.item_room_select_game) {
    override fun convert(helper: BaseViewHolder, item: GameInfo) {
        helper.setText(R.id.tv_name, item.name)
    }
}
