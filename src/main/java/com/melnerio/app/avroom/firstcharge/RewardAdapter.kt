/*
 * Binds each reward to an item view: it forces the item to a fixed width given by the caller,
 * loads the picture with a placeholder, and fills the name and time text.
 */
package com.melnerio.app.avroom.firstcharge

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.pay.bean.FirstChargeReward
import com.melnerio.core.utils.TextUtils
import app.image.ImageLoader2

class RewardAdapter(private val itemWidth: Int) :
    BaseQuickAdapter<FirstChargeReward, BaseViewHolder>(R.layout.item_first_charge_reward) {

    override fun convert(helper: BaseViewHolder, item: FirstChargeReward) {
        helper.itemView.run {
            // The width is written on every bind, so a recycled view always takes itemWidth. The
            // cast needs the item to be a RecyclerView child.
            layoutParams = (layoutParams as RecyclerView.LayoutParams)
                .apply { width = itemWidth }
        }
        ImageLoader2.loadWithPlaceholder(mContext, item.showPir, helper.getView<ImageView>(R.id.iv_pic), R.drawable.default_cover)
        helper.setText(R.id.tv_name, item.showText)
            .setText(R.id.tv_time, item.showTime)
            .setGone(R.id.tv_time, !TextUtils.isEmptyText(item.showTime))
    }
}
