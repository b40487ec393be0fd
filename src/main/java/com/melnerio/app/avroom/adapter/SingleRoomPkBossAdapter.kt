/*
 * Binds the single seat of a one-host PK room as one vertical list row, built on
 * MicQueueAdapter2's charm holder. bind lets the base class fill the seat first and then overrides
 * parts of it from AvRoomDataManager. When no chat-room member is on the seat in leave mode or a
 * single room, it shows the manager's own avatar and name. It also sets a PK result badge from the
 * current roomPkLiveData value and shows a follow icon that calls PraiseModel. Nothing here
 * observes changes, so the row only updates when it is bound again.
 */
package com.melnerio.app.avroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnerio.app.R
import com.melnerio.app.common.widget.CircleImageView
import com.melnerio.core.bean.RoomQueueInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.praise.PraiseModel
import com.melnerio.core.utils.toast
import com.melnerio.library.utils.config.BasicConfig
import app.image.ImageLoader2

class SingleRoomPkBossAdapter(context: Context?) : MicQueueAdapter2(context) {

    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = this
    }

    override fun getType(): String {
        return "single"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_micro_single_room_pk_boss, parent, false)
        return SingleRoomPkBossViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Exactly one row, because the holder reads its extra state from shared managers rather
        // than from a list position.
        return 1
    }

    inner class SingleRoomPkBossViewHolder(itemView: View) : MicQueueAdapter2.CharmViewHolder(itemView) {

        /**
         * The !! makes the holder fail at construction if item_micro_single_room_pk_boss lacks any
         * of these four views.
         */
        private val leaveModeLabel: TextView = itemView.findViewById<TextView>(R.id.tv_label_leave_mode)!!
        private val leaveModeBg: CircleImageView = itemView.findViewById<CircleImageView>(R.id.iv_bg_leave_mode)!!
        private val attentionIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_attention)!!
        private val pkResultIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_pk_result)!!

        override fun bind(data: RoomQueueInfo, position: Int) {
            // Runs first so the changes below win over whatever the base bind set on the shared
            // avatar, lock and up views.
            super.bind(data, position)

            // Leave mode visibility
            val chatRoomMember = data.mChatRoomMember
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            // An occupied seat never shows the leave-mode overlay, whatever the room flags are.
            if (chatRoomMember != null) {
                leaveModeBg.visibility = View.GONE
                leaveModeLabel.visibility = View.GONE
            } else {
                val isLeaveMode = roomInfo != null && roomInfo.isLeaveMode
                val isSingleRoom = AvRoomDataManager.get().isSingleRoom
                // Either flag alone is enough: the empty seat then shows the manager's avatar,
                // nick and gender with the lock and up icons hidden, instead of an empty slot.
                if (isLeaveMode || isSingleRoom) {
                    leaveModeLabel.visibility = View.VISIBLE
                    leaveModeBg.visibility = View.VISIBLE
                    ImageLoader2.loadResourceImage(BasicConfig.INSTANCE.appContext, leaveModeBg, R.drawable.bg_leave_mode)
                    avatar.visibility = View.VISIBLE
                    lockImage.visibility = View.INVISIBLE
                    upImage.visibility = View.INVISIBLE

                    val manager = AvRoomDataManager.get()
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.appContext, manager.avatar, avatar)
                    showUser(-1, manager.nick, manager.gender)
                } else {
                    leaveModeBg.visibility = View.GONE
                    leaveModeLabel.visibility = View.GONE
                }
            }

            // PK result icon
            val pkBean = AvRoomDataManager.get().roomPkLiveData.getValue()
            // The badge appears for any PK state other than 1 and is hidden when there is no PK
            // data. For example, a winUid of 0 shows deuce, a winUid equal to cUid shows win, and
            // any other uid shows failed.
            if (pkBean != null && pkBean.getPkState() != 1) {
                if (pkBean.getWinUid() == 0L) {
                    pkResultIcon.visibility = View.VISIBLE
                    pkResultIcon.setImageResource(R.drawable.single_room_pk_ic_result_deuce)
                } else if (pkBean.getWinUid() == pkBean.cUid) {
                    pkResultIcon.visibility = View.VISIBLE
                    pkResultIcon.setImageResource(R.drawable.single_room_pk_ic_result_win)
                } else {
                    pkResultIcon.visibility = View.VISIBLE
                    pkResultIcon.setImageResource(R.drawable.single_room_pk_ic_result_failed)
                }
            } else {
                pkResultIcon.visibility = View.GONE
            }

            // Attention icon
            val roomUid = AvRoomDataManager.get().getRoomUid()
            // The room owner never sees the follow icon, even when the room has not been praised.
            val isPraised = PraiseModel.get().isPraised(roomUid) || AvRoomDataManager.get().isRoomOwner
            attentionIcon.visibility = if (isPraised) View.GONE else View.VISIBLE
            // The icon hides as soon as it is tapped and reappears only if the request errors. The
            // toggle argument is the opposite of the current praised state, which is true whenever
            // a non-owner can see the icon.
            attentionIcon.setOnClickListener {
                attentionIcon.visibility = View.GONE
                PraiseModel.get().praise(roomUid, !PraiseModel.get().isPraised(roomUid))
                    .doOnSuccess { msg -> "关注成功".toast() }
                    .doOnError { throwable ->
                        attentionIcon.visibility = View.VISIBLE
                        throwable?.message.toast()
                    }
                    .subscribe({ }, { })
            }
        }
    }
}
