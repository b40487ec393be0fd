/*
 * Shows an unopened red envelope and reveals its contents once the user opens it. A press on the
 * open button starts the server request and a 1.5-second flip of the button together.
 * showRedPackage draws the result only after both the response has arrived and the flip has ended,
 * whichever comes last, and isShown stops it from running twice. A failed request re-enables the
 * button and cancels the flip. The revealed view is styled by the envelope state, lists every
 * claim through RedPackageOpenAdapter and requests wallet info.
 */
package com.melnerio.app.avroom.redpackage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.RedPackageOpenDialogBinding
import app.image.ImageLoader2
import app.util.AccountHelper
import com.melnerio.app.R
import com.melnerio.app.avroom.widget.MessageView
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.DemoCache
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.home.event.FollowRoomEvent
import com.melnerio.core.home.model.CollectionRoomModel
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.pay.PayModel
import com.melnerio.core.redpackage.RedPackageInfo
import com.melnerio.core.redpackage.RedPackageModel
import com.melnerio.core.redpackage.RedPackageNotifyInfo
import com.melnerio.library.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class RedPackageOpenDialog : BaseDialog<RedPackageOpenDialogBinding>() {

    /**
     * Set from the open response and null until it arrives; showRedPackage returns early while it
     * is null.
     */
    private var redPackageInfo: RedPackageInfo? = null
    private val notifyInfo by lazy {
        arguments?.getSerializable("redPackageNotifyInfo") as RedPackageNotifyInfo
    }

    /**
     * Guards showRedPackage, which both the request callback and the end of the flip can call.
     */
    private var isShown = false
    private var animator: ObjectAnimator? = null

    @SuppressLint("SetTextI18n")
    private fun showRedPackage() {
        if (isShown) return
        val info = redPackageInfo ?: return
        isShown = true
        binding.contentLayout.visibility = View.VISIBLE
        binding.coverLayout.visibility = View.GONE
        binding.detailNickText.text = notifyInfo.sendUserNick

        ImageLoader2.loadImage(context, notifyInfo.sendUserAvatar, binding.detailAvatarView)

        info.redEnvelopeVO?.let { vo ->
            binding.messageText.text = vo.message
            val state = info.redEnvelopeState

            // States 2, 3 and 6 share one background and show resultView instead of the amount and
            // tip. State 4 shows the user's own share, and other states leave the layout as it is.
            when (state) {
                2, 3, 6 -> {
                    binding.contentLayout.setBackgroundResource(R.drawable.room_red_package_get_bg)
                    binding.amountText.visibility = View.GONE
                    binding.tipText.visibility = View.GONE
                    binding.resultView.visibility = View.VISIBLE
                }

                4 -> {
                    // The current user's own share of the red package
                    val specialItem = info.redEnvelopeItemVOs?.firstOrNull {
                        it.userVO.uid == AccountHelper.getUid()
                    }
                    // With gifts, the gift list replaces the amount text and the tip shows the
                    // total value in yellow; without gifts, only the amount text shows.
                    specialItem?.let {
                        val gifts = it.redEnvelopeGiftItemVOs
                        if (!gifts.isNullOrEmpty()) {
                            val adapter = RedPackageGiftAdapter(R.layout.item_red_package_gift_top)
                            binding.giftRecyclerView.visibility = View.VISIBLE
                            binding.amountText.visibility = View.GONE
                            binding.giftRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            binding.giftRecyclerView.adapter = adapter
                            adapter.setNewData(gifts)
                            binding.tipText.setTextColor(-0x1)
                            binding.tipText.text = MessageView.SpanBuilder(binding.tipText)
                                .appendText("礼物已存入背包,总价值")
                                .appendSpan(it.amount, ForegroundColorSpan(Color.parseColor("#FDCD00")))
                                .appendText("钻石")
                                .build()
                        }
                        // Integer part only, so "8.00" becomes "8"; it is set even when the gift
                        // list hides it.
                        binding.amountText.text = it.amount.substringBefore(".")
                    }
                    // Follows the current room, with no result used: success sets the fan flag and
                    // posts a FollowRoomEvent, and errors are ignored.
                    if (!AvRoomDataManager.get().isRoomFans) {
                        val roomUid = AvRoomDataManager.get().roomUid
                        CollectionRoomModel.get().followRoom("1", roomUid).subscribe({ uid ->
                            AvRoomDataManager.get().isRoomFans = true
                            EventBus.getDefault().post(FollowRoomEvent())
                        }, {})
                    }
                }

                else -> {}
            }

            // For example, pickNum 3 and totalNum 10 give "已领取3/10个".
            binding.pickedText.text = "已领取${vo.pickNum}/${vo.totalNum}个"
            // Only envelopes of type 2 or 4 have their id saved to DemoCache.
            if (vo.type == 4 || vo.type == 2) {
                DemoCache.saveRedPackage(vo.id)
            }
        }

        val adapter = RedPackageOpenAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        adapter.setNewData(info.redEnvelopeItemVOs)
        // Both callbacks are empty, so this dialog uses neither the wallet result nor an error.
        PayModel.get().getWalletInfo(AuthModel.get().currentUid).subscribe({}, {})
    }

    override fun init() {
        // A touch outside does not close it.
        dialog?.setCanceledOnTouchOutside(false)
        binding.closeIcon.setOnClickListener { dismissAllowingStateLoss() }
        binding.openButton.setOnClickListener {
            openRedPackage(it)
            // The button stays disabled until a failed request turns it back on, so one press
            // sends one request.
            it.isEnabled = false
        }

        with(notifyInfo) {
            ImageLoader2.loadImage(context, sendUserAvatar, binding.avatarView)
            binding.redEnvelopeMessageText.text = redEnvelopeMessage
            binding.nickText.text = sendUserNick
        }
    }

    @SuppressLint("CheckResult")
    private fun openRedPackage(view: View) {
        RedPackageModel.openRedPackage(notifyInfo.redEnvelopeId).subscribe(
            { info ->
                redPackageInfo = info
                // If the flip has already ended, the response shows the result itself; if the flip
                // is still running or not yet created, onAnimationEnd does it instead.
                animator?.takeIf { !it.isRunning }?.let { showRedPackage() }
            },
            { e ->
                binding.openButton.isEnabled = true
                // Cancelling marks the listener as cancelled, so the onAnimationEnd that follows a
                // cancel does not reveal an empty result.
                animator?.cancel()
                ToastUtils.showToast(e.message)
            }
        )
        // One full turn around the Y axis over 1500 ms.
        animator = ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f)
        animator?.let {
            it.duration = 1500L
            it.interpolator = AccelerateDecelerateInterpolator()
            it.addListener(object : AnimatorListenerAdapter() {
                private var isCancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    isCancelled = true
                }

                // The result is only revealed when the flip finished without being cancelled
                override fun onAnimationEnd(animation: Animator) {
                    if (!isCancelled) {
                        showRedPackage()
                    }
                }
            })
            it.start()
        }
    }

    override fun onStart() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height follows the content while the width fills the screen.
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps the flip from calling showRedPackage after the views are gone.
        animator?.cancel()
        animator = null
    }

    /**
     * The dialog is dismissed whenever it is paused, for example when the app goes to the
     * background.
     */
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(redPackageNotifyInfo: RedPackageNotifyInfo): RedPackageOpenDialog {
            return RedPackageOpenDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("redPackageNotifyInfo", redPackageNotifyInfo)
                }
            }
        }
    }
}
