/*
 * Dialog that loads the broadcast config for the current room's type and sends the user's text as
 * a broadcast. init sets up a list whose row tap copies that row's text into the input, requests
 * the config that fills the list and the price line, and wires the send button. The dispose call
 * of each Rx subscription is queued in cancels, and onDestroyView runs and clears them, so pending
 * requests are dropped together with the view.
 */
package com.melnerio.app.avroom.dialog

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DialogSendBroadcastBinding
import com.melnerio.app.R
import com.melnerio.app.avroom.adapter.SendBroadcastAdapter
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.model.AvRoomModel
import com.melnerio.library.utils.ToastUtils

/**
 * A paid broadcast from the room: the room type's broadcast text, price and remaining count come
 * from the server; the user picks or writes the text and sends it.
 */
class SendBroadcastDialog : BaseDialog<DialogSendBroadcastBinding>() {

    companion object {
        @JvmStatic
        fun getInstance(): SendBroadcastDialog = SendBroadcastDialog()
    }

    private val adapter = SendBroadcastAdapter()

    /**
     * Gains one entry for the config request and one for each send tap; emptied in onDestroyView.
     */
    private val cancels = mutableListOf<() -> Unit>()

    @SuppressLint("CheckResult")
    override fun init() {
        binding.rvBroadcast.layoutManager = LinearLayoutManager(context)
        binding.rvBroadcast.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> binding.etContent.setText(adapter.getItem(position)) }
        // With no current room, neither the config request nor the send listener is set up, so the
        // send button does nothing.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
        // On success, a non-empty server text becomes the list's only row, and the price string is
        // filled with price and remainCount as its two arguments. On failure, the error message is
        // toasted.
        val configRequest = AvRoomModel.get().getBroadcastConfig(roomInfo.type)
            .subscribe({ config ->
                if (!config.msg.isNullOrEmpty()) adapter.setNewData(mutableListOf(config.msg))
                binding.tvPrice.text = getString(R.string.room_broadcast_price, config.price, config.remainCount)
            }, { ToastUtils.show(it.message) })
        cancels.add { configRequest.dispose() }
        binding.tvSend.setOnClickListener {
            // The text is trimmed first, so input made only of spaces counts as empty.
            val text = binding.etContent.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show(getString(R.string.room_broadcast_empty))
                return@setOnClickListener
            }
            // Sent with the uid from the room info captured above. Each tap starts its own request
            // and queues its own disposer.
            val sendRequest = AvRoomModel.get().sendRoomBroadcast(text, roomInfo.uid)
                .subscribe({
                    ToastUtils.show(getString(R.string.room_broadcast_sent))
                    dismissAllowingStateLoss()
                }, { ToastUtils.show(it.message) })
            cancels.add { sendRequest.dispose() }
        }
    }

    override fun onDestroyView() {
        // Disposes every request this view started, finished or not. Clearing the list lets a
        // recreated view start a fresh one.
        cancels.forEach { it() }
        cancels.clear()
        super.onDestroyView()
    }
}
