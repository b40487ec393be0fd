/*
 * Fills one gift row of a red-envelope list, taking the gift image and name from the item's
 * giftVo, which may be null, plus the gift count.
 */
package com.melnerio.app.avroom.redpackage

import android.widget.TextView
import app.image.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.redpackage.RedEnvelopeGiftItemVO

/**
 * The layout defaults to the plain gift row; RedPackageOpenDialog passes its top variant instead.
 */
class RedPackageGiftAdapter constructor(layoutResId: Int = R.layout.item_red_package_gift) :
    BaseQuickAdapter<RedEnvelopeGiftItemVO, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: RedEnvelopeGiftItemVO) {
        ImageLoader2.loadImage(mContext, item.giftVo?.giftUrl, helper.getView(R.id.iv_gift))
        // A count of 3 shows as x3.
        helper.setText(R.id.tv_gift_num, "x${item.giftNum}")
        helper.getView<TextView>(R.id.tv_gift_name)?.text = item.giftVo?.giftName
    }
}
