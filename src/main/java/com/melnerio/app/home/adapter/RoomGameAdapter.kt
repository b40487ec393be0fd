/*
 * Binds a room entry into the mini-game room card. The card shows the cover, the title, the game
 * name drawn with a horizontal gradient, a status label taken from the state code, and up to five
 * mic-seat avatars. Tapping a card logs a statistic event and then opens the room by its uid.
 */
package com.melnerio.app.home.adapter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.statistic.StatisticManager
import image.load

class RoomGameAdapter : BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_room_game) {
    //设置渐变色
    private fun applyGradientText(textView: TextView){
        // The gradient spans an estimated text width of textSize times character count, so 36px
        // times 5 characters gives 180px. CLAMP keeps the end colour past that point.
        val width = textView.paint.textSize * textView.text.length
        val shader = LinearGradient(0f,0f, width,0f,
            Color.parseColor("#FF61C4FE"),  // 起始颜色
            Color.parseColor("#FFA979FF"),  // 结束颜色
            Shader.TileMode.CLAMP)
        textView.paint.shader = shader
        textView.invalidate()
    }

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {

        val uImageRoom = helper.getView<ImageView>(R.id.iv_room_image)
        uImageRoom.load(item.avatar)

        helper.setText(R.id.tv_room_title, item.title)
        // The listener is replaced on every bind, so it captures the current item and not the one
        // a recycled view showed before.
        helper.itemView.setOnClickListener {
            StatisticManager.Instance().onEvent("mini_game_room_success", "小游戏tab进入房间成功")
            AVRoomActivity.startRoom(mContext, item.uid)
        }

        val roomGame = helper.getView<TextView>(R.id.tv_room_game)
        roomGame.text = item.mgName
        // State 1 reads as in game. State 2 and any other value fall back to waiting for players.
        val status = when(item.state){
            1 -> "游戏中"
            2 -> "等人中"
            else -> "等人中"
        }
        helper.setText(R.id.tv_game_status,status)
        // This runs after the text is set, because the shader width depends on the text length.
        applyGradientText(roomGame)
        //麦位图
        val imageAvatar = arrayOf(
                helper.getView<ImageView>(R.id.iv_avatar_0),
                helper.getView<ImageView>(R.id.iv_avatar_1),
                helper.getView<ImageView>(R.id.iv_avatar_2),
                helper.getView<ImageView>(R.id.iv_avatar_3),
                helper.getView<ImageView>(R.id.iv_avatar_4)
        )
        for (i in 0 until 5) {
            val avatar: String? = item.micUsers?.getOrNull(i)?.avatar
            imageAvatar[i].visibility = if (! (avatar.isNullOrBlank())) View.VISIBLE else View.GONE

            imageAvatar[i].load(avatar)
        }
    }
}
