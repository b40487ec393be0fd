/*
 * Binds each quick-message string to its row. The item layout's root must be a TextView, because
 * convert casts itemView directly.
 */
package com.melnerio.app.avroom.fragment

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R

/**
 * 快捷留言的弹框列表的Adapter
 */
class SpeedyMessageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_speedy_message) {

    override fun convert(helper: BaseViewHolder, item: String) {
        (helper.itemView as TextView).text = item
    }
}
