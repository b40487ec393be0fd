package com.melnerio.app.avroom.wishlist

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView
import com.melnerio.app.ui.widget.rollviewpager.adapter.StaticPagerAdapter
import com.melnerio.core.room.wishlist.WishItemInfo

/** The room's wish gifts in its wish pager, one a page with its progress; a tap opens the wish list panel. */
class WishListPagerAdapter(private val items: List<WishItemInfo>) : StaticPagerAdapter() {

    override fun getCount() = items.size

    override fun getView(container: ViewGroup, position: Int): View {
        val item = items[position]
        return TextView(container.context).apply {
            text = "${item.giftName} ${item.actualNum}/${item.targetNum}"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setOnClickListener { WishListPanelDialog.create().show(context) }
        }
    }

    companion object {
        /** Shows the room's wish list in the pager, or hides the pager while the room has none. */
        @JvmStatic
        fun bind(pager: RollPagerView, items: List<WishItemInfo>?) {
            if (items.isNullOrEmpty()) {
                pager.visibility = View.GONE
                return
            }
            pager.visibility = View.VISIBLE
            pager.setAdapter(WishListPagerAdapter(items))
        }
    }
}
