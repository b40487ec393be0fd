/*
 * Binds the home list's rows and picks the layout by itemType: 1 is a room card, 3 is a room card
 * with a broadcast line, and 2 is a banner. Room cards show the title, tag picture, online count,
 * a host name drawn with a gradient, up to five mic avatars, and a cover whose border and
 * background follow gender. Any type other than 1 or 3 goes to BannerHelper with the item's banner
 * list.
 */
package com.melnerio.app.home.adapter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.melnerio.app.R
import com.melnerio.app.home.helper.BannerHelper
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.utils.TextUtils

/**
 * 首页数据适配器:
 *  多布局适配播放UI
 *
 */
class HomePlayAdapter : BaseMultiItemQuickAdapter<HomeRoomInfo, BaseViewHolder>(null) {
    init {
        addItemType(1, R.layout.item_home_play)
        addItemType(2, R.layout.item_room_banner)
        addItemType(3, R.layout.item_home_play_broadcast)
    }

    /**
     * 设置文字渐变色
     */
    private fun applyGradientText(tv: TextView, startColor: String, endColor: String) {
        // The gradient span is estimated as text size times character count, so a 36px size and 4
        // characters give 144px; CLAMP keeps the end color past that width.
        val textWidth = tv.paint.textSize * tv.text.length // 根据文本长度动态适配

        val shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            Color.parseColor(startColor),
            Color.parseColor(endColor),
            Shader.TileMode.CLAMP
        )
        tv.paint.shader = shader
        tv.invalidate()
    }

    override fun convert(helper: BaseViewHolder, item: HomeRoomInfo) {
        if (item.itemType == 1 || item.itemType == 3) {
            helper.setText(R.id.tv_room_title, item.title)
            helper.setGone(R.id.iv_room_tag, !TextUtils.isEmptyText(item.tagPict))
            ImageSizer.loadWithoutAnimation(helper.getView<ImageView>(R.id.iv_room_tag), item.tagPict)
            helper.setText(R.id.tv_online_number, "" + item.onlineNum)

            //设置厅主名称及其渐变色
            val tvMgName = helper.getView<TextView>(R.id.tv_mg_name)
            tvMgName.text = if (item.mgName.isNullOrEmpty()) "扩列交友" else item.mgName
            // Both branches set a shader, so a recycled view never keeps the previous row's
            // gradient. An empty or null host name gets the fixed label and its own color pair.
            if (item.mgName.isNullOrEmpty()) {
                applyGradientText(tvMgName, "#FF8C5FFF", "#FFFF969B") //扩列交友
            } else {
                applyGradientText(tvMgName, "#FF61C4FE", "#FFA979FF") //其他厅主
            }

            val avatarViews = arrayOf(
                    helper.getView<ImageView>(R.id.iv_avatar_0),
                    helper.getView<ImageView>(R.id.iv_avatar_1),
                    helper.getView<ImageView>(R.id.iv_avatar_2),
                    helper.getView<ImageView>(R.id.iv_avatar_3),
                    helper.getView<ImageView>(R.id.iv_avatar_4)
            )
            val maxCount = 5
            // Slots beyond the mic user count are hidden, and all five are hidden when micUsers is
            // null; with 3 users, slots 0 to 2 show and slots 3 and 4 are hidden.
            for (index in 0 until maxCount) {
                val avatar = item.micUsers?.getOrNull(index)?.avatar
                avatarViews[index].visibility =
                    if (avatar.isNullOrBlank()) View.GONE else View.VISIBLE
                ImageLoader.loadWithRadius(avatarViews[index], avatar)
            }

            val ivRoomImage = helper.getView<RoundedImageView>(R.id.iv_room_image)
            ImageSizer.loadDefault(ivRoomImage, item.avatar)
            // Gender 1 gets one border color and any other value gets the other.
            ivRoomImage.setBorderColor(Color.parseColor(if (item.gender == 1) "#CCD7FF" else "#FFD0D0"))

            // Only type 1 sets view_bg; type 3 fills the broadcast message instead.
            if (item.itemType == 3) {
                helper.setText(R.id.tv_broad_msg,item.broadMsg)
            } else {
                helper.setBackgroundRes(
                    R.id.view_bg,
                    if (item.gender == 1) {
                        R.drawable.bg_home_play_item_man
                    } else {
                        R.drawable.bg_home_play_item_woman
                    }
                )
            }

        } else {
            BannerHelper.setBanner(
                helper.getView(R.id.roll_view),
                item.bannerVoList
            )
        }
    }
}
