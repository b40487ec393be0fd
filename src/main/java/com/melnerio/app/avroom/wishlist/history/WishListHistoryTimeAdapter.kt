/*
 * Binds one dated history entry, showing its date and a nested vertical list of its gifts in a
 * WishListHistoryAdapter.
 */
package com.melnerio.app.avroom.wishlist.history

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.room.wishlist.WishHistoryInfo

class WishListHistoryTimeAdapter :
    BaseQuickAdapter<WishHistoryInfo, BaseViewHolder>(R.layout.item_wish_list_history_time) {
    override fun convert(helper: BaseViewHolder, item: WishHistoryInfo) {
        helper.setText(R.id.tv_create_time, item.createDate)
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        // When a holder is recycled, the nested adapter from its first bind is kept and only its
        // data is replaced. The adapter and layout manager are created just once per holder.
        if (recyclerView.adapter == null) {
            val adapter = WishListHistoryAdapter()
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            adapter.setNewData(item.gifts)
        } else {
            (recyclerView.adapter as WishListHistoryAdapter).setNewData(item.gifts)
        }
    }
}
