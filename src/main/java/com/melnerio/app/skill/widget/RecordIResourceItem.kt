/*
 * Drives one voice-recording row on a skill card. It records a clip through TimerRecorderView with
 * a 15-second limit, plays the saved clip through the shared AudioPlayer, and reports new or
 * removed audio to the item's event listener. createView must run first because it sets the
 * context and binding that the dialogs, click handlers and callbacks use. Two kinds of state are
 * kept apart: the playback flag in state, and the layout state passed to binding.setState, such as
 * 0 for a fresh recording and 5 while recording.
 */
package com.melnerio.app.skill.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.databinding.RecordItemBinding
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nimlib.sdk.media.record.RecordType
import com.melnerio.app.R
import com.melnerio.core.skill.entity.PropRefEntity
import com.melnerio.core.utils.TextUtils
import com.melnerio.core.utils.toast
import media.player.AudioPlayer
import media.player.PlayerListener
import java.io.File

class RecordIResourceItem(private val itemAttribute: ItemAttribute) : SkillItemView, TimerRecorderView.RecordListener,
    View.OnClickListener {
    /**
     * Holds only PLAY_STATE_PLAYING or PLAY_STATE_IDLE. These values stop playback from starting
     * twice and stop an idle player from being reset.
     */
    private var state = PLAY_STATE_IDLE
    private lateinit var binding: RecordItemBinding
    private lateinit var context: Context

    // seconds recorded so far
    private var recordedDuration = 0

    /**
     * Built on first use, so context must already be set. The message depends on whether
     * extraIndex is 2. Confirming stops any playback and returns the layout to state 0 so a new
     * recording can start.
     */
    private val reStartTipDialog by lazy {
        OkCancelDialog(context).apply {
            setMessage(if (itemAttribute.extraIndex == 2)
                "您录制的声音正在审核中，确定要重新录制吗？"
            else
                "确定要重新录制吗？")
            setCancelText("否")
            setOkText("是")
            setBoldMessage(true)
            setMessageTextSize(ScreenUtil.dip2px(16f))
            setListener(object : OkCancelDialog.OkCancelListener {
                override fun onOk() {
                    if (AudioPlayer.getInstance().isPlaying) {
                        stopPlaying()
                    }
                    binding.setState(0)
                }

                override fun onCancel() {

                }
            })
        }
    }
    /**
     * Also built on first use. Its cancel callback stops playback and calls onItemUpdated on the
     * listener.
     */
    private val deleteTipDialog by lazy {
        OkCancelDialog(context).apply {
            setMessage("确定要删除该声音吗？")
            setCancelText("确定")
            setBoldMessage(true)
            setMessageTextSize(ScreenUtil.dip2px(16f))
            setOkText("取消")
            setListener(object : OkCancelDialog.OkCancelListener{
                override fun onOk() {
                }
                override fun onCancel() {
                    if (AudioPlayer.getInstance().isPlaying) {
                        stopPlaying()
                    }
                    //回调修改属性
                    itemAttribute.itemEventListener?.onItemUpdated()
                }
            })
        }
    }

    private fun initBinding() {
        binding.recorderView.recordListener = this
        binding.recorderView.recordDuration = 15
        binding.setState(itemAttribute.extraIndex)
        itemAttribute.extraValue?.let { binding.setAudioPath(it) }
        // The cancel label depends on isSelf.
        binding.cancelButton.text = if (itemAttribute.isSelf) "取消录制" else "取消重新录制"
        binding.setClickListener(this)
    }

    private fun playAudio(audioPath: String?) {
        // The state is set to playing before the player starts. Both onCompletion and onError set
        // it back to idle, so the play control resets on its own.
        if (state == PLAY_STATE_PLAYING) return
        if (TextUtils.isEmptyText(audioPath)) return
        state = PLAY_STATE_PLAYING
        binding.applyState(state)
        AudioPlayer.getInstance().play(audioPath,
            object : PlayerListener {
                override fun onStart() {}
                override fun onPrepared() {}
                override fun onCompletion() {
                    state = PLAY_STATE_IDLE
                    binding.applyState(state)
                }
                override fun onPlaying(current: Long) {}

                override fun onError(error: String?) {
                    "播放出错，请重试".toast()
                    state = PLAY_STATE_IDLE
                    binding.applyState(state)
                }
            })
    }

    private fun stopPlaying() {
        if (state == PLAY_STATE_IDLE) return
        AudioPlayer.getInstance().reset()
        state = PLAY_STATE_IDLE
        binding.applyState(state)
    }

    override val attr get() = itemAttribute

    override fun onProgressTick(duration: Int) {
        // Converts the tick value into seconds recorded: with the limit of 15, a tick of 11 gives
        // 4.
        recordedDuration = binding.recorderView.recordDuration - duration
    }

    override fun createView(context: Context): View {
        this.context = context
        binding = RecordItemBinding.inflate(LayoutInflater.from(context))
        initBinding()
        return binding.root
    }

    override fun onRecordSaved(file: File?) {
        // Clips shorter than 3 seconds are dropped with a toast, and the layout returns to state
        // 0. Longer clips go to onMediaChanged with their measured length.
        if (recordedDuration < 3) {
            "录制时间不能少于3s哦".toast()
            binding.setState(0)
            return
        }
        itemAttribute.itemEventListener?.onMediaChanged(file, recordedDuration)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_sound, R.id.iv_play -> {
                if (state == PLAY_STATE_IDLE) {
                    // The audio path is the propVal of the first selected property. If there is no
                    // property or the path is empty, playAudio returns without playing.
                    val propRef = itemAttribute.selectedProperties.getOrNull(0) as PropRefEntity?
                    val audioPath = propRef?.propVal
                    playAudio(audioPath)
                } else stopPlaying()
            }

            R.id.btn_delete -> {
                // A dialog that is already open is dismissed and shown again instead of being
                // stacked.
                if (deleteTipDialog.isShowing) deleteTipDialog.dismiss()
                deleteTipDialog.show()
            }

            R.id.btn_restart -> {
                if (reStartTipDialog.isShowing) reStartTipDialog.dismiss()
                reStartTipDialog.show()
            }
            R.id.btn_cancel -> binding.recorderView.stopRecording(true)
        }
    }

    override fun onRecordCancel() {
        // Cancelling restores the layout state the item started with.
        binding.setState(itemAttribute.extraIndex)
    }

    override fun onRecordFail() {
        "录制失败，请重试".toast()
        showState(0)
    }

    override fun onRecordStart(file: File?, recordType: RecordType?) {
        binding.setState(5)
    }

    fun showState(state: Int) {
        binding.setState(state)
    }

    override fun refresh() {}

    /**
     * Always returns true, so this row never makes the card's isAllValid false.
     */
    override fun isValid(): Boolean {
        return true
    }

    companion object {
        private const val PLAY_STATE_PLAYING = 10
        private const val PLAY_STATE_IDLE = 11
    }
}
