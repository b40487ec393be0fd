/*
 * Shows the live state of a one-to-one room PK as a header board. Each RoomPkBean from
 * roomPkLiveData goes through updateView, which fills both rank lists, the opponent's avatar and
 * name, the score bar, the result badge and the opponent-mic icon. updateView also restarts a
 * one-second timer that calls updateCountdown with that same bean, so the remaining time is
 * recomputed from the clock between updates. The observer and timer are released in
 * onDetachedFromWindow, and the click handlers read the last bean stored in roomPkBean.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toast
import databinding.LayoutSingleRoomPkHeaderBinding
import image.load
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SingleRoomPKBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var roomPkBean: RoomPkBean? = null
    private var pkTimerDisposable: Disposable? = null

    private val binding: LayoutSingleRoomPkHeaderBinding = LayoutSingleRoomPkHeaderBinding.inflate(LayoutInflater.from(context))
    /**
     * Kept as a field so the same instance can be passed to removeObserver, because observeForever
     * is not tied to a lifecycle.
     */
    private val roomPkObserver: Observer<RoomPkBean?> = Observer { updateView(it) }

    init {
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Runs before the observer is registered, because observeForever may deliver a current
        // bean at once and bindRankList picks its placeholder from what resetViews sets.
        binding.pkResultsBlue.resetViews()
        AvRoomDataManager.get().roomPkLiveData.observeForever(roomPkObserver)
        // 非房主时显示去对方房间的按钮
        binding.ivFindHim.visibility = if (!AvRoomDataManager.get().isRoomOwner) View.VISIBLE else View.GONE
        binding.ivFindHim.setOnClickListener {
            roomPkBean?.let {
                AVRoomActivity.startRoom(context, it.aUid)
            }
        }
        binding.ivBlueAvatar.setOnClickListener {
            roomPkBean?.let {
                UserInfoActivity.Launcher.start(context, it.aUid)
            }
        }
        binding.userstatconunt.setOnClickListener {
            SingleRoomPkRuleDialog.newInstance().show(context)
        }
        binding.ivMuteAnother.setOnClickListener {
            if (AvRoomDataManager.get().isRoomOwner) {
                // 调用接口切换对方房间的声音开关
                roomPkBean?.let {
                    // xor 1 flips the status between 0 and 1, so 0 becomes 1. The request's result
                    // is ignored, and the icon changes only when a new bean reaches updateView.
                    SingleRoomPKModel.muteSingleRoomPkOtherMic(it.roundId, it.aMicStatus xor 1)
                        .subscribe()
                }

            } else {
                "主播已关闭对方房间的声音".toast()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AvRoomDataManager.get().roomPkLiveData.removeObserver(roomPkObserver)
        pkTimerDisposable?.dispose()
    }

    @SuppressLint("SetTextI18n")
    private fun updateView(d: RoomPkBean?) {
        roomPkBean = d
        binding.pkResultsRed.bindRankList(d?.csRank)
        binding.pkResultsBlue.bindRankList(d?.asRank)
        binding.ivBlueAvatar.load(d?.aAvatar)
        binding.tvRoomTwoName.text = d?.aNick.subAndReplaceDot(7)

        // cPercent is treated as a fraction, and null falls back to 0.5. For example, 0.37 gives
        // progress 37.
        binding.progressBlue.progress = ((d?.cPercent ?: 0.5f) * 100).toInt()
        // 设置分隔条的位置
        binding.cvLine.apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // Clamped so the divider never reaches the bar's edge: 1.0 becomes 0.98 and 0.0
            // becomes 0.02, while the progress above is not clamped.
            layoutParams.horizontalBias = (d?.cPercent ?: 0.5f).coerceIn(0.02f, 0.98f)
            this.layoutParams = layoutParams
        }

        binding.tvCurBlueGold.text = (d?.cAmount ?: 0L).toString()
        binding.tvCurRedGold.text = (d?.aAmount ?: 0L).toString()

        // 每秒刷新倒计时
        pkTimerDisposable?.dispose()
        // The previous timer is disposed first so only one ticks per view. interval emits first
        // after one second on a background scheduler, so observeOn moves the ticks to the main
        // thread. The lambda captures d, so every tick uses this update's bean.
        pkTimerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateCountdown(d)
            }

        // 设置PK结果
        if (d != null && d.pkState != 1) {
            if (d.winUid == 0L) {
                // 平局
                binding.ivPkResult.visibility = View.VISIBLE
                binding.ivPkResult.setImageResource(R.drawable.single_room_pk_ic_result_deuce)
            } else if (d.winUid != d.cUid) {
                // 输了
                binding.ivPkResult.visibility = View.VISIBLE
                binding.ivPkResult.setImageResource(R.drawable.single_room_pk_ic_result_failed)
            } else {
                // 赢了
                binding.ivPkResult.visibility = View.VISIBLE
                binding.ivPkResult.setImageResource(R.drawable.single_room_pk_ic_result_win)
            }
        } else {
            binding.ivPkResult.visibility = View.GONE
        }

        // A status of 0 shows the closed icon to everyone. Otherwise the open icon shows only to
        // the owner, the only user the click handler lets toggle it.
        val muteOtherEnable = d != null && d.aMicStatus == 0
        if (muteOtherEnable) {
            // 对方房间的声音已关闭
            binding.ivMuteAnother.visibility = View.VISIBLE
            binding.ivMuteAnother.setImageResource(R.drawable.single_room_pk_ic_another_mic_close)
        } else {
            binding.ivMuteAnother.setImageResource(R.drawable.single_room_pk_ic_another_mic_open)
            // 只有房主可以看到开关按钮
            binding.ivMuteAnother.visibility = if (AvRoomDataManager.get().isRoomOwner) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun updateCountdown(d: RoomPkBean?) {
        val isInPk = d != null && d.pkState == 1
        if (isInPk) {
            binding.tvBoardTitle.text = "PK"
            // The gap is divided by 1000 after toInt. For example, 45_500 gives 45 and the normal
            // color, while 30 or less gives the warning color.
            val time = (d!!.endTime - CurrentTimeUtils.getCurrentTime()).toInt() / 1000
            binding.tvBoardDurationTime.setTextColor(if (time > 30) Color.parseColor("#ffffff") else Color.parseColor("#ff87a1"))
            // At zero or below, or when secToTime returns null, the settling text is shown.
            val text = if (time > 0) TimeUtil.secToTime(time) else "结果结算中"
            binding.tvBoardDurationTime.text = text ?: "结果结算中"
        } else {
            binding.tvBoardTitle.text = "惩罚时间"
            // penaltyEndTime is nullable and is converted with toLong. With no bean or no penalty
            // end, the board shows 00:00.
            val penaltyEndTime = d?.penaltyEndTime
            if (penaltyEndTime != null) {
                val time = (penaltyEndTime.toLong() - CurrentTimeUtils.getCurrentTime()).toInt() / 1000
                binding.tvBoardDurationTime.setTextColor(if (time > 30) Color.parseColor("#fff600") else Color.parseColor("#ff87a1"))
                binding.tvBoardDurationTime.text = TimeUtil.secToTime(time) ?: "00:00"
            } else {
                binding.tvBoardDurationTime.text = "00:00"
            }
        }
    }
}
