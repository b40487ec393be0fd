/*
 * Shows an incoming single-room PK invitation held in a RoomPkBean and lets the user accept or
 * refuse it. The bean travels through the fragment arguments, so the dialog has to be built with
 * newInstance. init fills in the invite details and starts a countdown that closes the dialog by
 * itself. Both buttons go through resPk, which stops that countdown before sending the answer
 * through SingleRoomPKModel.acceptRoomPK.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toast
import app.databinding.SingleRoomPkReceivedBinding
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * @Description 收到的单房PK邀请弹窗
 */
class SingleRoomPkReceivedDialog : BaseDialog<SingleRoomPkReceivedBinding>() {

    /** 自动倒计时时间(s) */
    private val timeClose = 10L
    private var timerDisposable: Disposable? = null

    private val pkBean : RoomPkBean by lazy {
        requireArguments().getSerializable(ARGUMENTS_PKBEAN) as RoomPkBean
    }

    companion object {
        const val ARGUMENTS_PKBEAN = "RoomPkBean"

        fun newInstance(pkBean: RoomPkBean) : SingleRoomPkReceivedDialog {
            val args = Bundle().apply {
                putSerializable(ARGUMENTS_PKBEAN, pkBean)
            }

            val fragment = SingleRoomPkReceivedDialog().apply {
                arguments = args
            }
            return fragment
        }
    }

    /** 处理PK接受/拒绝 */
    @SuppressLint("CheckResult")
    private fun resPk(received : Boolean) {
        // Stopping the countdown first keeps it from closing the dialog while the answer is still
        // being sent.
        timerDisposable?.dispose()
        val roomUid = AvRoomDataManager.get().roomUid
        SingleRoomPKModel.acceptRoomPK(received, roomUid, pkBean.roundId)
                .compose(bindToLifecycle())
                .subscribe({
                    // Accepted or refused, a successful response closes the dialog; on failure the
                    // message is toasted and it closes as well.
                    if (received) {
                        dismissAllowingStateLoss()
                    } else {
                        dismissAllowingStateLoss()
                    }

                }, {
                    it.message.toast()
                    dismissAllowingStateLoss()
                })
    }

    @SuppressLint("CheckResult")
    override fun init() {
        binding.nick.text = pkBean.inviteRoomTitle.subAndReplaceDot(7)
        binding.time.text = "${pkBean.pkDuration}分钟"
        val pkDesc = pkBean.pkDesc
        // The description views are only made visible here, when pkDesc has text; otherwise they
        // keep the layout's visibility.
        if (!pkDesc.isNullOrEmpty()) {
            binding.descTitle.visibility = View.VISIBLE
            binding.desc.visibility = View.VISIBLE
            binding.desc.text = pkDesc
        }

        // Emits 0 to 9, the first at once and then one per second; completion follows the last
        // emission, about nine seconds in, and closes the dialog.
        timerDisposable = Observable.intervalRange(0, timeClose, 0, 1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    dismissAllowingStateLoss()
                }
                .subscribe { value ->
                    val countdown = timeClose - value
                    binding.closeTime.text = "$countdown"
                }

        binding.received.setOnClickListener {
            resPk(true)
        }

        binding.refuse.setOnClickListener {
            resPk(false)
        }
    }

}
