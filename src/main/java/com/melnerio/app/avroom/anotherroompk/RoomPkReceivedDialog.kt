/*
 * Shows an incoming room PK invitation with a ten-second countdown and accept and reject buttons.
 * The invitation's RoomPkBean arrives through the arguments bundle. init() shows the inviting
 * room's title, the duration and an optional description, and starts the countdown, which closes
 * the dialog when it completes. Either button stops the countdown, sends the choice through
 * RoomPKModel.acceptRoomPK, and closes the dialog once the request succeeds or fails.
 */
package com.melnerio.app.avroom.anotherroompk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import io.reactivex.Observable
import com.melnerio.app.base.BaseDialog
import databinding.RoomPkReceivedBinding
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.RoomPKModel
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RoomPkReceivedDialog : BaseDialog<RoomPkReceivedBinding>() {

    private var disposable: Disposable? = null
    /**
     * Filled from the bundle that newInstance builds; creating the dialog any other way throws on
     * first access.
     */
    private val pkBean: RoomPkBean by lazy { requireArguments().getSerializable("RoomPkBean") as RoomPkBean }

    companion object {
        @JvmStatic
        fun newInstance(pkBean: RoomPkBean): RoomPkReceivedDialog {
            val dialog = RoomPkReceivedDialog()
            val args = Bundle()
            args.putSerializable("RoomPkBean", pkBean)
            dialog.arguments = args
            return dialog
        }
    }

    @SuppressLint("CheckResult")
    override fun init() {
        binding.tvRoomTitle.text = pkBean.inviteRoomTitle.subAndReplaceDot(7)
        // pkDuration is shown as a count of minutes.
        binding.tvDuration.text = "${pkBean.pkDuration}分钟"

        val pkDesc = pkBean.pkDesc
        // The description labels stay hidden for a null or empty pkDesc and are shown only when
        // there is text.
        if (!pkDesc.isNullOrEmpty()) {
            binding.tvDescTitle.visibility = View.VISIBLE
            binding.tvDesc.visibility = View.VISIBLE
            binding.tvDesc.text = pkDesc
        }

        // 10 second countdown; the dialog closes when it ends
        disposable = Observable.intervalRange(0L, 10L, 0L, 1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // doOnComplete runs only when the countdown runs out, so stopping it early
                // leaves the dialog open.
                dismissAllowingStateLoss()
            }
            .subscribe {
                // intervalRange emits 0 to 9, the first emission at once and then one per second,
                // so the label reads 10, 9, … 1. For example, emission 3 shows 7.
                val time = 10 - it
                binding.tvCountdown.text = time.toString()
            }

        binding.tvAccept.setOnClickListener(::onAcceptClick)
        binding.tvReject.setOnClickListener(::onRejectClick)

    }

    private fun onAcceptClick(view: View) {
        respondToPk(true)
    }

    private fun onRejectClick(view: View) {
        respondToPk(false)
    }

    @SuppressLint("CheckResult")
    private fun respondToPk(result: Boolean) {
        // Stops the countdown before the request. The dialog stays open until the request
        // succeeds or fails.
        disposable?.dispose()
        // The same call serves both buttons: result is true for accept and false for reject, sent
        // with the current room's uid and this invitation's roundId.
        RoomPKModel.acceptRoomPK(result, AvRoomDataManager.get().roomUid, pkBean.roundId)
            .compose(bindToLifecycle())
            .subscribe({
                onAcceptSuccess(it)
            }, {
                onAcceptError(it)
            })
    }

    private fun onAcceptSuccess(s: String) {
        dismissAllowingStateLoss()
    }

    private fun onAcceptError(e: Throwable) {
        // The failure message is shown, and then the dialog closes just as it does on success.
        e.message.toast()
        dismissAllowingStateLoss()
    }

}
