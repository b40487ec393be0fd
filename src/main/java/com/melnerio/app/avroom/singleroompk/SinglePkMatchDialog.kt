/*
 * Bottom, full-width dialog offering three single-room PK actions: reading the rules in
 * SingleRoomPkRuleDialog, opening SingleRoomPKCreateActivity, or starting a match. Starting a
 * match calls SingleRoomPKModel.initSingleRoomPkMatch. On success it converts the emitted value
 * with toLong, passes it to both a ShowPkMatchEvent on the default EventBus and
 * AvRoomDataManager.setPkMatchStartTime, then closes. A failure only shows a toast and leaves the
 * dialog open.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.ShowPkMatchEvent
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import com.melnerio.core.utils.toast
import databinding.SinglePkMatchBinding
import org.greenrobot.eventbus.EventBus

/**
 * @Description 创建匹配
 */
class SinglePkMatchDialog : BaseDialog<SinglePkMatchBinding>() {

    /**
     * By default the dialog is full width at the bottom.
     */
    override var width = ViewGroup.LayoutParams.MATCH_PARENT

    override var gravity = Gravity.BOTTOM

    companion object {
        /**
         * Lets Java callers write SinglePkMatchDialog.newInstance() directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(): SinglePkMatchDialog {
            return SinglePkMatchDialog()
        }
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // 阅读规则
        binding.ruleButton.setOnClickListener {
            SingleRoomPkRuleDialog.newInstance().show(requireContext())
        }

        // 创建PK
        binding.createButton.setOnClickListener {
            SingleRoomPKCreateActivity.startActivity(requireContext())
            // Closes even if the host state has already been saved, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss()
        }

        binding.startMatchButton.setOnClickListener {
            SingleRoomPKModel.initSingleRoomPkMatch()
                    .compose(bindToLifecycle())
                    .subscribe({
                        // 开始匹配
                        EventBus.getDefault().post(ShowPkMatchEvent(it.toLong()))
                        AvRoomDataManager.get().setPkMatchStartTime(it.toLong())
                        dismissAllowingStateLoss()
                    }, {
                        it.message.toast()
                    })
        }
    }
}
