/*
 * Binds each WishItemInfo into a wish-list row with name, price, icon, a progress bar and a
 * two-color progress label, and registers the send button so its clicks reach the adapter's
 * item-child click listener.
 */
package com.melnerio.app.avroom.wishlist

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import image.load
import app.util.SpanTextBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.wishlist.WishItemInfo
import kotlin.math.min

class WishListPanelGiftAdapter :
    BaseQuickAdapter<WishItemInfo, BaseViewHolder>(R.layout.item_wish_list_panel_gift) {

    override fun convert(helper: BaseViewHolder, item: WishItemInfo) {
        helper.setText(R.id.tv_gift_name, item.giftName)
        helper.setText(R.id.tv_price, item.goldPrice.toString() + "钻石")
        // Placeholder text; the same view is overwritten by the colored span at the end of this
        // method.
        helper.setText(R.id.tv_progress, "${item.actualNum}/${item.targetNum}")
        val imgView = helper.getView<ImageView>(R.id.iv_gift)
        imgView.load(item.giftUrl)
        val isComplete = if (item.actualNum >= item.targetNum) true else false

        helper.addOnClickListener(R.id.tv_send)

        val progressBar = helper.getView<ProgressBar>(R.id.progress_bar)
        // The target is the bar's max, so an actual count above the target shows as a full bar.
        progressBar.max = item.targetNum
        progressBar.progress = item.actualNum

        helper.setGone(R.id.iv_complete, isComplete)
        // For actualNum 12 and targetNum 10 the label reads 10+/10, all in #E991B8; for 3 of 10 it
        // reads 3 in #FFA0C3 and /10 in translucent white #80FFFFFF.
        val progressTv = helper.getView<TextView>(R.id.tv_progress)
        // Reached count is capped at the target and marked with "+" when exceeded
        val progress = SpanTextBuilder()
            .append(min(item.actualNum, item.targetNum).toString() + (if (item.actualNum > item.targetNum) "+" else ""),ForegroundColorSpan(Color.parseColor(if (isComplete) "#E991B8" else "#FFA0C3")))
            .append("/" + item.targetNum,ForegroundColorSpan(Color.parseColor(if (!isComplete) "#80FFFFFF" else "#E991B8")))
            .build()

        progressTv.text = progress
    }

}
