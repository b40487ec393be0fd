/*
 * Shows the result of a room PK between a red side (the c-prefixed fields) and a blue side (the
 * a-prefixed fields). newInstance stores a RoomPkBean in the fragment arguments, and the lazy
 * property reads it back when init() first touches it. init() fills in each side's title, amount
 * and avatar, then the top entry of each of the two rank lists. It then picks one of three
 * background and close-icon sets from winUid: zero, equal to cUid, or anything else.
 */
package com.melnerio.app.avroom.anotherroompk

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import databinding.RoomPkFinishBinding
import app.image.ImageLoader2
import com.melnerio.core.im.custom.bean.RoomPkBean
import com.melnerio.core.utils.subAndReplaceDot
import kotlin.collections.getOrNull

class RoomPkFinishDialog : BaseDialog<RoomPkFinishBinding>() {

    override var width: Int = -1
    /**
     * Reads the bean stored under the same key that newInstance writes; a dialog created without
     * newInstance, or without that key, throws on first access.
     */
    private val roomPkBean: RoomPkBean by lazy { requireArguments().getSerializable("RoomPkBean") as RoomPkBean }

    companion object {
        @JvmStatic
        fun newInstance(pkBean: RoomPkBean): RoomPkFinishDialog {
            val args = Bundle()
            args.putSerializable("RoomPkBean", pkBean)
            val fragment = RoomPkFinishDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {
        binding.ivClose.setOnClickListener(::dismissOnClick)

        // The red side is always filled from the c-prefixed fields, whichever side won.
        binding.tvRedTitle.text = roomPkBean.cTitle.subAndReplaceDot(7)
        binding.tvRedAmount.text = roomPkBean.cAmount.toString()
        // The red win badge needs both a match with cUid and a nonzero winUid, so a draw (winUid
        // 0) shows no badge even if cUid is also 0.
        binding.ivRedWin.isVisible = roomPkBean.cUid == roomPkBean.winUid && roomPkBean.winUid != 0L
        ImageLoader2.loadWithPlaceholder(context, roomPkBean.cAvatar, binding.ivRedAvatar, R.drawable.default_avatar)

        binding.tvBlueTitle.text = roomPkBean.aTitle.subAndReplaceDot(7)
        binding.tvBlueAmount.text = roomPkBean.aAmount.toString()
        // Any nonzero winUid other than cUid shows the blue badge, without comparing it to a
        // blue-side id. For example, cUid 5 and winUid 9 shows blue, winUid 5 shows red, and
        // winUid 0 shows neither.
        binding.ivBlueWin.isVisible = roomPkBean.cUid != roomPkBean.winUid && roomPkBean.winUid != 0L
        ImageLoader2.loadWithPlaceholder(context, roomPkBean.aAvatar, binding.ivBlueAvatar, R.drawable.default_avatar)

        val getData = roomPkBean.csRank
        // Only the first rank entry is shown; on an empty list getOrNull returns null and the
        // sender views keep their layout defaults.
        getData.getOrNull(0)?.let {
            binding.tvSenderNick.text = it.nick.subAndReplaceDot(7)
            binding.tvSenderValue.text = "神豪值:${it.amount}"
            ImageLoader2.loadWithPlaceholder(context, it.avatar, binding.ivSenderAvatar, R.drawable.default_avatar)
        }

        val resData = roomPkBean.crRank
        // Same rule as the sender rank: only the first entry, and nothing is set when the list is
        // empty.
        resData.getOrNull(0)?.let {
            binding.tvCharmNick.text = it.nick.subAndReplaceDot(7)
            binding.tvCharmValue.text = "魅力值:${it.amount}"
            ImageLoader2.loadWithPlaceholder(context, it.avatar, binding.ivCharmAvatar, R.drawable.default_avatar)
        }

        // The 0L branch is checked first, so winUid 0 always gets the draw styling, even when cUid
        // is also 0.
        when (roomPkBean.winUid) {
            0L -> {
                binding.viewHeader.setBackgroundResource(R.drawable.bg_719cea_radius_10)
                binding.layoutContent.setBackgroundResource(R.drawable.bg_room_pk_finish_deuce)
                binding.layoutSenderRank.setBackgroundResource(R.drawable.bg_room_pk_finish_rank_deuce)
                binding.layoutCharmRank.setBackgroundResource(R.drawable.bg_room_pk_finish_rank_deuce)
                binding.ivClose.setImageResource(R.drawable.ic_room_pk_finish_close_deuce)
            }
            // This branch matches the red-side win case, i.e. the same condition that shows
            // ivRedWin.
            roomPkBean.cUid -> {
                binding.viewHeader.setBackgroundResource(R.drawable.bg_edbf89_radius_10)
                binding.layoutContent.setBackgroundResource(R.drawable.bg_room_pk_finish_win)
                binding.layoutSenderRank.setBackgroundResource(R.drawable.bg_room_pk_finish_rank_win)
                binding.layoutCharmRank.setBackgroundResource(R.drawable.bg_room_pk_finish_rank_win)
                binding.ivClose.setImageResource(R.drawable.ic_room_pk_finish_close_win)
            }
            else -> {
                binding.viewHeader.setBackgroundResource(R.drawable.bg_bfabf6_radius_10)
                binding.layoutContent.setBackgroundResource(R.drawable.bg_room_pk_finish_failed)
                binding.layoutSenderRank.setBackgroundResource(R.drawable.bg_room_pk_finish_rank_failed)
                binding.layoutCharmRank.setBackgroundResource(R.drawable.bg_room_pk_finish_rank_failed)
                binding.ivClose.setImageResource(R.drawable.ic_room_pk_finish_close_failed)
            }
        }

    }

}
