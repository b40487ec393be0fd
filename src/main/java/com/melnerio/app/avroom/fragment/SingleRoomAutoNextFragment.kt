/*
 * Plays an asset SVGA animation while it fetches the next single room, then switches to that room.
 * advance starts or resumes the animation and requests nextSingleRoomInfo, at most once a minute
 * and one request at a time. The result waits in pendingRoom until deferSwitch asks for it, or it
 * is opened at once if deferSwitch came first. switchToRoom posts a SwitchRoomEvent for the room
 * being left before opening the new one. RoomAutoNextFragment relies on that event to build its
 * back-navigation queue.
 */
package com.melnerio.app.avroom.fragment

import android.annotation.SuppressLint
import io.reactivex.Single
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.bean.RoomInfo
import com.melnerio.core.room.event.SwitchRoomEvent
import com.melnerio.core.room.model.AvRoomModel
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.StringUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.databinding.FakeSingleRoomBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class SingleRoomAutoNextFragment : BaseViewBindingFragment<FakeSingleRoomBinding>() {

    /**
     * Minimum gap of 60 000 ms between two lookups; a lastRequestTime of 0 lets the first one run.
     */
    private val requestIntervalMs = 60 * 1000
    private var lastRequestTime: Long = 0
    /**
     * Stays true after a result is parked, so no new lookup starts until resetState, an error or
     * onDestroyView clears it.
     */
    private var requesting = false
    private var pendingRoom: RoomInfo? = null
    private var switchWhenReady = false
    /**
     * resetState does not clear this flag, unlike the companion fragment. The SVGA asset is
     * therefore decoded only once per view, and later calls just restart it.
     */
    private var started = false
    // 10 秒倒计时关闭 SVGA 的订阅句柄
    private var timeoutSubscription: io.reactivex.disposables.Disposable? = null
    private var requestSubscription: io.reactivex.disposables.Disposable? = null
    private val placeholderArgs = arrayOf("")

    /**
     * No EventBus registration here, because this fragment only posts events.
     */
    override fun init() {

    }

    /**
     * Decoding runs through the shared parser. SvgaLoadCallback attaches the result to the view
     * and starts it, so playback begins only once decoding has finished.
     */
    private fun loadSvga(svgaImageView: SVGAImageView, assetName: String) {
        val svgaParser = SVGAParser.shareParser()
        svgaParser.decodeFromAssets(
            assetName,
            SvgaLoadCallback(svgaImageView),
            null
        )
    }

    /**
     * Any earlier countdown is disposed first, so only one stop-animation timer is pending.
     */
    private fun resetState() {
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

    /**
     * 播放背景动画，并按间隔请求下一个单人房间
     */
    @SuppressLint("CheckResult")
    public fun advance() {
        if (!started) {
            loadSvga(binding.svgaImageViewBg, "svga/single_back.svga")

            started = true
        } else {
            // This resumes playback after the ten-second timer has stopped it.
            if (!binding.svgaImageViewBg.isAnimating) {
                binding.svgaImageViewBg.startAnimation()
            }
        }

        // With lastRequestTime at 0 the first call always passes. A second call 59 000 ms after a
        // request that was reset is still skipped.
        if (!requesting && CurrentTimeUtils.getCurrentTime() - lastRequestTime >= requestIntervalMs) {
            // Cleared so that deferSwitch waits for this fresh result instead of opening a stale
            // one.
            pendingRoom = null
            lastRequestTime = CurrentTimeUtils.getCurrentTime()
            requesting = true
            requestSubscription = AvRoomModel.get().nextSingleRoomInfo.subscribe({ roomInfo: RoomInfo ->
                if (switchWhenReady) {
                    switchToRoom(roomInfo)
                } else {
                    pendingRoom = roomInfo
                    // Without a back picture, the SVGA backdrop stays visible.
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
                toast("已经到底啦~自动为您返回当前房间")
                // Flags are reset before returning to page 1, so the next advance can request
                // again immediately.
                resetState()
                (activity as AVRoomActivity).switchToPage(1)
            })
        }
    }

    override fun onDestroyView() {
        started = false
        timeoutSubscription?.dispose()
        // Prevents a late result from updating the binding of a destroyed view.
        requestSubscription?.dispose()
        requesting = false
        lastRequestTime = 0
        binding.svgaImageViewBg.clear()
        super.onDestroyView()
    }


    private fun switchToRoom(roomInfo: RoomInfo) {
        // The current room is read before startRoomFromInfo runs, so the SwitchRoomEvent carries
        // the room being left. RoomAutoNextFragment puts that room at the head of its queue.
        val currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        EventBus.getDefault().post(SwitchRoomEvent(currentRoomInfo))
        AVRoomActivity.startRoomFromInfo(mContext, roomInfo)
        resetState()
    }

    /**
     * 请求数据和返回互相等待，等待完成
     */
    public fun deferSwitch() {
        // Copied to a local so the null check and the call see the same value.
        val current = pendingRoom
        if (current != null) {
            switchToRoom(current)
        } else {
            switchWhenReady = true
        }
    }


    /**
     * 内部回调：解析成功后绑定到 SVGAImageView 并启动播放
     */
    private class SvgaLoadCallback(
        private val view: SVGAImageView
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val drawable = SVGADrawable(videoItem)
            view.setImageDrawable(drawable)
            view.startAnimation()
        }

        /**
         * A failed decode is dropped. Because started is already true, advance does not try to
         * decode again.
         */
        override fun onError() {
        }
    }

}
