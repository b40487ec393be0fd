/*
 * Shows a backdrop while going back to rooms that were left earlier, then opens the most recent
 * one. onSwitchRoomEvent pushes each room from a SwitchRoomEvent onto the front of roomQueue.
 * checkAndSwitch draws the head's background and fetches fresh info for the head, at most once a
 * minute and one request at a time. The result either waits in pendingRoom or, if deferSwitch
 * already asked for it, is opened at once through switchToRoom. deferSwitch and the fetch callback
 * can arrive in either order, and whichever comes second performs the switch.
 */
package com.melnerio.app.avroom.fragment

import android.annotation.SuppressLint
import io.reactivex.Single
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.core.room.bean.RoomInfo
import com.melnerio.core.room.event.SwitchRoomEvent
import com.melnerio.core.room.model.AvRoomModel
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.StringUtils
import app.databinding.FakeSingleRoomBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 返回之前房间的Fragment，房间来自 [SwitchRoomEvent] 记录的队列
 */
class RoomAutoNextFragment : BaseViewBindingFragment<FakeSingleRoomBinding>() {
    /**
     * Minimum gap of 60 000 ms between two lookups; a lastRequestTime of 0 lets the first call
     * through.
     */
    private val requestIntervalMs = 60 * 1000
    private var lastRequestTime: Long = 0
    /**
     * True while a lookup is in flight. It stays true after a result is parked in pendingRoom, so
     * no further lookup starts until resetState or onDestroyView clears it.
     */
    private var requesting = false
    private var pendingRoom: RoomInfo? = null
    /**
     * Set by deferSwitch when no result is ready yet, so the fetch callback switches as soon as it
     * arrives.
     */
    private var switchWhenReady = false
    private var started = false
    private var timeoutSubscription: io.reactivex.disposables.Disposable? = null
    private var requestSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * The exact queue entry the current lookup was made for; switchToRoom removes that object by
     * identity.
     */
    private var requestedRoom: RoomInfo? = null
    private val placeholderArgs = arrayOf("")
    /**
     * Index 0 holds the room left most recently.
     */
    private val roomQueue = ArrayList<RoomInfo>()


    /**
     * Clearing started makes the next checkAndSwitch repaint the background for the new queue
     * head. Disposing the old timer first keeps only one stop-animation countdown pending.
     */
    private fun resetState() {
        started = false
        pendingRoom = null
        lastRequestTime = 0
        switchWhenReady = false
        requesting = false
        timeoutSubscription?.dispose()
        timeoutSubscription = Single.timer(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { binding.svgaImageViewBg.stopAnimation() }, // 10 秒后执行
                { it.printStackTrace() } // 异常处理
            )
    }
    private fun switchToRoom(roomInfo: RoomInfo) {
        // Drops the entry the request was made for, which may no longer be the head if a newer
        // room was queued meanwhile.
        val index = roomQueue.indexOfFirst { it === requestedRoom }
        if (index >= 0) roomQueue.removeAt(index)
        // The entry is removed before leaving, so the next checkAndSwitch works on the following
        // room.
        AVRoomActivity.startRoomFromInfo(mContext, roomInfo)
        resetState()
    }

    @SuppressLint("CheckResult")
    public fun checkAndSwitch() {
        // An empty queue means there is nothing to go back to, so the pager returns to page 1 and
        // nothing is requested.
        if (roomQueue.isEmpty()){
            //空了就回到第一层而已
            (activity as AVRoomActivity).switchToPage(1)
            return
        }
        // The first call paints the head's background. Later calls only restart the animation if
        // something stopped it, such as the ten-second timer.
        if (!started) {
            AVRoomActivity.updateRoomBackground(mContext, roomQueue[0], binding.svgaImageViewBg, placeholderArgs)
            started = true
        } else {
            if (!binding.svgaImageViewBg.isAnimating) {
                binding.svgaImageViewBg.startAnimation()
            }
        }

        // If a request started at t = 100 000 and was later reset, a call at 130 000 is skipped
        // (30 000 < 60 000), while a call at 160 000 proceeds.
        if (!requesting && CurrentTimeUtils.getCurrentTime() - lastRequestTime >= requestIntervalMs) {
            // Cleared so that deferSwitch waits for this lookup instead of opening an older
            // result.
            pendingRoom = null
            lastRequestTime = CurrentTimeUtils.getCurrentTime()
            requesting = true
            requestedRoom = roomQueue[0]
            requestSubscription = AvRoomModel.get().requestRoomInfo(roomQueue[0].uid.toString()).subscribe({ roomInfo: RoomInfo ->
                if (switchWhenReady) {
                    switchToRoom(roomInfo)
                } else {
                    pendingRoom = roomInfo
                    // Without a back picture, the earlier background stays in place.
                    if (!StringUtils.isBlank(roomInfo.backPic)) {
                        AVRoomActivity.updateRoomBackground(
                            mContext,
                            roomInfo,
                            binding.svgaImageViewBg,
                            placeholderArgs
                        )
                    }
                }
            }, { throwable: Throwable ->
                toast("已经到顶啦~自动为您返回当前房间")
                // On failure the queue entry is kept and the flags are reset, so a later
                // checkAndSwitch can retry at once.
                resetState()
                (activity as AVRoomActivity).switchToPage(1)
            })
        }
    }

    override fun init() {
        // Registration is needed for onSwitchRoomEvent to receive rooms, and it is undone in
        // onDestroyView.
        EventBus.getDefault().register(this)
    }


    /**
     * 请求数据和返回互相等待，等待完成
     */
    public fun deferSwitch() {
        val current = pendingRoom
        if (current != null) {
            switchToRoom(current)
        } else {
            switchWhenReady = true
        }
    }


    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        started = false
        // Disposing stops a late result from touching the binding after the view is gone.
        requestSubscription?.dispose()
        requesting = false
        lastRequestTime = 0
        timeoutSubscription?.dispose()
        binding.svgaImageViewBg.clear()
        super.onDestroyView()
    }

    /**
     * 用于去相对应的房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchRoomEvent(event: SwitchRoomEvent) {
        roomQueue.add(0,event.roomInfo)
    }

}
