/*
 * Shows a full-width, non-cancelable banner pinned under the status bar with an inviter's avatar
 * and nickname, counting down and then closing itself. Build it through newInstance so that
 * inviteInfo is set before init binds the views; with no info, the avatar and nickname stay as the
 * layout has them. Attaching to a window starts a one-second timer whose subscription is kept in
 * disposeSet, and that set is disposed when the count reaches zero or the window detaches. The
 * close id dismisses, and the visit id hands the invite to CpInviteManager before opening the
 * invite record screen.
 */
package com.melnerio.app.relation.cp.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import annotation.TypeId
import app.dialog2.BaseBindingDialog
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.relation.cp.activity.CpInviteRecordActivity
import com.melnerio.core.relation.cp.CpInviteInfo
import app.databinding.CpGlobalDialogBinding
import app.image.ImageSizer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.ui.span.CpInviteManager
import java.util.concurrent.TimeUnit

@TypeId(R.layout.dialog_cp_global)
class CpGlobalDialog(context: Context) : BaseBindingDialog<CpGlobalDialogBinding>(context), View.OnClickListener {
    /**
     * Set only by newInspace is not used; set only by newInstance, and read by init and by the
     * visit click.
     */
    private var inviteInfo: CpInviteInfo? = null
    override fun init() {
        binding.badgeIcon.setOnClickListener(this)
        binding.scoreText.setOnClickListener(this)
        setCancelable(false)
        if (inviteInfo != null) {
            ImageSizer.loadDefault(binding.avatarImage, inviteInfo?.inviteAvatar)
            binding.levelText.text = inviteInfo!!.inviteNick
        }
    }

    private val disposeSet by lazy { CompositeDisposable() }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Counts down five seconds, then closes the dialog
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // The first tick arrives one second after attach with l = 0, so the label reads
                // 5s, then 4s and so on. At l = 5, six seconds after attach, it shows 0s, stops
                // the timer and dismisses.
                override fun onNext(l: Long) {
                    binding.rankText.text = (5 - l).toString() + "s"
                    if (l == 5L) {
                        disposeTimer()
                        dismissSafely()
                    }
                }

                // Collecting the subscription here lets detach or the final tick cancel the
                // interval, which would otherwise keep emitting.
                override fun onSubscribe(d: Disposable) {
                    disposeSet.add(d)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {}
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> dismissSafely()
            R.id.tv_visit -> {
                CpInviteManager.getInstance().setInviteInfo(inviteInfo)
                CpInviteRecordActivity.launch(context, true)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeTimer()
    }

    /**
     * Applied on each start: a y offset equal to the status bar height with TOP gravity places the
     * banner just below it. Height is fixed at 80dp, and zero dim leaves the screen behind
     * undimmed.
     */
    override fun onStart() {
        super.onStart()
        val dialogWindow = window
        if (dialogWindow != null) {
            val attributes = dialogWindow.attributes
            if (attributes != null) {
                attributes.y = ScreenUtil.getStatusBarHeight(context)
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.dimAmount = 0.0f
                attributes.height = ScreenUtil.dip2px(80f)
                attributes.gravity = Gravity.TOP
                dialogWindow.attributes = attributes
            }
        }
    }

    /**
     * The isDisposed guard lets both the last tick and detach call this; once disposed, the
     * composite stays disposed.
     */
    private fun disposeTimer() {
        if (!disposeSet.isDisposed) {
            disposeSet.dispose()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(entity: CpInviteInfo, context: Context): CpGlobalDialog {
            val dialog = CpGlobalDialog(context)
            dialog.inviteInfo = entity
            return dialog
        }
    }
}
