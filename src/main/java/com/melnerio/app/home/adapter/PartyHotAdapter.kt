/*
 * Binds hot voice room cards: a rounded cover, the online count, the title, a PK label, an
 * optional tag text and up to six mic user avatars. It keeps no state and sets no click listener.
 */
package com.melnerio.app.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.home.bean.HomeRoomInfo

/**
 * 文件描述：首页热门语音列表适配器
 *
 */
class PartyHotAdapter :
    BaseQuickAdapter<HomeRoomInfo, BaseViewHolder>(R.layout.item_party_hot) {

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {
        val ivRoomImage = helper.getView<ImageView>(R.id.iv_room_image)
        ImageLoader.loadWithRadius(ivRoomImage, item.avatar)
        helper.setText(R.id.tv_online_number, "" + item.onlineNum)
        helper.setText(R.id.tv_room_title, item.title)
        helper.setGone(R.id.tv_in_pk, item.isCrossPking)
        // The Android TextUtils check shows the label only when iconContent is neither null nor
        // empty; the text is set either way.
        helper.setGone(R.id.tv_tag_content, !TextUtils.isEmpty(item.iconContent))
            .setText(R.id.tv_tag_content, item.iconContent)
        val avatarViews = arrayOf(
            helper.getView<ImageView>(R.id.iv_avatar_0),
            helper.getView<ImageView>(R.id.iv_avatar_1),
            helper.getView<ImageView>(R.id.iv_avatar_2),
            helper.getView<ImageView>(R.id.iv_avatar_3),
            helper.getView<ImageView>(R.id.iv_avatar_4),
            helper.getView<ImageView>(R.id.iv_avatar_5)
        )
        val maxCount = 6
        // Six fixed slots map to micUsers by index. With 2 users, slots 0 and 1 show and slots 2
        // to 5 are hidden; a null list hides all six.
        for (index in 0 until maxCount) {
            val avatar = item.micUsers?.getOrNull(index)?.avatar
            avatarViews[index].visibility = if (avatar.isNullOrBlank()) View.GONE else View.VISIBLE
            ImageLoader.loadWithRadius(avatarViews[index], avatar)
        }
    }
}
