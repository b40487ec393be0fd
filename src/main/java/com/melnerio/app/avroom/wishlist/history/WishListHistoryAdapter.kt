/*
 * Binds one gift of a history entry to a row showing its position, name, progress and image.
 */
package com.melnerio.app.avroom.wishlist.history

import android.widget.ImageView
import image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.wishlist.WishItemInfo

class WishListHistoryAdapter :
    BaseQuickAdapter<WishItemInfo, BaseViewHolder>(R.layout.item_wish_list_history) {
    override fun convert(helper: BaseViewHolder, item: WishItemInfo) {
        // The position is shown 1-based, so the first row shows "1".
        helper.setText(R.id.tv_rank, (helper.layoutPosition + 1).toString())
        helper.setText(R.id.tv_gift_name, item.giftName)
        // Shows progress as actual over target, for example actualNum 3 and targetNum 5 give
        // "3/5".
        helper.setText(R.id.tv_progress, item.actualNum.toString() + "/" + item.targetNum)
        helper.getView<ImageView>(R.id.iv_gift).load(item.giftUrl)
    }
}
