package com.melnerio.app.ui.widget

import app.databinding.DialogDatingSelectBinding
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.room.event.DatingSelectUserEvent
import org.greenrobot.eventbus.EventBus

/**
 * In a dating room, confirms the user on the given seat as the viewer's choice; the room page
 * sends the choice.
 */
class DatingSelectDialog(
    private val micPosition: Int,
    private val targetUid: Long,
    private val myUid: Long,
    private val roomUid: Long
) : BaseDialog<DialogDatingSelectBinding>() {

    override fun init() {
        binding.tvContent.text = getString(R.string.dating_select_confirm, micPosition + 1)
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvOk.setOnClickListener {
            if (targetUid != myUid) {
                EventBus.getDefault().post(DatingSelectUserEvent(targetUid))
            }
            dismissAllowingStateLoss()
        }
    }
}
