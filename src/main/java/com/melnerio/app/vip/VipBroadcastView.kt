/*
 * Shows incoming VIP broadcast chat-room messages one at a time in a banner. It subscribes to
 * EventBus when constructed and queues the message from each VipBroadcastMsgEvent. A five-second
 * ticker then takes the oldest message and shows its avatar, VIP icon, nick and a marquee of its
 * text. The queue and the views are touched only on the main thread, because the subscriber runs
 * in MAIN mode and the ticker observes on the main scheduler. Detaching unregisters from EventBus
 * and disposes the ticker, which fades the banner out and hides it.
 */
package com.melnerio.app.vip

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.melnerio.core.im.custom.bean.VipMessageAttachment
import com.melnerio.core.room.anotherroompk.ShowUserInfoDialogEvent
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.vip.VipBroadcastMsgEvent
import bus.RxBus
import app.databinding.VipBroadcastViewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.image.ImageLoader2
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VipBroadcastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent, then added in init with full width and content height.
     */
    private val binding = VipBroadcastViewBinding.inflate(LayoutInflater.from(context))

    private val messages by lazy { ArrayList<ChatRoomMessage>() }

    init {
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // The tag holds the uid of the message on screen. Before any message is bound it is null,
        // so a tap does nothing.
        binding.nickView.setOnClickListener {
            (binding.nickView.tag as? String)?.let { RxBus.get().post(ShowUserInfoDialogEvent(it)) }
        }
        EventBus.getDefault().register(this)
    }

    private var disposable: Disposable? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipBroadcastMsgEvent(event: VipBroadcastMsgEvent) {
        event.message?.let {
            addMessage(it)
        }
    }

    private fun addMessage(message: ChatRoomMessage) {
        messages.add(message)

        // Only a hidden banner is faded in, over 500 ms. A banner that is already visible keeps
        // showing while the new message waits in the queue.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            ObjectAnimator.ofFloat(this@VipBroadcastView, "alpha", 0f, 1f).setDuration(500).start()
        }

        // Starts a ticker when none is running. Each tick,
        // immediately and then every 5 s, shows the next queued message; ticks with an empty queue
        // are skipped.
        if (disposable?.isDisposed != false) {
            // The check above is true both when no ticker exists yet and after one has been
            // disposed.
            disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose {
                    // On dispose the banner fades out over 200 ms. The marquee is then cancelled
                    // and the view set to GONE, so the next addMessage fades it in again.
                    ObjectAnimator.ofFloat(this@VipBroadcastView, "alpha", 1f, 0f).setDuration(200)
                        .apply {
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    binding.contentView.cancelAnimation()
                                    visibility = View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }
                            })
                        }.start()

                }
                .filter { messages.size > 0 }
                .subscribe {
                    bindMessage(messages.removeAt(0))
                }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindMessage(message: ChatRoomMessage?) {
        // A message without a VipMessageAttachment or without vipMessageInfo is dropped silently.
        // It has already been removed from the queue, so the previous message stays on screen
        // until the next tick.
        val attachment = message?.attachment as? VipMessageAttachment ?: return
        val vipMessageInfo = attachment.vipMessageInfo ?: return
        ImageLoader2.loadAvatarUrl(vipMessageInfo.avatar, binding.avatarView)
        ImageLoader2.loadUrlNoAnimation(context, vipMessageInfo.vipIcon, binding.vipIconView)
        binding.nameText.text = "${vipMessageInfo.nick.subAndReplaceDot(7)}:"
        binding.contentView.setText(vipMessageInfo.content)
        binding.contentView.startMarquee()
        binding.nickView.tag = vipMessageInfo.uid.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        disposable?.dispose()
    }
}
