/*
 * Lets a VIP send a broadcast text through VipMainViewModel. Init requests the broadcast quota. A
 * successful result shows the remaining count and a per-second cooldown ticker, while an error
 * result closes the dialog. Sending needs non-blank input, and a true broadcastSent value closes
 * the dialog. The ticker is held in timerDisposable, replaced whenever a new result arrives and
 * disposed in onDestroyView.
 */
package com.melnerio.app.vip

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.toast
import app.databinding.VipBroadcastDialogBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class VipBroadcastDialog : BaseDialog<VipBroadcastDialogBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): VipBroadcastDialog {
            val args = Bundle()
            val dialog = VipBroadcastDialog()
            dialog.arguments = args
            return dialog
        }
    }

    private val viewModel: VipMainViewModel by viewModels()

    @SuppressLint("SetTextI18n")
    override fun init() {
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.sendButton.setOnClickListener {
            if (binding.inputText.text.isNullOrBlank()) {
                "请输入喇叭内容".toast()
            } else
                viewModel.sendVipBroadcast(binding.inputText.text.toString())
        }

        viewModel.broadcastSent.observe(viewLifecycleOwner) { sent ->
            if (sent == true) {
                dismissAllowingStateLoss()
            }
        }
        (activity as? BaseActivity)?.let { baseActivity ->
            val dialogManager = baseActivity.dialogManager
            // While loading is true, the activity's loading dialog is shown. The broadcastInfo
            // observer dismisses it on success or on a failure other than code 8710.
            viewModel.loadingLiveData.observe(viewLifecycleOwner) {
                if (it == true) {
                    dialogManager.showLoadingDefault(activity)
                }
            }
        }
        // Requesting before observing does not lose the result, because LiveData hands its latest
        // value to an observer when that observer becomes active.
        viewModel.getVipBroadcastInfo()
        viewModel.broadcastInfo.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                (requireActivity() as BaseActivity).dialogManager.dismissDialog()
                result.data?.let {
                    binding.clRoot.visibility = View.VISIBLE
                    binding.countText.text = "剩余次数" + it.remainCount + "/" + it.totalCount
                    // Any ticker from an earlier result is stopped before a new one starts, so
                    // only one ticker updates the views.
                    timerDisposable?.dispose()
                    timerDisposable = Observable
                        .interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { _ ->
                            val countTime: Long =
                                (CurrentTimeUtils.getCurrentTime() - it.lastSendTime) / 1000 // 距上次发送的时间（单位：秒）
                            // countTime counts whole seconds. With lastSendTime 45000 ms ago it is
                            // 45, so the tip shows 15. At 60.9 s it is still 60, so sending
                            // unlocks from 61 s on, and the ticker then stops itself.
                            if (countTime > 60) {
                                binding.tipText.text = "发布后，1分钟内不可使用小喇叭～"
                                binding.sendButton.isEnabled = true
                                timerDisposable?.dispose()
                            } else {
                                binding.sendButton.isEnabled = false
                                binding.tipText.text = "${60 - countTime}后可再次使用喇叭喊话~"
                            }

                        }
                }
            } else {
                // Code 8710 gets a message dialog instead of a toast; either way the dialog
                // closes.
                if (result.code == 8710) {
                    (requireActivity() as BaseActivity).dialogManager.showMessage(
                        result.message);
                } else {
                    result.message.toast()
                    (requireActivity() as BaseActivity).dialogManager.dismissDialog()
                }
                dismissAllowingStateLoss()
            }
        }
    }

    private var timerDisposable: Disposable? = null

    override fun onDestroyView() {
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDestroyView()
    }

}
