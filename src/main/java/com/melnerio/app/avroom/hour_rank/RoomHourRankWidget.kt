/*
 * Hour-rank badge for a room. It shows the rank and the gap to the next place, lets the flipper
 * cycle between lines only for ranks 2 to 30, and opens a web ranking page on click. The flipper's
 * animations are captured once at construction, so they can be restored after setRankInfo clears
 * them. Clicks are debounced by 800 ms. A current room of type 6 selects the single-room ranking
 * URL; any other room, or no room, uses the general URL.
 */
package com.melnerio.app.avroom.hour_rank

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.quaratra.utils.spannable.SpannableTextBuilder
import com.melnerio.app.R
import com.melnerio.app.ui.webview.DialogWebViewActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.bean.RoomHourRankInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.library.utils.NumberFormatUtils
import app.databinding.RoomHourRankingWidgetBinding
import app.ui.extensions.resolveColor
import app.util2.ClassNameAware

class RoomHourRankWidget(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), ClassNameAware {
    private val binding: RoomHourRankingWidgetBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.room_hour_ranking_widget,
        this,
        true
    )
    /**
     * These are read once because setRankInfo sets them to null for out-of-range ranks and later
     * needs them back.
     */
    private val inAnimation = binding.flipper.inAnimation
    private val outAnimation = binding.flipper.outAnimation

    init {
        // The widget itself is passed as both the view and the widget, so the cast in onClick
        // always succeeds.
        setOnClickListener(DebouncedClickListener(800L, this, this))
    }

    fun setRankInfo(roomHourRankInfo: RoomHourRankInfo?) {
        // Null info becomes rank 0 and diff 0. That shows the plain title and a static flipper.
        val rank = roomHourRankInfo?.rank ?: 0L
        val diff = roomHourRankInfo?.diffValue ?: 0L

        updateRankText(rank)
        updateDiffText(diff)

        // Rank 1 has no one above it and rank 31 or more is unranked, so both stay static. A rank
        // such as 15 flips.
        if (rank > 1L && rank <= 30L) {
            if (binding.flipper.getInAnimation() == null) {
                binding.flipper.setInAnimation(inAnimation)
            }

            if (binding.flipper.getOutAnimation() == null) {
                binding.flipper.setOutAnimation(outAnimation)
            }

            binding.flipper.setAutoStart(true)
            binding.flipper.startFlipping()
        } else {
            binding.flipper.setInAnimation(null as Animation?)
            binding.flipper.setOutAnimation(null as Animation?)
            binding.flipper.setAutoStart(false)
            binding.flipper.stopFlipping()
            // Resetting to the first child leaves the title visible when flipping stops mid-cycle.
            binding.flipper.setDisplayedChild(0)
        }
    }

    private fun updateRankText(rank: Long) {
        // A rank of 0 or below shows the plain title, and a rank above 30 shows the not-ranked
        // text. Ranks 1 to 30 show the number highlighted.
        if (rank <= 0L) {
            binding.titleText.text = "小时榜"
        } else if (rank > 30L) {
            binding.titleText.text = "暂未上榜"
        } else {
            SpannableTextBuilder(binding.titleText)
                .append2("小时榜 第 ", context.resolveColor(R.color.white))
                .append2(rank.toString(), context.resolveColor(R.color.color_FFF265))
                .append2(" 名", context.resolveColor(R.color.white))
                .applyToTextView()
        }
    }

    private fun updateDiffText(diff: Long) {
        // Values of 10 000 000 or more are capped to a fixed label. Smaller values are formatted
        // with a unit of 10 000.
        val diffValue = if (diff >= 10_000_000L) "999w+" else NumberFormatUtils.formatWithUnit(
            diff,
            10000,
            "w"
        )
        SpannableTextBuilder(binding.valueText)
            .append2("距上一名差 ", context.resolveColor(R.color.white))
            .append2(diffValue, context.resolveColor(R.color.color_FFF265))
            .applyToTextView()
    }

    private class DebouncedClickListener(
        private val intervalMs: Long,
        private val view: View,
        private val widget: RoomHourRankWidget
    ) : OnClickListener {
        /**
         * Starting at 0 lets the first click through.
         */
        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val now = SystemClock.elapsedRealtime()
            // The check compares against the last accepted click. With clicks at 1 000 and 1 500,
            // the second is ignored (500 ms). A click at 1 900 passes, because 900 > 800.
            if (now - lastClickTime > intervalMs || (this as Any) is Checkable) {
                lastClickTime = now
                val target = view as RoomHourRankWidget
                val currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (currentRoomInfo != null && currentRoomInfo.type == 6) {
                    DialogWebViewActivity.start(
                        widget.context,
                        UriProvider.getSingleRoomHourRankUrl(AvRoomDataManager.get().roomUid)
                    )
                } else {
                    DialogWebViewActivity.start(
                        widget.context,
                        UriProvider.getRoomHourRankUrl(AvRoomDataManager.get().roomUid)
                    )
                }
                // One statistics event is logged per accepted click, after the page has been
                // opened.
                StatisticManager.Instance().onEvent("room_ranklist_click", "房间小时榜点击")
            }
        }
    }
}
