/*
 * Binds each RankInfo row of the VIP rank list: name, score, avatar and VIP icon, then the place
 * marker. The first three rows show medal images, and later rows show a number taken from the
 * row's layout position, so the place follows list order rather than any rank field.
 */
package com.melnerio.app.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.vip.RankInfo
import app.image.ImageLoader

class VipRankAdapter : BaseQuickAdapter<RankInfo, BaseViewHolder>(R.layout.item_vip_rank) {
    override fun convert(helper: BaseViewHolder, item: RankInfo) {
        helper.setText(R.id.tv_userName, item.nick.subAndReplaceDot(7))
            .setText(R.id.tv_value, item.score.toString())
        ImageLoader.load(helper.getView<ImageView>(R.id.iv_avatar), item.avatar)
        ImageLoader.loadImage(helper.getView<ImageView>(R.id.iv_vip_icon), item.vipIcon)
        val tvPosition = helper.getView<TextView>(R.id.tv_position)
        val ivPosition = helper.getView<ImageView>(R.id.iv_position)
        // Each branch sets the visibility of both views because holders are reused, so a medal row
        // that is scrolled into a later place must hide its image again.
        when (helper.layoutPosition) {
            0 -> {
                tvPosition.visibility = View.GONE
                ivPosition.visibility = View.VISIBLE
                ivPosition.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_vip_ranking_first))
            }

            1 -> {
                tvPosition.visibility = View.GONE
                ivPosition.visibility = View.VISIBLE
                ivPosition.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_vip_ranking_second))
            }

            2 -> {
                tvPosition.visibility = View.GONE
                ivPosition.visibility = View.VISIBLE
                ivPosition.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_vip_ranking_third))
            }

            else -> {
                tvPosition.visibility = View.VISIBLE
                ivPosition.visibility = View.GONE
                // Positions are zero-based, so the fourth row, at layoutPosition 3, reads 4.
                tvPosition.text = (helper.layoutPosition + 1).toString()
            }
        }
    }
}
