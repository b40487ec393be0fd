/*
 * Shows both sides of a room PK, each with title, amount and avatar, after the PK has been ended
 * by force. A RoomPkBean goes in through the arguments bundle in newInstance and comes back out
 * lazily in init(). Unlike the finish dialog, it shows no winner badge, rank entries or
 * outcome-based styling.
 */
package com.melnerio.app.avroom.anotherroompk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import databinding.RoomPkForceFinishBinding
import app.image.ImageLoader2
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.utils.subAndReplaceDot

class RoomPkForceFinishDialog : BaseDialog<RoomPkForceFinishBinding>() {

    override var width: Int = -1
    /**
     * Needs the arguments written by newInstance; building the dialog any other way makes this
     * throw on first access.
     */
    private val roomPkBean: RoomPkBean by lazy { requireArguments().getSerializable("RoomPkBean") as RoomPkBean }

    companion object {
        @JvmStatic
        fun newInstance(pkBean: RoomPkBean): RoomPkForceFinishDialog {
            val args = Bundle()
            args.putSerializable("RoomPkBean", pkBean)
            val fragment = RoomPkForceFinishDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {
        // Closing is the only interaction; dismissal allows state loss, so it does not throw after
        // the host has saved its state.
        binding.ivClose.setOnClickListener(::dismissOnClick)

        // The red views take the c-prefixed fields and the blue views the a-prefixed ones, as in
        // the finish dialog.
        binding.tvRedTitle.text = roomPkBean.cTitle.subAndReplaceDot(7)
        binding.tvRedAmount.text = roomPkBean.cAmount.toString()
        ImageLoader2.loadWithPlaceholder(context, roomPkBean.cAvatar, binding.ivRedAvatar, R.drawable.default_avatar)

        binding.tvBlueTitle.text = roomPkBean.aTitle.subAndReplaceDot(7)
        binding.tvBlueAmount.text = roomPkBean.aAmount.toString()
        ImageLoader2.loadWithPlaceholder(context, roomPkBean.aAvatar, binding.ivBlueAvatar, R.drawable.default_avatar)
    }

}
