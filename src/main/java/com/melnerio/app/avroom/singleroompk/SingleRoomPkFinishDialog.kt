/*
 * Shows the result of a finished single-room PK, built from a RoomPkBean passed in the arguments.
 * It displays the c-side nick, amount and avatar, up to three top contributors from csRank, and a
 * background set chosen by the outcome. init fills everything in one pass and starts a countdown
 * on the close label that dismisses the dialog on its own. The close button dismisses it sooner.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import app.databinding.SingleRoomPkFinishBinding
import image.loadImage
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.utils.subAndReplaceDot
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SingleRoomPkFinishDialog :
    BaseDialog<SingleRoomPkFinishBinding>() {

    override var width: Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Read lazily from the arguments, so the dialog must be created through newInstance; a missing
     * argument bundle or key throws on first use in init.
     */
    private val roomPkBean: RoomPkBean by lazy {
        requireArguments().getSerializable("RoomPkBean") as RoomPkBean
    }

    companion object {
        fun newInstance(pkBean: RoomPkBean) = SingleRoomPkFinishDialog().apply {
            arguments = Bundle().apply {
                putSerializable("RoomPkBean", pkBean)
            }
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {
        binding.tvClose.setOnClickListener {
            onCloseClick(it)
        }
        binding.tvRedNick.text = roomPkBean.cNick.subAndReplaceDot(7)
        binding.tvRedValue.text = roomPkBean.cAmount.toString()
        binding.ivAvatarRed.loadImage(
            roomPkBean.cAvatar,
            defaultRes = R.drawable.default_avatar
        )

        // Each of the three rank slots is shown only if csRank has an entry at that index; for
        // example, a two-entry list shows slots 1 and 2 and hides slot 3.
        val csRank0 = roomPkBean.csRank.getOrNull(0)
        if (csRank0 != null) {
            binding.groupRank1.visibility = View.VISIBLE
            binding.tvNick1.text = csRank0.nick.subAndReplaceDot(7)
            binding.tvPkValue1.text = "PK值:${csRank0.amount}"
            binding.ivAvatar1.loadImage(
                csRank0.avatar,
                defaultRes = R.drawable.default_avatar
            )
        } else {
            binding.groupRank1.visibility = View.GONE
            // The empty tip is made visible only here, when there is no first-place contributor;
            // the other branches leave it as the layout defines it.
            binding.tvEmptyTip.visibility = View.VISIBLE
        }
        val csRank1 = roomPkBean.csRank.getOrNull(1)
        if (csRank1 != null) {
            binding.groupRank2.visibility = View.VISIBLE
            binding.tvNick2.text = csRank1.nick.subAndReplaceDot(7)
            binding.tvPkValue2.text = "PK值:${csRank1.amount}"
            binding.ivAvatar2.loadImage(
                csRank1.avatar,
                defaultRes = R.drawable.default_avatar
            )
        } else {
            binding.groupRank2.visibility = View.GONE
        }

        val csRank2 = roomPkBean.csRank.getOrNull(2)
        if (csRank2 != null) {
            binding.groupRank3.visibility = View.VISIBLE
            binding.tvNick3.text = csRank2.nick.subAndReplaceDot(7)
            binding.tvPkValue3.text = "PK值:${csRank2.amount}"
            binding.ivAvatar3.loadImage(
                csRank2.avatar,
                defaultRes = R.drawable.default_avatar
            )
        } else {
            binding.groupRank3.visibility = View.GONE
        }

        // Counts down from 5 on the close button and dismisses the dialog when done
        Observable.intervalRange(0L, 6L, 0L, 1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { dismissOnCountdownEnd() }
            .subscribe { updateCountdown(it) }

        // A winUid of 0 means a draw, a winUid equal to cUid means the c side won, and anything
        // else is a loss. The draw case is tested first, so a cUid of 0 would also show the draw
        // style.
        when (roomPkBean.winUid) {
            0L -> {
                binding.viewBg.setBackgroundResource(R.drawable.single_room_pk_bg_finish_deuce)
                binding.viewBgAvatar.setBackgroundResource(R.drawable.single_room_pk_bg_finish_deuce_avatar)
                binding.tvContribute.setBackgroundResource(R.drawable.single_room_pk_bg_finish_deuce_contribute)
            }
            roomPkBean.cUid -> {
                binding.viewBg.setBackgroundResource(R.drawable.single_room_pk_bg_finish_win)
                binding.viewBgAvatar.setBackgroundResource(R.drawable.single_room_pk_bg_finish_win_avatar)
                binding.tvContribute.setBackgroundResource(R.drawable.single_room_pk_bg_finish_win_contribute)
            }
            else -> {
                binding.viewBg.setBackgroundResource(R.drawable.single_room_pk_bg_finish_failed)
                binding.viewBgAvatar.setBackgroundResource(R.drawable.single_room_pk_bg_finish_failed_avatar)
                binding.tvContribute.setBackgroundResource(R.drawable.single_room_pk_bg_finish_failed_contribute)
            }
        }
    }

    /**
     * Runs once intervalRange completes after its sixth tick. Allowing state loss keeps a
     * dismissal that lands after the host has saved its state from throwing.
     */
    private fun dismissOnCountdownEnd() {
        dismissAllowingStateLoss()
    }

    /**
     * l runs from 0 to 5, and the first value is emitted at once, so the label reads 5, 4 and so
     * on down to 0 before the completion dismisses the dialog.
     */
    private fun updateCountdown(l: Long) {
        binding.tvClose.text = "关闭(${5 - l})"
    }

    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }
}
