/*
 * Binds the feature tiles on the me page: an icon, a name and an optional badge image. A click
 * hands skipType and centerUrl to ImActionDispatcher, then logs an event that carries the tile
 * name.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import app.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.ui.im.ImActionDispatcher
import com.melnerio.core.room.bean.MeCenterInfo
import com.melnerio.core.statistic.StatisticManager

/**
 * 我的，功能板块
 *
 */
class MeCenterAdapter : BaseQuickAdapter<MeCenterInfo, BaseViewHolder>(R.layout.item_me_center) {
    override fun convert(helper: BaseViewHolder, item: MeCenterInfo) {
        // item 图标
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        ImageLoader.loadWithRadius(ivPic, item.centerPic)

        // item content
        helper.setText(R.id.tv_name, item.centerName)

        // item tag
        helper.setGone(R.id.iv_new, !item.centerBadge.isNullOrEmpty())
        // The badge view is visible only when centerBadge is non-empty, because setGone maps true
        // to VISIBLE and false to GONE.
        val ivNew = helper.getView<ImageView>(R.id.iv_new)
        ImageLoader.loadWithRadius(ivNew, item.centerBadge)

        helper.itemView.setOnClickListener {
            ImActionDispatcher.handleAction(mContext, item.skipType, item.centerUrl)
            StatisticManager.Instance().onEvent(
                "usercenter_function_clicck",
                "个人中心功能板块点击",
                mapOf("function_name" to item.centerName))
        }
    }
}
