/*
 * Shows a dialog whose only behaviour is closing itself when the close image is tapped; create()
 * just builds a fresh instance.
 */
package com.melnerio.app.avroom.anotherroompk

import android.view.View
import com.melnerio.app.base.BaseDialog
import databinding.RoomPkCloseBinding

class RoomPkCloseDialog : BaseDialog<RoomPkCloseBinding>() {

    companion object {
        fun create(): RoomPkCloseDialog {
            return RoomPkCloseDialog()
        }
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun init() {
        // Dismissal allows state loss, so tapping close after the host has saved its state does
        // not throw.
        binding.ivClose.setOnClickListener(::dismissOnClick)
    }

}
