/*
 * Shows a greeting pop-up from one new user with avatar, nickname, gender icon and message. It
 * also offers an optional voice card that toggles playback, and a button that enters the room and
 * closes the dialog. Playback state lives in the playing flag. startPlayback and stopPlayback
 * check that flag first, so a repeated start or stop does nothing. Player errors, playback
 * completion and destruction of the view all pass through stopPlayback, which resets the shared
 * AudioPlayer.
 */
package com.melnerio.app.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.databinding.DialogNewUserHelloBinding
import app.image.ImageLoader
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.channel_page.bean.NewUserHelloInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.bean.UserInfoSkillEntity
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.library.utils.ToastUtils
import media.player.AudioPlayer
import media.player.PlayerListener

/**
 *《打招呼》通知弹窗
 */
class NewUserHelloDialog : BaseDialog<DialogNewUserHelloBinding>() {


    companion object {

        fun newInstance(newUserHelloInfo: NewUserHelloInfo): NewUserHelloDialog {
            val bundle = Bundle()
            bundle.putSerializable("newUserHelloInfo", newUserHelloInfo)

            val dialog = NewUserHelloDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Read once from the arguments set by newInstance; requireArguments throws if the dialog was
     * created without them.
     */
    private val newUserHelloInfo by lazy {
        requireArguments().getSerializable("newUserHelloInfo") as NewUserHelloInfo
    }

    private var playing: Boolean = false // 标记是否正在播放
    override var dimAmount: Float = 0.3F
    override var width: Int = -1

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {
        ImageLoader.loadImage(binding.avatar, newUserHelloInfo.sayHelloUserAvatar, 19f)
        binding.nick.text = newUserHelloInfo.sayHelloUserNickname.subAndReplaceDot(8)
        binding.content.text = newUserHelloInfo.sayHelloMsg
        binding.nick.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (newUserHelloInfo.gender == 1) R.drawable.ic_gender_male else R.drawable.ic_gender_female,
            0
        )

        binding.goRoomIcon.setOnClickListener(::onClick)

        bindVoiceCard(newUserHelloInfo.voiceCard)
        StatisticManager.Instance().onEvent("sayhi_pop_voice_click", "打招呼弹窗播放声音秀点击")
    }

    /**
     * 设置语音卡片点击事件
     */
    private fun bindVoiceCard(voiceCard: UserInfoSkillEntity?) {
        // Without a voice card, the audio row is hidden and gets no click listener.
        if (voiceCard != null) {
            binding.audioLayout.visibility = View.VISIBLE
            binding.audioLayout.setOnClickListener { togglePropVoice(voiceCard.propVals) }
        } else {
            binding.audioLayout.visibility = View.GONE
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback(currentUrl: String) {
        if (playing) return
        playing = true
        binding.audioControl.setImageResource(R.drawable.ic_skill_play)
        // Only error and completion callbacks act, by resetting the icon, the flag and the player;
        // start, prepare and position updates are ignored.
        AudioPlayer.getInstance().play(currentUrl, object : PlayerListener {
            override fun onStart() {}

            override fun onPrepared() {

            }

            override fun onPlaying(currentPosition: Long) {

            }


            override fun onError(errorMsg: String) {
                ToastUtils.show("播放出错，请重试")
                stopPlayback()
            }

            override fun onCompletion() {
                stopPlayback()
            }
        })
        StatisticManager.Instance().onEvent("sayhi_pop_show", "打招呼弹窗曝光",  mapOf("user_id" to newUserHelloInfo.sayHelloUserErbanNo.toString()))
    }

    /**
     * 停止播放
     */
    private fun stopPlayback() {
        // The flag is cleared before the player is reset, so any nested call to stopPlayback
        // returns early instead of resetting the player again.
        if (!playing) return
        playing = false
        binding.audioControl.setImageResource(R.drawable.ic_skill_pause)
        AudioPlayer.getInstance().reset()
    }

    /**
     * 播放控制功能
     */
    private fun togglePropVoice(vals: List<String>?) {
        // The URL is the last entry containing "http". A null or empty list, or a list with no
        // such entry, leaves the tap with no effect. For example, ["note", "http-a", "http-b"]
        // plays "http-b".
        if (vals.isNullOrEmpty()) return
        val targetUrl = vals.lastOrNull { it.contains("http") }
        if (targetUrl.isNullOrEmpty()) return

        // A tap while audio is playing stops it instead of restarting it.
        if (!playing) {
            startPlayback(targetUrl)
        } else {
            stopPlayback()
        }
    }


    /**
     * Opens the greeting user's room, passing the fixed source value 10 and that user's nickname
     * and uid as text. It then logs the click and closes the dialog without a state check.
     */
    private fun onClick(v: View) {
        AVRoomActivity.startRoomWithSource(
            requireContext(),
            newUserHelloInfo.roomUid,
            10,
            newUserHelloInfo.sayHelloUserNickname,
            "" + newUserHelloInfo.sayHelloUserUid
        )
        StatisticManager.Instance().onEvent("sayhi_pop_find_click", "打招呼弹窗去找TA点击",  mapOf("room_uid" to newUserHelloInfo.sayHelloUserUid.toString()))
        dismissAllowingStateLoss()
    }
    /**
     * Stops playback before the view is torn down, so audio does not keep playing after the dialog
     * goes away.
     */
    override fun onDestroyView() {
        stopPlayback()
        super.onDestroyView()
    }
}
