/*
 * Presents a received CP invitation, showing the inviter's message, gift, declaration and a live
 * reply countdown, and reports the user's choice through Callback. setInviteDetail must run before
 * the dialog is shown, because init binds the detail and onAttachedToWindow starts the countdown
 * from its replyExpireTime; both skip when it is null. Agree and refuse each notify the callback,
 * if one is set, and then dismiss, while close only dismisses. The timer subscription lives in
 * disposeSet and is released on timeout, completion, error or detach.
 */
package com.melnerio.app.relation.cp.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import annotation.TypeId
import app.dialog2.BaseBindingDialog
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.core.relation.cp.CpInviteDetailEntity
import app.databinding.DialogBindingBase
import format.TimeFormatter
import app.image.ImageSizer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.ui.span.SpanHelper
import java.util.concurrent.TimeUnit

/**
 *   收到
 */
@TypeId(R.layout.dialog_cp_invite_reply)
class CpInviteReplyDialog(context: Context) :
    BaseBindingDialog<DialogBindingBase>(context), View.OnClickListener {
    private var detail: CpInviteDetailEntity? = null
    /**
     * Optional, and every use checks it for null, so without one the buttons still dismiss and the
     * timeout goes unreported.
     */
    var callback: Callback? = null

    fun setInviteDetail(detail: CpInviteDetailEntity?) {
        this.detail = detail
    }

    override fun init() {
        // About 77.9% of the screen width, truncated; a 1080px-wide screen gives 840px.
        width = (ScreenUtil.screenWidth * .7786666666666666666667f).toInt()
        binding.setClickHandler(this)
        if (detail != null) {
            bindDetail(detail!!)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (detail != null) {
            startCountdown(detail!!.replyExpireTime)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> dismissSafely()
            R.id.tv_agree -> {
                if (callback != null) callback!!.onAgree()
                dismissSafely()
            }
            R.id.tv_refuse -> {
                if (callback != null) callback!!.onRefuse()
                dismissSafely()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeTimer()
    }

    // Shows the remaining reply time as hh:mm:ss, ticking once per second
    private fun startCountdown(seconds: Int) {
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(l: Long) {
                    // l counts ticks from 0, so the remaining time is seconds minus the elapsed
                    // ticks; with seconds = 3661, the first tick shows 01:01:01.
                    var diff = (seconds - l).toInt()
                    // At or past expiry the value is clamped to 0, the timer is stopped and
                    // onTimeout fires, and the label still renders 00:00:00 for this tick. A
                    // non-positive replyExpireTime reaches this branch on the first tick.
                    if (diff <= 0) {
                        diff = 0
                        disposeTimer()
                        if (callback != null) {
                            callback!!.onTimeout()
                        }
                    }
                    // Splits the seconds into hours, minutes and seconds; 3725 gives 1, 2 and 5.
                    val hours = diff / 3600
                    val minutes = (diff % 3600) / 60
                    val secs = (diff % 3600) % 60
                    val time = (TimeFormatter.padZero(hours) + ":" + TimeFormatter.padZero(minutes) + ":" + TimeFormatter
                        .padZero(secs))
                    SpanHelper.showExpireHint(time, binding.tvTime)
                }

                override fun onComplete() {
                    disposeTimer()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    disposeTimer()
                }

                override fun onSubscribe(d: Disposable) {
                    disposeSet.add(d)
                }
            })
    }

    private fun bindDetail(detail: CpInviteDetailEntity) {
        // The color span covers exactly the first inviteNick.length characters, which is the
        // nickname at the start of the message.
        val spannableStringBuilder =
            SpanHelper.buildColorText(
                detail.inviteNick + "邀请你达成CP关系，是否同意？", Color.parseColor("#4C5AF1"), 0,
                detail.inviteNick.length
            )
        binding.messageText.text = spannableStringBuilder
        SpanHelper.showGiftPrice(context, detail.propsName, detail.propsPrice.toInt().toString() + "", binding.tvPrice)
        binding.declarationText.text = detail.declaration
        ImageSizer.loadWithoutAnimation(binding.propsImage, this.detail?.propsImg)
    }

    private val disposeSet by lazy { CompositeDisposable() }

    /**
     * The isDisposed guard turns repeat calls from timeout, onComplete, onError and detach into
     * no-ops after the first.
     */
    private fun disposeTimer() {
        if (!disposeSet.isDisposed) {
            disposeSet.dispose()
            disposeSet.clear()
        }
    }

    interface Callback {
        fun onTimeout()
        fun onAgree()
        fun onRefuse()
    }
}
