/*
 * Draws a horizontal row of game seats, one per mic counted by AvRoomDataManager.mgMicNum. Each
 * holder first sizes its item width from that count, then runs the base bind. After that it shows
 * a status badge whose text and background depend on whether the member owns the room and on the
 * member's gameStatus.
 */
package com.melnerio.app.avroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.core.bean.RoomQueueInfo
import com.melnerio.core.manager.AvRoomDataManager

class SeatAdapter(context: Context?) : MicQueueAdapter2(context) {
    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }.also {
            recyclerView.layoutManager = it
        }

        recyclerView.adapter = this
    }

    /**
     * Read from the manager on every call, so the count follows the manager after a data refresh.
     */
    override fun getItemCount(): Int = AvRoomDataManager.get().mgMicNum

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SeatViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_micro_game, parent, false)
        )
    }

    override fun getType(): String = "dating"

    inner class SeatViewHolder(itemView: View) : CharmViewHolder(itemView) {
        private val statusView = itemView.findViewById<TextView>(R.id.tv_game_status)!!

        @SuppressLint("SetTextI18n")
        override fun bind(info: RoomQueueInfo, position: Int) {
            itemView.let {
                it.layoutParams = (it.layoutParams as RecyclerView.LayoutParams).apply {
                    // Six or seven seats fill the screen exactly. Any other count uses screenWidth
                    // / 7.5 truncated: for example, 1080 px gives 144 px, so about seven and a
                    // half seats are visible and the row scrolls.
                    width = when (itemCount) {
                        6 -> ScreenUtil.screenWidth / 6
                        7 -> ScreenUtil.screenWidth / 7
                        else -> (ScreenUtil.screenWidth / 7.5f).toInt()
                    }
                }
            }
            // The width is set before super.bind.
            super.bind(info, position)
            info.mChatRoomMember?.let { member ->
                if (member.gameStatus == 0 && !AvRoomDataManager.get().isRoomOwner(member.account)) {
                    statusView.visibility = View.GONE
                } else {
                    statusView.visibility = View.VISIBLE

                    val statusResId = when {
                        // The owner check comes first, so the owner shows "房主" whatever their
                        // gameStatus is.
                        AvRoomDataManager.get().isRoomOwner(member.account) -> {
                            statusView.text = "房主"
                            R.drawable.bg_game_status_owner
                        }

                        member.gameStatus == 2 -> {
                            statusView.text = "已准备"
                            R.drawable.bg_game_status_ready
                        }

                        member.gameStatus == 3 -> {
                            statusView.text = "游戏中"
                            R.drawable.bg_game_status_playing
                        }

                        else -> {
                            statusView.text = "未准备"
                            R.drawable.bg_game_status_not_ready
                        }
                    }
                    statusView.setBackgroundResource(statusResId)
                }
            } ?: run {
                // Empty seat: the badge is hidden so a recycled holder shows no stale status.
                statusView.visibility = View.GONE
            }
        }
    }
}
