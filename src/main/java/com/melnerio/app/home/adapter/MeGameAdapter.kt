/*
 * Binds each game tile by loading its rounded picture and setting its name; it sets no click
 * listener itself.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.game.GameInfo

/**
 * 我的，游戏
 *
 */
class MeGameAdapter : BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.item_me_game) {
    override fun convert(helper: BaseViewHolder, item: GameInfo) {
        // item 图标
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        // pic and name come straight from GameInfo with no empty checks.
        ImageLoader.loadWithRadius(ivPic, item.pic)

        // item content
        helper.setText(R.id.tv_name, item.name)

    }
}
