/*
 * Shows a full-screen, animated notice of a red envelope in some room and lets the user jump to
 * that room. newInstance packs the notify info into the arguments, and the lazy notifyInfo reads
 * it back on first use in init. A click on the animated background jumps at once in most cases.
 * When isOwnerOnMic is set and the current room differs from the envelope's room, the click first
 * opens a confirmation dialog, whose OK path reaches doJump through runAction.
 */
package com.melnerio.app.avroom.redpackage

import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.databinding.RedPackageGoRoomDialogBinding
import app.dialog3.CommonDialog
import app.image.ImageLoader2
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.redpackage.RedPackageNotifyInfo
import com.melnerio.core.utils.subAndReplaceDot
import org.greenrobot.eventbus.EventBus

class RedPackageGoRoomDialog : BaseDialog<RedPackageGoRoomDialogBinding>() {

    /**
     * A dialog built without newInstance fails here, because a missing argument is cast to a
     * non-null type.
     */
    private val notifyInfo by lazy {
        arguments?.getSerializable("redPackageNotifyInfo") as RedPackageNotifyInfo
    }

    override fun init() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.anim_all_red_package)
        binding.rootLayout.animation = anim
        anim.start()

        val btnAnim = AnimationUtils.loadAnimation(context, R.anim.anim_all_red_package_in_btn)
        binding.backgroundIcon.animation = btnAnim
        btnAnim.start()

        binding.closeIcon.setOnClickListener { dismissAllowingStateLoss() }
        binding.backgroundIcon.setOnClickListener { onJumpClick() }

        with(notifyInfo) {
            ImageLoader2.loadImage(context, sendUserAvatar, binding.avatarView)
            binding.titleText.text = redEnvelopeMessage
            binding.contentText.text = sendUserNick.subAndReplaceDot()
            binding.amountText.text = roomTitle.subAndReplaceDot()
        }
    }

    override fun onStart() {
        // The dialog fills the screen.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        super.onStart()
    }

    /**
     * Opens the envelope's room with the sender's nick and the notify info, closes this dialog,
     * then posts a RedPackagePlaceholder event on the default EventBus.
     */
    private fun doJump() {
        AVRoomActivity.startRoomWithNotify(
            context, notifyInfo.roomUid, 5, notifyInfo.sendUserNick, notifyInfo
        )
        dismissAllowingStateLoss()
        EventBus.getDefault().post(RedPackagePlaceholder())
    }

    private fun onJumpClick() {
        // An owner on the mic of another room has to confirm leaving it first
        if (AvRoomDataManager.get().isOwnerOnMic && AvRoomDataManager.get().roomUid != notifyInfo.roomUid) {
            confirmDialog?.dismissDialog()
            confirmDialog = CommonDialog(context).apply {
                showOkCancelFlag("是否下麦退出当前房间?", true, RedPackageDialogCallback(this@RedPackageGoRoomDialog))
            }
        } else {
            doJump()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        confirmDialog = null
    }

    companion object {

        /**
         * Kept in the companion, so one confirmation is shared across instances: onJumpClick
         * dismisses the previous one before replacing it, and onDestroy clears the reference.
         */
        private var confirmDialog: CommonDialog? = null

        /** The confirmation's OK (RedPackageDialogCallback): leaves for the package's room. */
        @JvmStatic
        fun runAction(dialog: RedPackageGoRoomDialog) = dialog.doJump()

        fun newInstance(redPackageNotifyInfo: RedPackageNotifyInfo): RedPackageGoRoomDialog {
            return RedPackageGoRoomDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("redPackageNotifyInfo", redPackageNotifyInfo)
                }
            }
        }
    }
}
