/*
 * Draggable board that compares the current room with another room during a cross-room PK. It
 * inflates its binding and, in init, subscribes forever to AvRoomDataManager.roomPkLiveData. Each
 * emission stores the bean in currentPk, redraws titles, avatars, four rank views, amounts and the
 * split bar, and restarts a one-second countdown. Click handlers read currentPk, so they act on
 * the last emitted PK, posting RxBus events or opening the other room. Registration happens once
 * in init, while onDetachedFromWindow removes the observer and disposes the timer on every detach.
 */
package com.melnerio.app.avroom.anotherroompk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import databinding.RoomPkBoardBinding
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.common.widget.DragLayout
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.ShowGiftDialogEvent
import com.melnerio.core.room.anotherroompk.ShowUserInfoDialogEvent
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.library.utils.ClickUtils
import app.image.ImageLoader2
import bus.RxBus
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

class RoomPKBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DragLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the countdown subscription; it is replaced on each PK emission and disposed on detach.
     */
    private var refreshTimer: Disposable? = null
    /**
     * Built on the first help tap and reused after that.
     */
    private var helpPopup: PopupWindow? = null
    private var currentPk: RoomPkBean? = null

    private val binding = RoomPkBoardBinding.inflate(LayoutInflater.from(context))

    /**
     * A null bean still gets through: the bar falls back to the middle, the amounts to 0 and the
     * timer text to 00:00.
     */
    private val pkObserver = Observer<RoomPkBean?> { pk ->
        currentPk = pk

        binding.tvCurrentTitle.text = pk?.cTitle.subAndReplaceDot(7)
        ImageLoader2.loadWithPlaceholder(context, pk?.cAvatar, binding.ivCurrentAvatar, R.drawable.default_avatar)
        binding.crRankView.setRankData(pk?.crRank)
        binding.csRankView.setRankData(pk?.csRank)

        binding.tvAnotherTitle.text = pk?.aTitle.subAndReplaceDot(7)
        ImageLoader2.loadWithPlaceholder(context, pk?.aAvatar, binding.ivAnotherAvatar, R.drawable.default_avatar)
        binding.arRankView.setRankData(pk?.arRank)
        binding.asRankView.setRankData(pk?.asRank)

        // cPercent is treated as a fraction for the current room. For example, 0.62 gives progress
        // 62 and places the indicator 62% across through horizontalBias, and null puts both at
        // 0.5.
        val progress = ((pk?.cPercent ?: 0.5f) * 100).toInt()
        binding.pbProgress.progress = progress
        binding.progressIndicator.setLayoutParams(
            (binding.progressIndicator.layoutParams as ConstraintLayout.LayoutParams)
                .apply { horizontalBias = pk?.cPercent ?: 0.5f }
        )

        binding.tvCurrentAmount.text = (pk?.cAmount ?: 0L).toString()
        binding.tvAnotherAmount.text = (pk?.aAmount ?: 0L).toString()

        // The previous countdown is disposed before a new one starts, so only one interval ever
        // writes to tvTime.
        refreshTimer?.dispose()
        // Refresh the remaining time once per second on the main thread
        refreshTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The lambda captures this emission's pk rather than currentPk, so each timer
                // counts down the bean it was started for.
                val timeText = pk?.let {
                    // For example, an endTime 95,000 ms after now gives 95. At 30 or less the text
                    // switches to the first color, and at 0 or less the time hides and the end
                    // hint shows.
                    val remaining = ((it.endTime - CurrentTimeUtils.getCurrentTime()).toInt() / 1000)
                    binding.tvTime.setTextColor(
                        Color.parseColor(if (remaining <= 30) "#ff87a1" else "#fff600")
                    )
                    binding.tvTime.visibility = if (remaining > 0) View.VISIBLE else View.GONE
                    binding.tvEndHint.visibility = if (remaining > 0) View.GONE else View.VISIBLE
                    // Used when secToTime returns null.
                    TimeUtil.secToTime(remaining) ?: "00:00"
                } ?: "00:00"
                binding.tvTime.text = timeText
            }
    }

    init {
        // These are the same 339 by 233 dp as the expanded state of the toggle below.
        addView(binding.root, RelativeLayout.LayoutParams(ScreenUtil.dip2px(339f), ScreenUtil.dip2px(233f)))

        binding.crRankView.resetRankViews()
        binding.arRankView.resetRankViews()
        // observeForever is not tied to any lifecycle owner, so only the removeObserver in
        // onDetachedFromWindow stops these callbacks.
        AvRoomDataManager.get().roomPkLiveData.observeForever(pkObserver)

        binding.ivExpand.setOnClickListener {
            // Skips the toggle when isFastClick(1000) reports a repeat tap, which keeps the 180
            // degree arrow rotation matched to the expanded state.
            if (ClickUtils.isFastClick(1000)) return@setOnClickListener

            val rankVisible = binding.groupRank.visibility == View.VISIBLE
            binding.groupRank.visibility = if (rankVisible) View.GONE else View.VISIBLE

            // Expanded shows the rank group at 233 dp high and collapsed hides it at 137 dp. Both
            // are 339 dp wide with matching backgrounds.
            if (binding.groupRank.visibility == View.VISIBLE) {
                binding.clRoot.setBackgroundResource(R.drawable.bg_room_pk_board)
                (binding.clRoot.layoutParams as FrameLayout.LayoutParams).apply {
                    width = ScreenUtil.dip2px(339f)
                    height = ScreenUtil.dip2px(233f)
                    // Assigning the params back makes the view request a new layout with the
                    // changed size.
                    binding.clRoot.layoutParams = this
                }
            } else {
                binding.clRoot.setBackgroundResource(R.drawable.bg_room_pk_board_small)
                (binding.clRoot.layoutParams as FrameLayout.LayoutParams).apply {
                    width = ScreenUtil.dip2px(339f)
                    height = ScreenUtil.dip2px(137f)
                    binding.clRoot.layoutParams = this
                }
            }
            binding.ivExpand.animate().rotationBy(180f).start()
        }

        binding.ivHelp.setOnClickListener {
            showHelpPopup()
        }

        binding.ivCurrentAvatar.setOnClickListener {
            // Does nothing until the first PK emission has set currentPk.
            currentPk?.let { pk ->
                RxBus.get().post(ShowUserInfoDialogEvent(pk.cUid.toString()))
            }
        }

        binding.ivAnotherAvatar.setOnClickListener {
            currentPk?.let { pk ->
                RxBus.get().post(ShowUserInfoDialogEvent(pk.aUid.toString()))
            }
        }

        binding.goAnotherRoom.setOnClickListener {
            currentPk?.let { pk ->
                AVRoomActivity.startRoom(context, pk.aUid)
            }
        }

        binding.ivSendGift.setOnClickListener {
            RxBus.get().post(ShowGiftDialogEvent())
        }
    }

    private fun showHelpPopup() {
        if (helpPopup == null) {
            val popupView = LayoutInflater.from(context).inflate(R.layout.layout_room_pk_help_view, null)
            // Focusable with outside touches allowed, so a tap outside the popup dismisses it.
            helpPopup = PopupWindow(popupView, ScreenUtil.dip2px(244f), ScreenUtil.dip2px(177f)).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isOutsideTouchable = true
                isFocusable = true
            }
        }

        // Any exception while showing is only printed, so the tap then does nothing.
        try {
            helpPopup?.showAsDropDown(binding.helpAnchor, 0, 0, Gravity.BOTTOM or Gravity.START)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with observeForever in init; without it the manager's LiveData would keep holding
        // this view's observer.
        AvRoomDataManager.get().roomPkLiveData.removeObserver(pkObserver)
        refreshTimer?.dispose()
    }
}
