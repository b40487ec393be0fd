/*
 * Binds game match record rows with the game icon, status, round count, and the avatar and name of
 * one participant, whose side recordType selects. setRecordType only stores the value, so rows
 * already bound keep their old side until they are bound again.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.home.bean.OrderRecordBean

/**
 * 文件描述：对战战绩列表适配器
 *
 */
class OrderRecordAdapter :
    BaseQuickAdapter<OrderRecordBean, BaseViewHolder>(R.layout.item_order_record) {

    // "0" 时显示对方（to）信息，否则显示发起方（from）信息
    private var recordType = "0"

    override fun convert(helper: BaseViewHolder, item: OrderRecordBean) {
        ImageSizer.loadWithoutAnimation(
            helper.getView<ImageView>(R.id.iv_game_icon),
            item.gameLogo
        )
        ImageSizer.loadWithoutAnimation(
            helper.getView<ImageView>(R.id.civ_avatar),
            if (recordType == "0") item.toAvatar else item.fromAvatar
        )
        // The round count gets the 局 suffix, so an inning of 3 shows as 3局.
        helper.setText(R.id.tv_game_name, item.gameName)
            .setText(R.id.tv_status, item.statusName)
            .setText(R.id.tv_name, if (recordType == "0") item.toNick else item.fromNick)
            .setText(R.id.tv_num, "${item.inning}局")
    }

    fun setRecordType(type: String) {
        recordType = type
    }
}
