/*
 * Shows the single-room PK rules fetched through SingleRoomPKModel.getSingleRoomPkRule; the close
 * icon dismisses the dialog.
 */
package com.melnerio.app.avroom.singleroompk

import com.melnerio.app.base.BaseDialog
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import com.melnerio.core.utils.toast
import app.databinding.SingleRoomPkRuleBinding

/**
 * @Description 单场P的规则dialog
 */
class SingleRoomPkRuleDialog : BaseDialog<SingleRoomPkRuleBinding>() {

    companion object {
        fun newInstance(): SingleRoomPkRuleDialog {
            return SingleRoomPkRuleDialog()
        }
    }

    override fun init() {
        binding.closeIcon.setOnClickListener {
            dismissAllowingStateLoss()
        }
        SingleRoomPKModel.getSingleRoomPkRule()
                .compose(bindToLifecycle())
                .doOnSuccess {
                    // Turns escaped sequences into real breaks, e.g. text holding a literal
                    // backslash-n between two lines is shown as two lines.
                    val result = it.replace("\\n", "\n").replace("\\r", "\r")
                    binding.contentText.text = result
                }
                .doOnError {
                    it?.message.toast()
                }
                .subscribe({ }, { })
    }
}
