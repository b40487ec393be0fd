/*
 * Bottom-sheet screen for starting a PK against another room. The user picks an opponent through
 * RoomPKSearchActivity, whose result arrives in onActivityResult. The duration comes either from
 * three radio buttons or from a free-text field, and both paths write into pkDuration.
 * selectedRoom and pkDuration are the shared state, and updateSubmitButton recomputes the invite
 * button from them after every change. Pressing invite checks the duration range, sends the
 * request through RoomPKModel and closes the screen on success.
 */
package com.melnerio.app.avroom.anotherroompk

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
import com.melnerio.core.room.anotherroompk.RoomPKModel
import com.melnerio.core.room.anotherroompk.SimpleRoomInfo
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toIntOrDef
import com.melnerio.core.utils.toast
import databinding.RoomPkCreateBinding
import app.image.ImageLoader2

class RoomPKCreateActivity : BaseViewBindingActivity<RoomPkCreateBinding>() {

    /**
     * Opponent chosen on the search screen; null until a result arrives and null again after the
     * delete icon is pressed.
     */
    private var selectedRoom: SimpleRoomInfo? = null
    /**
     * Duration in minutes; starts at 10, the same value as the first radio option, and becomes 0
     * when typed text doesn't parse.
     */
    private var pkDuration = 10

    @SuppressLint("CheckResult")
    override fun init() {
        // Full width and content height, anchored to the bottom, so the activity sits like a sheet
        // over the room.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        binding.btnClosePk.setOnClickListener {
            RoomPkCloseDialog.create().show(this@RoomPKCreateActivity)
        }
        binding.ivAddPkRoom.setOnClickListener {
            RoomPKSearchActivity.launch(this@RoomPKCreateActivity)
        }
        binding.ivDeletePkRoom.setOnClickListener {
            binding.ivAddPkRoom.visibility = View.VISIBLE
            binding.llPkRoom.visibility = View.GONE
            selectedRoom = null
            updateSubmitButton()
        }
        binding.rbDuration10.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                pkDuration = 10
                // Clearing the typed value stops it from competing with the radio choice; the
                // watcher below ignores the resulting empty text, so pkDuration keeps the radio
                // value.
                binding.etDuration.setText("")
                updateSubmitButton()
            }
        }
        binding.rbDuration20.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                pkDuration = 20
                binding.etDuration.setText("")
                updateSubmitButton()
            }
        }
        binding.rbDuration30.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                pkDuration = 30
                binding.etDuration.setText("")
                updateSubmitButton()
            }
        }
        binding.etDuration.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(editableText: Editable?) {
                val duration = editableText?.toString()
                // Empty text is skipped, so clearing the field (as the radio listeners do) never
                // resets pkDuration. Unparsable text becomes 0, which disables invite, while any
                // nonzero value unchecks the radios. For example, typing 3 sets pkDuration to 3
                // and enables the button, and the range check on click then rejects it.
                if (!duration.isNullOrEmpty()) {
                    pkDuration = duration.toIntOrDef(0)
                    if (pkDuration != 0) {
                        binding.rgDuration.clearCheck()
                    }
                    updateSubmitButton()
                }
            }
        })
        binding.tvInvite.setOnClickListener {
            // The range is enforced only here, not in updateSubmitButton, so an out-of-range value
            // leaves the button enabled and produces this toast instead.
            if (pkDuration < 5 || pkDuration > 180) {
                "PK时长在5-180分钟内,请重新输入!".toast()
                return@setOnClickListener
            }
            if (selectedRoom == null) {
                return@setOnClickListener
            }
            selectedRoom?.roomUid?.let {
                // Sends the opponent room, the duration, this room's uid, the current user's uid
                // and the optional message, tying the request to this activity's lifecycle.
                RoomPKModel.initiateRoomPK(it, pkDuration, AvRoomDataManager.get().roomUid, AuthModel.get().currentUid, binding.etMessage.text?.toString())
                    .compose(bindToLifecycle())
                    .subscribe({
                        "发起邀请成功!".toast()
                        finish()
                    },{
                        // On failure the throwable's message is shown in an OK dialog and the
                        // screen stays open for another try.
                        dialogManager.showOkDialog(it.message, null)
                    })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                // request code used by RoomPKSearchActivity.launch
                65450 -> {
                    (data?.getSerializableExtra("SimpleRoomInfo") as? SimpleRoomInfo)?.let { info ->
                        selectedRoom = info
                        binding.ivAddPkRoom.visibility = View.GONE
                        binding.llPkRoom.visibility = View.VISIBLE
                        ImageLoader2.loadUrlNoAnimation(this@RoomPKCreateActivity, info.avatar, binding.ivPkRoomAvatar)
                        binding.tvPkRoomTitle.text = info.title.subAndReplaceDot(7)
                        binding.tvPkRoomId.text = "ID:${info.erbanNo}"
                        updateSubmitButton()
                    }
                }
            }
        }
    }

    private fun updateSubmitButton(): Boolean {
        // Invite is enabled only with an opponent and a nonzero duration; for example, a chosen
        // room plus typed text "0" leaves it disabled.
        binding.tvInvite.isEnabled = selectedRoom != null && pkDuration != 0
        return binding.tvInvite.isEnabled
    }

    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomPKCreateActivity::class.java))
        }
    }
}
