/*
 * Lets the user choose between a party room and a game room and, for a game room, pick one game
 * from a horizontal list loaded from GameModel, then hands off to RoomEntryFlow. The selected game
 * index lives in selectedPosition. The item click handler updates it, and both the enable check
 * and the confirm click read it. Each radio button's listener recomputes whether the create button
 * is enabled and shows or hides the game list. init must run first, because it builds
 * gameListHelper and wires every listener.
 */
package com.melnerio.app.avroom.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import com.melnerio.app.avroom.adapter.CreateRoomGameAdapter
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.room.game.GameInfo
import com.melnerio.core.room.game.GameModel
import com.melnerio.core.utils.toast
import app.image.RecyclerDelegate
import app.databinding.DialogCreateRoomBinding
import app.room2.RoomEntryFlow

class CreateRoomGameDialog : BaseDialog<DialogCreateRoomBinding>() {
    private lateinit var gameListHelper: RecyclerDelegate<GameInfo>
    private val gameAdapter = CreateRoomGameAdapter()
    /**
     * Index into gameAdapter.data of the chosen game, where -1 means none is chosen; it stays -1
     * until the first item click.
     */
    private var selectedPosition: Int = -1

    /**
     * Backing fields for the overridden width and gravity; the dialog opens at the bottom unless a
     * caller sets gravity.
     */
    private var dialogWidth: Int = -1
    private var dialogGravity: Int = Gravity.BOTTOM

    private fun updateConfirmEnabled() {
        // A party room needs no game, while a game room also needs a chosen game; for example,
        // with game room checked and selectedPosition -1 the create button stays disabled.
        binding.tvCreate.isEnabled = binding.rbPartyRoom.isChecked || (binding.rbGameRoom.isChecked && selectedPosition != -1)
    }

    private fun onGameItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The previous item is cleared and redrawn first, so at most one item has isSelect true;
        // getOrNull skips an out-of-range index instead of throwing.
        if (selectedPosition != -1) {
            val data: List<GameInfo> = gameAdapter.data
            val info = data.getOrNull(selectedPosition)
            info?.isSelect = false
            gameAdapter.notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
        val data: List<GameInfo> = gameAdapter.data
        val info = data.getOrNull(selectedPosition)
        info?.isSelect = true
        gameAdapter.notifyItemChanged(selectedPosition)
        updateConfirmEnabled()
    }

    private fun onGameToggleOn(button: CompoundButton, isChecked: Boolean) {
        // Runs on both check and uncheck, so the button state follows every toggle; only the
        // checked event changes the list's visibility.
        updateConfirmEnabled()
        if (isChecked) {
            binding.rvGame.visibility = View.VISIBLE
        }
    }

    private fun onGameToggleOff(button: CompoundButton, isChecked: Boolean) {
        updateConfirmEnabled()
        if (isChecked) {
            // INVISIBLE hides the list but keeps its space in the layout.
            binding.rvGame.visibility = View.INVISIBLE
        }
    }

    private fun onConfirmClick(it: View?) {
        dismissAllowingStateLoss()

        if (binding.rbPartyRoom.isChecked) {
            RoomEntryFlow.joinRoom(requireActivity() as BaseActivity)
        } else if (selectedPosition != -1) {
            // Indexes gameAdapter.data directly, relying on selectedPosition having come from a
            // click on the current list; mgId is widened to Long for the call.
            RoomEntryFlow.checkCertificationAndJoin(requireActivity() as BaseActivity, 7, gameAdapter.data[selectedPosition].mgId.toLong())
        } else {
            "请选择一个游戏!".toast()
        }
    }

    private fun onCancelClick(v: View?) {
        dismissAllowingStateLoss()
    }

    private fun onGameListLoaded(list: List<GameInfo>?) {
        gameListHelper.loadData(list)
    }

    private fun onGameListError(error: Throwable) {
        gameListHelper.loadError(true)
    }

    override var gravity: Int
        get() = dialogGravity
        set(value) {
            dialogGravity = value
        }

    override var width: Int
        get() = dialogWidth
        set(value) {
            dialogWidth = value
        }

    @SuppressLint("CheckResult")
    override fun init() {
        // With no item animator, notifyItemChanged redraws the selection without a change
        // animation.
        binding.rvGame.setItemAnimator(null)
        gameListHelper = RecyclerDelegate.Builder<GameInfo>()
                .setAdapter(gameAdapter)
                .setRecyclerView(binding.rvGame)
                .setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(getContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false))
                .build()
        gameAdapter.setOnItemClickListener { adapter, view, position -> onGameItemClick(adapter, view, position) }
        binding.rbGameRoom.setOnCheckedChangeListener { button, isChecked -> onGameToggleOn(button, isChecked) }
        binding.rbPartyRoom.setOnCheckedChangeListener { button, isChecked -> onGameToggleOff(button, isChecked) }
        binding.tvCreate.setOnClickListener { v -> onConfirmClick(v) }
        binding.ivClose.setOnClickListener { v -> onCancelClick(v) }
        // bindToLifecycle ties the request to the dialog's lifecycle; the result or the error is
        // passed to the delegate through loadData or loadError.
        GameModel.getGameList()
                .compose(bindToLifecycle())
                .subscribe({ list -> onGameListLoaded(list) }, { error -> onGameListError(error) })
    }
}
