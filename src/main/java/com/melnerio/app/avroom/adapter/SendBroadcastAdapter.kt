/*
 * Binds each String item straight into tv_content, one item_send_broadcast row per string.
 */
package com.melnerio.app.avroom.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R

class SendBroadcastAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_send_broadcast) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content, item)
    }
}
