/*
 * Lays out a single-anchor room as exactly four items in a three-column grid. Position 0, the
 * host, spans the whole first row, and positions 1–3 share the row below. The host item uses
 * RoomInfoViewHolder and starts its SVGA head wear on every bind. The other seats shift their mic
 * view sideways according to position, and their number badge is always blanked.
 */
package com.melnerio.app.avroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.app.R
import com.melnerio.core.bean.RoomQueueInfo
import com.opensource.svgaplayer.SVGAImageView

class SingleAnchorMicroViewAdapter(context: Context?) : MicQueueAdapter2(context) {
    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        // An anonymous subclass turns off horizontal scrolling for this grid.
        object : GridLayoutManager(context, 3) {
            override fun canScrollHorizontally(): Boolean = false
        }.apply {
            spanSizeLookup = SingleAnchorSpanSizeLookup()
        }.also {
            recyclerView.layoutManager = it
        }
        recyclerView.adapter = this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = if (viewType != 1) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_micro_single_anchor, parent, false)
            SingleAnchorViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_micro_single_anchor_boss, parent, false)
            SingleAnchorBossViewHolder(itemView)
        }
        return viewHolder
    }

    override fun getType(): String = "single"

    private inner class SingleAnchorViewHolder(itemView: View) : PkMarkViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bind(info: RoomQueueInfo, position: Int) {
            itemView.findViewById<View>(R.id.micro_layout)!!.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                // A bias of 0.85 pushes the mic view toward the end of its cell and 0.15 toward
                // the start; any other position is centred.
                params.horizontalBias = when (position) {
                    0 -> 0.85F
                    2 -> 0.15F
                    else -> 0.5F
                }
                it.layoutParams = params
            }
            // Runs after super.bind, so the number badge is always blanked whatever super put
            // there.
            super.bind(info, position)
            number?.background = null
            number?.text = ""
        }

        override fun showEmptySeat(position: Int) {
            // Replaces the base empty-seat display with a blank name and an empty, background-free
            // badge.
            nick.text = ""
            number?.background = null
            number?.text = ""
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with SingleAnchorSpanSizeLookup, which gives the same position 0 the full
        // row.
        return if (position == 0) 1 else 0
    }

    /**
     * Fixed at four: one host plus three seats, whatever the queue holds.
     */
    override fun getItemCount(): Int = 4

    inner class SingleAnchorBossViewHolder(itemView: View) : RoomInfoViewHolder(itemView) {
        override fun bind(info: RoomQueueInfo, position: Int) {
            // Visibility is set before super.bind, so any later change super makes to this
            // view wins.
            itemView.findViewById<SVGAImageView>(R.id.svga_head_wear)?.apply {
                visibility = View.VISIBLE
            }?.startAnimation()
            super.bind(info, position)
        }
    }
}
