/*
 * Dialog fragment that previews a RoomBgInfo, which newInstance passes in through the arguments.
 * init reads the info back, shows its picture and name, and on the use button asks RoomBgViewModel
 * to apply the background. When the view model's backgroundUseLive emits, the message is toasted,
 * the listener set through setOnUseClickListener runs if there is one, and the dialog closes.
 */
package com.melnerio.app.avroom.dialog

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.databinding.DialogRoomBgPreviewBinding
import app.image.ImageLoader
import com.melnerio.app.avroom.RoomBgViewModel
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.roombg.bean.RoomBgInfo
import com.melnerio.library.utils.ToastUtils

/**
 * A room background before it is used: its picture, and a button that makes it the room's
 * background.
 */
class RoomBgPreviewDialog : BaseDialog<DialogRoomBgPreviewBinding>() {

    companion object {
        private const val KEY_BG = "room_bg"

        @JvmStatic
        fun newInstance(info: RoomBgInfo): RoomBgPreviewDialog {
            return RoomBgPreviewDialog().apply {
                arguments = Bundle().apply { putSerializable(KEY_BG, info) }
            }
        }
    }

    private val viewModel by viewModels<RoomBgViewModel>()
    private var onUseClickListener: (() -> Unit)? = null

    fun setOnUseClickListener(listener: () -> Unit) {
        onUseClickListener = listener
    }

    override fun init() {
        // If the argument is missing, for example when the dialog was built with the plain
        // constructor, init returns and nothing is bound.
        val info = arguments?.getSerializable(KEY_BG) as RoomBgInfo? ?: return
        // viewUrl is used first; an empty viewUrl falls back to picUrl.
        ImageLoader.loadImage(binding.ivPreview, info.viewUrl.ifEmpty { info.picUrl })
        binding.tvName.text = info.name
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        // The background id is sent as a string.
        binding.tvUse.setOnClickListener { viewModel.useBackground(info.id.toString()) }
        // Observed with this fragment as the lifecycle owner, so the result is handled only while
        // it is alive.
        viewModel.backgroundUseLive.observe(this) {
            ToastUtils.show(it)
            onUseClickListener?.invoke()
            dismissAllowingStateLoss()
        }
    }
}
