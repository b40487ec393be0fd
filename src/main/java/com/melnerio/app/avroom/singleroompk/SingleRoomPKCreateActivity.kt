/*
 * Runs the screen for starting a one-to-one room PK. The opponent room comes back from
 * SingleRoomPKSearchActivity through onActivityResult, and the duration comes from three presets
 * or a custom field. selectedRoom and pkDuration hold the choice, and updateSubmitButton
 * recomputes whether the invite button is enabled after every change. sendInvite checks the range,
 * sends the request through SingleRoomPKModel and closes the screen on success.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.library.utils.SimpleTextWatcher
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.SimpleRoomInfo
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toIntOrDef
import com.melnerio.core.utils.toast
import databinding.ActivitySingleRoomPkCreateBinding
import app.image.ImageLoader2

/**
 * 一对一房间PK发起pk界面
 */
class SingleRoomPKCreateActivity : BaseViewBindingActivity<ActivitySingleRoomPkCreateBinding>() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SingleRoomPKCreateActivity::class.java))
        }
    }

    private var selectedRoom: SimpleRoomInfo? = null
    /**
     * Minutes. A value of 0 means there is no usable duration and disables the invite button.
     */
    private var pkDuration: Int = 10

    private fun updateSubmitButton(): Boolean {
        val enable = selectedRoom != null && pkDuration != 0
        binding.mbInvite.isEnabled = enable
        return enable
    }

    @SuppressLint("CheckResult")
    override fun init() {

        // Sizes the window to full width and content height and pins it to the bottom of the
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        binding.ivAddPkRoom.setOnClickListener {
            openRoomSearch()
        }
        binding.ivDeleteSearchRoom.setOnClickListener {
            // 删除选中的房间
            binding.ivAddPkRoom.visibility = View.VISIBLE
            binding.llPkRoom.visibility = View.GONE
            selectedRoom = null
            updateSubmitButton()
        }
        binding.tvDuration10M.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pkDuration = 10
                // Clearing the custom field fires afterTextChanged with empty text, which returns
                // early, so the preset's value is kept.
                binding.etCustomDuration.setText("")
                updateSubmitButton()
            }
        }
        binding.tvDuration20M.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pkDuration = 20
                binding.etCustomDuration.setText("")
                updateSubmitButton()
            }
        }
        binding.tvDuration30M.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pkDuration = 30
                binding.etCustomDuration.setText("")
                updateSubmitButton()
            }
        }
        binding.etCustomDuration.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                if (text.isNullOrEmpty()) {
                    return
                }
                // If toIntOrDef gives 0, the button stays disabled. A nonzero value unchecks the
                // presets, whose listeners ignore the unchecked event, so pkDuration keeps the
                // typed number.
                pkDuration = text.toIntOrDef(0)
                if (pkDuration != 0) {
                    binding.rgDuration.clearCheck()
                }
                updateSubmitButton()
            }
        })
        binding.mbInvite.setOnClickListener {
            sendInvite()
        }
    }

    private fun openRoomSearch() {
        SingleRoomPKSearchActivity.start(this)
    }

    private fun sendInvite() {
        // The button checks only for a nonzero value, so a custom 45 or 3 enables it but is
        // rejected here with a toast.
        if (pkDuration !in 5..30) {
            "PK时长在5-30分钟内,请重新输入!".toast()
            return
        }
        val selectedRoom = selectedRoom ?: return
        SingleRoomPKModel.initiateRoomPK(
            selectedRoom.roomUid,
            pkDuration,
            AvRoomDataManager.get().getRoomUid(),
            AuthModel.get().getCurrentUid(),
            binding.etInviteContent.text?.toString()
        )
            .compose(bindToLifecycle())
            .subscribe({
                "发起邀请成功!".toast()
                finish()
            }, {
                // Errors show their message in an OK dialog and leave the screen open for another
                // try.
                dialogManager.showOkDialog(it.message, null)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 65450 and a SimpleRoomInfo under the "SimpleRoomInfo"
        // extra is used. Anything else leaves the current selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 65450) {
            val roomInfo = data?.getSerializableExtra("SimpleRoomInfo") as? SimpleRoomInfo ?: return
            selectedRoom = roomInfo
            // 搜索到房间回填数据
            binding.ivAddPkRoom.visibility = View.GONE
            binding.llPkRoom.visibility = View.VISIBLE
            ImageLoader2.loadAvatar(this, roomInfo.avatar, binding.sdvSearchRoomAvatar)
            binding.tvSearchRoomName.text = roomInfo.title.subAndReplaceDot(7)
            binding.tvErbanNo.text = "ID:${roomInfo.erbanNo}"
            updateSubmitButton()
        }
    }
}
