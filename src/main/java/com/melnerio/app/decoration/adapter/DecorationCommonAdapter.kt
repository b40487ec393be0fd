/*
 * Binds each DecorationInfo row and routes taps on the buy and send buttons to the adapter's item
 * child click listener.
 */
package com.melnerio.app.decoration.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.decoration.DecorationInfo
import app.image.ImageLoader

open class DecorationCommonAdapter(layoutResId: Int = R.layout.item_decoration_common) :
    BaseQuickAdapter<DecorationInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: DecorationInfo) {
        ImageLoader.load(helper.getView(R.id.iv_pic), item.pic)
        // For name "Crown" and dressDay 7 the text is "Crown(7)天"; tv_limit is hidden when
        // dressLimitStatus is 0.
        helper.setText(R.id.tv_name, item.name + "(" + item.dressDay + ")天")
            .setText(R.id.tv_price, item.dressPrice.toString())
            .setGone(R.id.tv_limit, item.dressLimitStatus == 0)
            .addOnClickListener(R.id.tv_buy, R.id.tv_send)
    }
}
