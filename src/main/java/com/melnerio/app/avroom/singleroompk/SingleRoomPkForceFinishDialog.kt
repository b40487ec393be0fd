/*
 * Shows the two sides of a PK, built from a RoomPkBean passed in the arguments. The c-side nick,
 * amount and avatar go into the red slots and the a-side ones into the blue slots, with the
 * default avatar as a placeholder. Unlike the finish dialog, it has no countdown and no outcome
 * styling, and within this class only the close icon dismisses it.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import app.databinding.SingleRoomPkForceFinishBinding
import app.image.ImageLoader2
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.utils.subAndReplaceDot

class SingleRoomPkForceFinishDialog :
    BaseDialog<SingleRoomPkForceFinishBinding>() {

    override var width: Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Read lazily from the arguments, so the dialog must be built with newInstance; without the
     * key, the cast throws on first access in init.
     */
    private val roomPkBean: RoomPkBean by lazy {
        requireArguments().getSerializable("RoomPkBean") as RoomPkBean
    }

    companion object {
        fun newInstance(pkBean: RoomPkBean) = SingleRoomPkForceFinishDialog().apply {
            arguments = Bundle().apply {
                putSerializable("RoomPkBean", pkBean)
            }
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {
        binding.closeIcon.setOnClickListener {
            onCloseClick(it)
        }

        binding.titleRedText.text = roomPkBean.cNick.subAndReplaceDot(7)
        binding.valueRedText.text = roomPkBean.cAmount.toString()
        ImageLoader2.loadWithPlaceholder(
            context,
            roomPkBean.cAvatar,
            binding.avatarRed,
            R.drawable.default_avatar
        )

        binding.titleBlueText.text = roomPkBean.aNick.subAndReplaceDot(7)
        binding.valueBlueText.text = roomPkBean.aAmount.toString()
        ImageLoader2.loadWithPlaceholder(
            context,
            roomPkBean.aAvatar,
            binding.avatarBlue,
            R.drawable.default_avatar
        )
    }

    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }
}
