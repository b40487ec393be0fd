/*
 * Binds one wish per row: its rank, gift name, progress as actual/target, image, and edit and
 * delete buttons whose visibility follows the room's wish-gift flag, read again on each bind.
 */
package com.melnerio.app.avroom.wishlist

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.wishlist.WishItemInfo
import image.load

class WishListAdapter : BaseQuickAdapter<WishItemInfo, BaseViewHolder>(R.layout.item_wish_list) {


    override fun convert(helper: BaseViewHolder, item: WishItemInfo) {
        val isWishSwitchOn = AvRoomDataManager.get().isHasOpenWishGift
        // Rank comes from the row's layout position, so the first row shows 1.
        helper.setText(R.id.tv_rank, (helper.layoutPosition + 1).toString())
        helper.setText(R.id.tv_gift_name, item.giftName)
        helper.setText(R.id.tv_progress, item.actualNum.toString() + "/" + item.targetNum)
        val iv = helper.getView<ImageView>(R.id.iv_gift)
        iv.load(item.giftUrl)

        //开启了心愿单功能的才可编辑，删除心愿
        helper.setGone(R.id.tv_edit, !isWishSwitchOn)
        helper.setGone(R.id.tv_delete, !isWishSwitchOn)
        // Taps on edit and delete are reported to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_edit, R.id.tv_delete)
    }
}
