/*
 * Lays out a dating room's mic seats in a four-column grid in which position 0, the host seat,
 * fills a whole row and uses its own layout and holder. Every other seat is drawn by
 * DatingViewHolder, which colours the seat by whether its position is in Constants.maleIndex and
 * shows the member's pick, cap and VIP wear, reading the current room from AvRoomDataManager. The
 * host holder scans the mic queue to decide whether to show a nested DatingVipAdapter list. That
 * list is created once and refreshed on every host bind. DatingViewHolder is open so
 * DatingVipAdapter can reuse it for seat 999.
 */
package com.melnerio.app.avroom.adapter

import com.melnerio.core.auth.AuthModel
import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.melnerio.app.R
import com.melnerio.core.Constants
import com.melnerio.core.bean.RoomQueueInfo
import com.melnerio.core.manager.AvRoomDataManager

/**
 * Open so that DatingVipAdapter can subclass it and reuse its holders.
 */
open class DatingMicQueueAdapter(context: Context?) : MicQueueAdapter2(context) {
    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        // Four spans combined with DatingSpanSizeLookup put seat 0 alone on the first row, then
        // four seats per row (positions 1–4, 5–8, and so on).
        GridLayoutManager(context, 4).apply {
            spanSizeLookup = DatingSpanSizeLookup()
            orientation = GridLayoutManager.VERTICAL
        }.also { recyclerView.layoutManager = it }

        recyclerView.adapter = this
    }

    /**
     * View type 1 comes only from position 0 (see getItemViewType), so only the host seat gets the
     * boss layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            DatingBossViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_micro_dating_boss, parent, false)
            )
        } else {
            DatingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_micro_dating, parent, false)
            )
        }
    }


    override fun getType(): String = "dating"

    override fun getItemViewType(position: Int): Int {
        // Must agree with DatingSpanSizeLookup, which gives the same position 0 the full row.
        return if (position == 0) 1 else 0
    }

    open inner class DatingViewHolder(itemView: View) : CharmViewHolder(itemView) {
        /**
         * Each id must exist in item_micro_dating; a missing one makes the non-null assertion
         * throw when the holder is created.
         */
        private val genderBgView = itemView.findViewById<View>(R.id.view_gender_bg)!!
        private val selectedStatusView = itemView.findViewById<TextView>(R.id.tv_selected_status)!!
        private val capView = itemView.findViewById<ImageView>(R.id.iv_cap)!!
        private val vipWearView = itemView.findViewById<ImageView>(R.id.iv_vip_wear)!!

        @SuppressLint("SetTextI18n")
        override fun bind(info: RoomQueueInfo, position: Int) {
            // The base bind runs first, so every change below overrides what it set.
            super.bind(info, position)
            // With no current room the dating views keep whatever a previous bind of this recycled
            // holder left in them.
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
            val micInfo = info.mRoomMicInfo
            // Chooses the man or woman backgrounds here and the "男神" or "女神" text on an empty
            // seat.
            val isMaleMic = Constants.maleIndex.contains(position)
            val myUid = AuthModel.get().currentUid
            micInfo?.let {
                genderBgView.setBackgroundResource(if (isMaleMic) R.drawable.shape_circle_micro_man_bg else R.drawable.shape_circle_micro_woman_bg)
                selectedStatusView.setBackgroundResource(if (isMaleMic) R.drawable.selector_dating_select_man_bg else R.drawable.selector_dating_select_woman_bg)
            }
            // Reset on each bind because a recycled holder may still show the "have_present" image
            // from a VIP member.
            vipWearView.setImageResource(R.drawable.icon_room_dating_vip)
            info.mChatRoomMember?.let { member ->
                if (roomInfo.blindDateState == "1") {
                    selectedStatusView.visibility = View.GONE
                } else {
                    selectedStatusView.visibility = View.VISIBLE
                    if (member.isVipMic) {
                        selectedStatusView.background = null
                        vipWearView.setImageResource(R.drawable.icon_room_dating_vip_have_present)
                    }
                    // The target seat is shown only in state "3", to the member themselves or to a
                    // presider; everyone else sees "已选择". Example: selectMicPosition 2 on a
                    // non-VIP mic gives "选3号", because the label is one-based.
                    if (member.isHasSelectUser) {
                        selectedStatusView.isSelected = true
                        selectedStatusView.text =
                            if (roomInfo.blindDateState == "3" || myUid == member.account.toLong() || AvRoomDataManager.get()
                                    .isPreside(myUid)
                            ) {
                                if (AvRoomDataManager.get().isDatingVipMic(member.selectMicPosition))
                                    "选VIP"
                                else
                                    "选" + (member.selectMicPosition + 1) + "号"
                            } else {
                                "已选择"
                            }
                    } else {
                        selectedStatusView.isSelected = false
                        selectedStatusView.text = "未选择"
                    }
                }

                if (member.capUrl.isNullOrEmpty()) {
                    capView.visibility = View.GONE
                } else {
                    ImageLoader.load(capView, member.capUrl, 0.0F, 0)
                    capView.visibility = View.VISIBLE
                }

                // The VIP wear is shown only for VIP members, and for them the head wear is
                // hidden, so the two never show together.
                vipWearView.visibility = if (member.isVipMic) View.VISIBLE else View.GONE

                if (member.isVipMic) {
                    headWear?.visibility = View.GONE
                }
            } ?: run {
                // Empty seat: all three dating views are hidden so a recycled holder shows nothing
                // from its last member.
                selectedStatusView.visibility = View.GONE
                capView.visibility = View.GONE
                vipWearView.visibility = View.GONE

                when (position) {
                    // Seat 999 (the one DatingVipAdapter binds) gets a blank name, -1 keeps
                    // whatever the base bind set, and any other seat gets the gender label.
                    999 -> {
                        nick.text = ""
                    }

                    -1 -> {
                    }

                    else -> {
                        nick.text = "号${if (isMaleMic) "男神" else "女神"}位"
                    }
                }

            }
        }

        /**
         * Gives subclasses the VIP wear view; DatingVipItemViewHolder uses it to force that view
         * visible.
         */
        protected fun bindRoomInfo() = vipWearView
    }

    inner class DatingBossViewHolder(itemView: View) : RoomInfoViewHolder(itemView) {
        private val vipListView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_vip)!!
        private val vipWearView2: ImageView = itemView.findViewById<ImageView>(R.id.iv_vip_wear)!!

        override fun bind(info: RoomQueueInfo, position: Int) {
            super.bind(info, position)
            // A VIP member on the host seat swaps the head wear for the VIP wear.
            info.mChatRoomMember?.let {
                if (it.isVipMic) {
                    headWear?.visibility = View.GONE
                    vipWearView2.visibility = View.VISIBLE
                } else {
                    vipWearView2.visibility = View.GONE
                }
            } ?: run {
                // Empty host seat: the name is reset to full opacity and shows "主持人".
                nick.alpha = 1.0F
                nick.text = "主持人"
                vipWearView2.visibility = View.GONE
            }

            // The VIP list is shown only while no VIP member sits on a regular mic
            var hasVipMic = true
            val micQueueMemberMap: SparseArray<RoomQueueInfo> = AvRoomDataManager.get().mMicQueueMemberMap
            // Walks the SparseArray by index because its keys are mic positions and need not run
            // 0..size-1.
            for (index in 0 until micQueueMemberMap.size()) {
                val key = micQueueMemberMap.keyAt(index)
                val roomQueueInfo = micQueueMemberMap.valueAt(index)
                roomQueueInfo?.mChatRoomMember?.let {
                    // Key 999 is skipped, so a member on the VIP seat itself does not hide the
                    // list that displays that seat.
                    if (it.isVipMic && 999 != key) {
                        hasVipMic = false
                    }
                }
            }

            vipListView.visibility = if (hasVipMic) View.VISIBLE else View.GONE
            if (hasVipMic) {
                // The existing adapter is reused when one is attached; otherwise it is created,
                // attached and given this adapter's listener only once.
                val adapter = (vipListView.adapter as? DatingVipAdapter)
                    ?: DatingVipAdapter(context).also {
                        it.bindToRecyclerView(vipListView)
                        it.setListener(listener)
                    }
                // Full refresh, since DatingVipAdapter reads seat 999 from AvRoomDataManager
                // afresh on each bind.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
