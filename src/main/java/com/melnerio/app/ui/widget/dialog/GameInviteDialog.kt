/*
 * Shows an incoming game invitation as a banner at the top of the screen. On init it vibrates once
 * and fills in the sender's avatar, nick, inning count, game logo and game name from the
 * OrderRecordBean passed in through newInstance, then wires the buttons. The banner closes itself
 * through dismissAllowingStateLoss in four ways: the view button (after opening a chat with the
 * sender), the close button, a 3000 ms timer, or its view being destroyed.
 */
package com.melnerio.app.ui.widget.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.core.home.bean.OrderRecordBean
import app.databinding.DialogGameInviteBinding
import app.image.ImageSizer

class GameInviteDialog : BaseDialog<DialogGameInviteBinding>() {

    /**
     * Read lazily from the arguments Bundle under the same key that newInstance writes. The cast
     * is non-null, so the dialog must be created through newInstance.
     */
    private val orderRecordBean by lazy {
        arguments?.getSerializable("gameInviteDialog") as OrderRecordBean
    }

    companion object {
        fun newInstance(bean: OrderRecordBean): GameInviteDialog {
            val fragment = GameInviteDialog()
            val args = Bundle()
            args.putSerializable("gameInviteDialog", bean)
            fragment.arguments = args
            return fragment
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun init() {
        dialog?.setCanceledOnTouchOutside(false)

        //震动
        val vibratorService =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One 250 ms pulse at amplitude 100 on the 1–255 scale.
            vibratorService.vibrate(VibrationEffect.createOneShot(250, 100))
        } else {
            vibratorService.vibrate(250)
        }

        //头像
        ImageSizer.loadWithoutAnimation(binding.avatarView, orderRecordBean.fromAvatar)
        binding.nameText.text = orderRecordBean.fromNick
        binding.numText.text = orderRecordBean.inning.toString()
        ImageSizer.loadDefault(binding.gameIconView,orderRecordBean.gameLogo)
        binding.gameNameText.text = orderRecordBean.gameName

        binding.seeText.setOnClickListener {
            // Opens a one-to-one chat keyed by the sender's uid as a string, then closes the
            // banner.
            NimP2PMessageActivity.start(context, orderRecordBean.fromUid.toString())
            dismissAllowingStateLoss()
        }
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        //3秒后自动消失
        binding.closeButton.postDelayed({
            dismissAllowingStateLoss()
        }, 3000)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        // Full width and content height, pinned to the top with no dimming behind it.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        gravity = Gravity.TOP
        dimAmount = 0f
        super.onStart()
    }
}
