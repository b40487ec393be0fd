/*
 * Shows a custom chat message that carries a game invite: the game icon, the game name and the
 * number of rounds are read from the message's GameInviteAttachment. The views are looked up in
 * inflateContentView and stored in nullable fields, then bindContentView fills them from the
 * current message. Tapping the content copies the attachment into an OrderRecordBean and posts it
 * on the default EventBus, wrapped in OrderRecordHolder, for whatever subscriber handles order
 * records.
 */
package com.melnerio.app.ui.im.chat

import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.melnerio.app.R
import com.melnerio.core.home.bean.OrderRecordBean
import com.melnerio.core.im.custom.bean.GameInviteAttachment
import app.orderrecord.OrderRecordHolder
import app.image.ImageSizer
import org.greenrobot.eventbus.EventBus

class MsgViewHolderGameInvite(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {

    private var ivGameIcon: AppCompatImageView? = null
    private var tvGameName: AppCompatTextView? = null
    private var tvNum: AppCompatTextView? = null
    private var container: LinearLayout? = null

    override fun getContentResId(): Int {
        return R.layout.layout_msg_view_holder_game_invite
    }

    override fun inflateContentView() {
        container = findViewById(R.id.layout_container)
        ivGameIcon = findViewById(R.id.iv_game_icon)
        tvGameName = findViewById(R.id.tv_game_name)
        tvNum = findViewById(R.id.tv_num)
    }

    @SuppressLint("SetTextI18n")
    override fun bindContentView() {
        // The cast throws if the message holds any other attachment type, so this holder works
        // only for game invite messages.
        val attachment = message.attachment as GameInviteAttachment

        ImageSizer.loadDefault(ivGameIcon, attachment.gameLogo)
        tvGameName?.text = attachment.gameName
        // The round count gets the "局" suffix, so an inning of 3 shows as "3局".
        tvNum?.text = "${attachment.inning}局"

        // The listener is set again on every bind, so a recycled holder posts the attachment of
        // the message it currently shows.
        container?.setOnClickListener {
            val data = attachment
            // Null avatar and nick fields become empty strings, and every other field is copied as
            // it is.
            val entity = OrderRecordBean(
                gameLogo = data.gameLogo,
                gameName = data.gameName,
                inning = data.inning,
                fromAvatar = data.fromAvatar ?: "",
                fromNick = data.fromNick ?: "",
                gameId = data.gameId,
                toAvatar = data.toAvatar ?: "",
                toNick = data.toNick ?: "",
                orderNo = data.orderNo,
                orderTime = data.orderTime,
                price = data.price,
                toUid = data.toUid
            )
            EventBus.getDefault().post(OrderRecordHolder(entity))
        }
    }
}
