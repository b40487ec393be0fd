/*
 * Binds each gift message row: sender and receiver nicknames (each passed through sub(4)), gift
 * name and count. It then loads both avatars and a rounded gift picture through ImageLoader. The
 * adapter holds no state, and BaseQuickAdapter calls convert once for each bound row.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.home.bean.GiftServiceMsgVo
import com.melnerio.core.utils.sub

/**
 * 文件描述：礼物消息
 *
 */
class GiftServiceAdapter :
    BaseQuickAdapter<GiftServiceMsgVo, BaseViewHolder>(R.layout.item_gift_service) {

    override fun convert(helper: BaseViewHolder, item: GiftServiceMsgVo) {
        helper.setText(R.id.tv_nick_send, item.senderNick.sub(4))
            .setText(R.id.tv_nick_receiver, item.receiverNick.sub(4))
            .setText(R.id.tv_gift_name, item.giftName)
            .setText(R.id.tv_gift_num, "x${item.giftNum}")

        ImageLoader.loadImage(
            helper.getView<ImageView>(R.id.iv_avatar_send),
            item.senderAvatar
        )
        ImageLoader.loadImage(
            helper.getView<ImageView>(R.id.iv_avatar_receiver),
            item.receiverAvatar
        )

        ImageLoader.loadWithRadius(helper.getView<ImageView>(R.id.iv_gift), item.giftPicUrl)
    }
}
