/*
 * Shows a horizontal strip of mic seats for the mini game, reusing MicQueueAdapter2's seat binding
 * with its own item layout and taking the row count from AvRoomDataManager's mgMicNum. Every tap
 * on a seat, whether on the whole item or through the holder's onClick override, runs the one
 * shared callback given to setClickListener instead of acting on that seat.
 */
package com.melnerio.app.avroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.app.R
import com.melnerio.core.bean.RoomQueueInfo
import com.melnerio.core.manager.AvRoomDataManager

class MicroGameMiniAdapter(context: Context?) : MicQueueAdapter2(context) {

    /**
     * Shared by every view holder; it stays null until setClickListener is called, and taps do
     * nothing until then.
     */
    private var clickListener: Function0<Unit>? = null

    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = this
    }

    override fun getType(): String {
        return ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_micro_game_mini, parent, false)
        return MicroGameMiniViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Read live from the manager on each call rather than cached in the adapter.
        return AvRoomDataManager.get().mgMicNum
    }

    fun setClickListener(onClick: Function0<Unit>) {
        this.clickListener = onClick
    }

    inner class MicroGameMiniViewHolder(itemView: View) : MicQueueAdapter2.MicViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        override fun bind(data: RoomQueueInfo, position: Int) {
            super.bind(data, position)
            // Set after super.bind so this listener replaces any item click listener the base bind
            // may have set on itemView.
            itemView.setOnClickListener {
                clickListener?.invoke()
            }
        }

        override fun onClick(view: View?) {
            clickListener?.invoke()
        }
    }
}
