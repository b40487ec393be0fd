/*
 * Binds each SimpleUserInfo into a row by loading only its avatar URL into iv_avatar; no other
 * field is shown and no click target is registered.
 */
package com.melnerio.app.avroom.wishlist

import android.widget.ImageView
import image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.gift.bean.SimpleUserInfo

class WishListPanelUserAdapter :
    BaseQuickAdapter<SimpleUserInfo, BaseViewHolder>(R.layout.item_wish_list_panel_user) {

    override fun convert(helper: BaseViewHolder, item: SimpleUserInfo) {
        val imgView = helper.getView<ImageView>(R.id.iv_avatar)
        imgView.load(item.avatar)

    }

}
