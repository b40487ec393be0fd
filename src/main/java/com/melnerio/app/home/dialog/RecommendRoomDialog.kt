/*
 * Shows a dialog for one recommended room, with its title and avatar. newInstance stores the room
 * in the arguments bundle, and init reads it back. The dialog has a close button and an enter
 * button, and the enter button opens the room by its uid.
 */
package com.melnerio.app.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.databinding.DialogRecommendRoomBinding
import app.image.ImageLoader2
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.home.bean.HomeRoomInfo

class RecommendRoomDialog : BaseDialog<DialogRecommendRoomBinding>() {
    /**
     * Reads the argument only on first use, so the dialog must be created through newInstance with
     * a "roomInfo" entry, or requireArguments throws.
     */
    private val roomInfoLazy = lazy { requireArguments().getSerializable("roomInfo") as HomeRoomInfo }
    private val roomInfo: HomeRoomInfo by roomInfoLazy

    @SuppressLint("CheckResult")
    override fun init() {
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.btnEnterRoom.setOnClickListener { onEnterRoomClick(it) }
        binding.tvTitle.text = roomInfo.title
        ImageLoader2.loadUrlNoAnimation(context, roomInfo.avatar, binding.ivAvatar)
    }

    private fun onCloseClick(v: View?) {
        dismissAllowingStateLoss()
    }

    private fun onEnterRoomClick(v: View?) {
        // Closes the dialog even if its state was already saved, then opens the room keyed by the
        // room's uid.
        dismissAllowingStateLoss()
        AVRoomActivity.startRoom(context, roomInfo.uid)
    }

    companion object {
        fun newInstance(roomInfo: HomeRoomInfo): RecommendRoomDialog {
            val args = Bundle()
            args.putSerializable("roomInfo", roomInfo)
            return RecommendRoomDialog().apply { arguments = args }
        }
    }
}
