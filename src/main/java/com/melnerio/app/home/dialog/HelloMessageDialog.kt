/*
 * Shows an undimmed notice anchored to the top, saying that other users have sent greetings, with
 * up to three sender avatars, a button that opens the message list and a close icon. Arguments
 * must be set through newInstance, because init reads the info lazily from the bundle under the
 * same key.
 */
package com.melnerio.app.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.databinding.HelloMessageDialogBinding
import app.image.ImageLoader
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.room_chat.activity.RoomMsgActivity
import com.melnerio.core.channel_page.bean.HelloMessageInfo

class HelloMessageDialog : BaseDialog<HelloMessageDialogBinding>() {


    private val helloMessageInfo by lazy {
        requireArguments().getSerializable("helloMessageInfo") as HelloMessageInfo
    }
    
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {

        val imageArray = arrayOf(
            binding.avatarImage0,
            binding.avatarImage1,
            binding.avatarImage2
        )
        val avatarList = helloMessageInfo.sayHelloUserAvatarList
        // Each of the three image views takes the avatar at its own index. A null list, a list
        // shorter than the index or an empty URL hides that view, so two avatars leave the third
        // hidden.
        imageArray.forEachIndexed { index, imageView ->
            val image = if (avatarList == null) null else avatarList.getOrNull(index)
            ImageLoader.loadImage(imageView, image)

            if (image.isNullOrEmpty())
                imageView.visibility = View.GONE
            else imageView.visibility = View.VISIBLE
        }
        // The singular wording is used only when there is exactly one avatar; a null or empty list
        // gets the plural text.
        binding.contentText.text = when {
            (avatarList?.size == 1) -> "Ta给你发送了一条消息~"
            else -> "Ta们向你发送了多条消息~"
        }

        binding.viewText.setOnClickListener {
            RoomMsgActivity.start(context)
            dismissAllowingStateLoss()
        }
        binding.closeIcon.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
    override var dimAmount: Float = 0F
    /**
     * The values -1 and -2 equal the MATCH_PARENT and WRAP_CONTENT layout parameter values.
     */
    override var width: Int = -1
    override var height: Int = -2
    override var gravity: Int = Gravity.TOP
    companion object {
        fun newInstance(helloMessageInfo: HelloMessageInfo): HelloMessageDialog {
            val bundle = Bundle()
            bundle.putSerializable("helloMessageInfo", helloMessageInfo)

            val dialog = HelloMessageDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
