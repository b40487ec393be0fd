/*
 * Shows only mic seat 999 in a vertical list, reusing the dating seat layout and the logic of
 * DatingViewHolder. It always reports one item and reads the seat from AvRoomDataManager instead
 * of from the adapter position. The item holder then forces the VIP wear visible and hides the
 * head wear and the number badge.
 */
package com.melnerio.app.avroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.app.R
import com.melnerio.app.avroom.adapter.DatingMicQueueAdapter.DatingViewHolder
import com.melnerio.core.bean.RoomQueueInfo
import com.melnerio.core.manager.AvRoomDataManager

class DatingVipAdapter(context: Context?) : DatingMicQueueAdapter(context) {
    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }.also { recyclerView.layoutManager = it }
        recyclerView.adapter = this
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no seat 999 the holder is not bound and keeps whatever it showed before.
        val info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(999) ?: return
        val holder = viewHolder as MicViewHolder
        // Passing 999 makes DatingViewHolder blank the name when the seat is empty.
        holder.bind(info, 999)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DatingVipItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_micro_dating, parent, false)
        )
    }

    override fun getType(): String = "dating_vip"

    /**
     * Exactly one row, whatever the queue holds.
     */
    override fun getItemCount(): Int = 1

    inner class DatingVipItemViewHolder(itemView: View) : DatingViewHolder(itemView) {
        override fun bind(info: RoomQueueInfo, position: Int) {
            // These lines run after the base bind, so their visibility wins over the member-based
            // choices made there.
            super.bind(info, position)

            bindRoomInfo().visibility = View.VISIBLE
            headWear?.visibility = View.GONE
            number?.visibility = View.GONE
        }
    }
}
