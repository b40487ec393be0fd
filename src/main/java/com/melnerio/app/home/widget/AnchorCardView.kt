/*
 * Shows a card for one anchor that hides itself after a countdown. Setting an anchor inflates the
 * layout on first use, vibrates, fills in the profile fields and skill pictures, and starts a
 * ten-second countdown; when the countdown ends the card hides. Tapping the audio area plays the
 * anchor's voice clip through the shared AudioPlayer. Starting playback cancels the countdown and
 * stopping it resumes from the seconds left, so the countdown does not hide the card while audio
 * plays. Swiping the card up past half its height slides it away, and entering the room also stops
 * the audio.
 */
package com.melnerio.app.home.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.core.room.bean.AnchorInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.bean.UserInfoSkillEntity
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.library.utils.CollectionUtils
import com.melnerio.library.utils.ToastUtils
import app.databinding.AnchorCardViewBinding
import decoration.SpacingItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import app.image.ImageLoader
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import media.player.AudioPlayer
import media.player.PlayerListener

class AnchorCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: AnchorCardViewBinding

    /**
     * Subscription for the running countdown; each new countdown disposes the previous one.
     */
    private var disposable: Disposable? = null

    private var anchorInfo: AnchorInfo? = null

    private val vibratePattern = longArrayOf(0, 500)
    private var vibrator: Vibrator? = null

    /**
     * Seconds left on the countdown. Each tick lowers it, so a countdown restarted after playback
     * continues from where it paused; a new anchor resets it to 10.
     */
    private var countdown = 10L

    /**
     * Runs only once. Later anchors reuse the same binding and skill adapter, and updateView casts
     * that adapter back to set new pictures.
     */
    private fun initView() {
        if (!this::binding.isInitialized) {
            this.vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            binding = AnchorCardViewBinding.inflate(LayoutInflater.from(context))
            addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            binding.apply {
                skillCardList.adapter =
                    object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_anchor_card_skill_abspicture) {
                        override fun convert(helper: BaseViewHolder, item: String) {
                            ImageLoader.loadImage(helper.getView<ImageView>(R.id.iv_skill_picture), item)
                        }

                    }
                skillCardList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                skillCardList.addItemDecoration(SpacingItemDecoration(context, 4))
            }
        }
    }

    private fun bindVoiceCard(voiceCard: UserInfoSkillEntity?) {
        // Ends any clip from the previous anchor before the new one is bound.
        stopVoice()
        if (voiceCard != null) {
            binding.audioLayout.visibility = VISIBLE
            binding.liveIcon.stopAnimation()
            binding.audioLayout.setOnClickListener {
                togglePlay(voiceCard.propVals)
            }
        } else {
            binding.audioLayout.visibility = GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        disposable?.dispose()
        val total = countdown
        // Emits 0..total, the first value at once and then one per second. With total 10 that is
        // 11 ticks showing 10s down to 0s. After 4 ticks, countdown is 6, so a restart shows 6s
        // first.
        disposable = Observable.intervalRange(0, total + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong ->
                countdown--
                binding.timeText.text = "剩余${total - aLong}s"
            }
            .doOnComplete {
                // Keeps the card visible if the clip is playing when the countdown ends.
                if (!isPlaying) visibility = GONE
            }
            .subscribe()
    }

    private var isPlaying = false

    private fun startPlayback(url: String) {
        // Ignores a second start so the same clip is not handed to the player twice.
        if (isPlaying) return
        // Cancels the countdown so the card cannot hide during playback; stopVoice restarts it.
        disposable?.dispose()
        isPlaying = true
        // 状态为播放中，显示动效
        binding.liveIcon.startAnimation()
        // 状态为播放中，显示暂停按钮
        binding.audioControl.setImageResource(R.drawable.ic_skill_play)
        AudioPlayer.getInstance().play(url, object : PlayerListener {
            override fun onStart() {}

            override fun onPrepared() {
            }

            override fun onPlaying(position: Long) {}

            override fun onCompletion() {
                // Both completion and error route through stopVoice, which restores the icon and
                // resumes the countdown.
                stopVoice()
            }

            override fun onError(error: String) {
                ToastUtils.show("播放出错，请重试")
                stopVoice()
            }
        })
        StatisticManager.Instance()
            .onEvent("personalshow_top_card_voice_click", "个播展示卡片播放语音点击")
    }

    private fun stopVoice() {
        // Does nothing when idle, so it can be called freely, for example when binding a new card,
        // without restarting the countdown.
        if (!isPlaying) return
        startCountdown()
        isPlaying = false
        // 状态为暂停中，停止动效
        binding.liveIcon.stopAnimation()
        // 状态为暂停中，显示播放按钮
        binding.audioControl.setImageResource(R.drawable.ic_skill_pause)
        AudioPlayer.getInstance().reset()
    }

    private fun vibrate() {
        if (vibrator == null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        // Cancels any vibration still running before starting a new one.
        vibrator?.cancel()
        val audioAttributes =
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM).build()
        // The pattern waits 0 ms and then vibrates for 500 ms; -1 means the pattern is not
        // repeated.
        vibrator?.vibrate(vibratePattern, -1, audioAttributes)
    }

    private fun updateView() {
        val anchor = this.anchorInfo
        if (anchor != null) {
            countdown = 10L
            initView()
            vibrate()
            visibility = VISIBLE
            // Clears any offset left by an earlier swipe before the card is shown again.
            translationY = 0f
            (binding.skillCardList.adapter as BaseQuickAdapter<String, BaseViewHolder>)
                .setNewData(anchor.absCardPics)
            bindVoiceCard(anchor.voiceCard)
            ImageLoader.loadAvatar(binding.avatar, anchor.avatar)
            binding.avatar.setOnClickListener {
                UserInfoActivity.Launcher.start(context, anchor.uid)
            }
            binding.nickText.text = anchor.nick.subAndReplaceDot(7)
            binding.signatureText.text = anchor.userDesc
            // Shows the signature only when the text is non-empty; a null signature hides it.
            binding.signatureText.isVisible = anchor.userDesc?.isNotEmpty() ?: false
            if (anchor.gender == 1) {
                binding.genderIcon.setImageResource(R.drawable.ic_gender_male)
            } else {
                binding.genderIcon.setImageResource(R.drawable.ic_gender_female)
            }
            binding.goRoomText.setOnClickListener {
                AVRoomActivity.startRoom(
                    context,
                    anchor.roomUid?.toLong()?.takeIf { it != 0L } ?: anchor.uid
                )
                visibility = GONE
                stopVoice()
                StatisticManager.Instance()
                    .onEvent(
                        "personalshow_top_card_room_click", "个播展示卡片进入房间点击",
                        mapOf(
                            "room_id" to anchor.erbanNo.toString()
                        )
                    )
            }
            // Also cancels the countdown that bindVoiceCard may have started through stopVoice.
            startCountdown()
            StatisticManager.Instance()
                .onEvent("personalshow_top_card_show", "个播展示卡片曝光")
        } else {
            // Without an anchor the card stays hidden.
            visibility = GONE
        }
    }

    private fun togglePlay(voiceUrl: List<String?>) {
        if (CollectionUtils.isEmpty(voiceUrl)) return
        var url = ""
        // Takes the last entry that starts with "http"; entries without that prefix are skipped.
        voiceUrl.forEach {
            if (it!!.startsWith("http")) {
                url = it
            }
        }
        // Stops here when no entry starts with "http", so the player is never called with an empty
        // url.
        if (TextUtils.isEmpty(url)) return
        if (!isPlaying) {
            startPlayback(url)
        } else {
            stopVoice()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops playback and countdown updates from touching views after detach.
        stopVoice()
        // Disposes only after stopVoice, because stopVoice starts a new countdown that would
        // otherwise keep running after detach.
        disposable?.dispose()
    }

    fun setAnchorInfo(anchorInfo: AnchorInfo) {
        this.anchorInfo = anchorInfo
        updateView()
    }

    private var touchStartY = 0f

    /**
     * Consumes every touch, so views behind the card do not receive them.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Only upward drags move the card; a downward drag leaves it in place.
                if (event.rawY - touchStartY < 0) {
                    translationY = event.rawY - touchStartY
                }
            }

            MotionEvent.ACTION_UP -> {
                // 上滑超过一半高度时收起卡片，否则回弹
                if (event.rawY - touchStartY < -height / 2) {
                    // Slides from the current offset to one full height above the card; the voice
                    // stops and the card hides only after the animation ends.
                    animateTranslation(translationY, -height.toFloat()) {
                        stopVoice()
                        visibility = GONE
                    }
                } else {
                    animateTranslation(translationY, 0f) {}
                    translationY = 0f
                }
            }
        }
        return true
    }

    private fun animateTranslation(start: Float, end: Float, onEnd: () -> Unit) {
        // Animates the view's translationY property over 200 ms, starting from the given value.
        ObjectAnimator.ofFloat(this, "TranslationY", start, end).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
            start()
        }
    }
}
