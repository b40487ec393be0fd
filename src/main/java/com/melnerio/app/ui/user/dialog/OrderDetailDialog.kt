/*
 * Bottom-sheet dialog showing one order record: avatar, nickname, game, inning count, time, order
 * number and price. isSender selects the from side of the record for the avatar, the nickname and
 * the chat target, and otherwise the to side. Its buttons open a chat, continue into a gang-up
 * invite or copy the order number to the clipboard.
 */
package com.melnerio.app.ui.user.dialog

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.databinding.OrderDetailDialogBinding
import org.greenrobot.eventbus.EventBus
import app.image.ImageSizer
import app.orderrecord.IntPair
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.core.home.bean.OrderRecordBean
import com.melnerio.core.user.bean.UserGameGangUpInfo
import com.melnerio.library.utils.CollectionUtils
import com.melnerio.library.utils.ToastUtils

class OrderDetailDialog(
    private val orderRecordBean: OrderRecordBean,
    private val gangUpList: List<UserGameGangUpInfo>? = null,
    private val hideChatButton: Boolean = false,
    private val showGangUpButton: Boolean = false,
    private val isSender: Boolean = false
) : BaseDialog<OrderDetailDialogBinding>() {

    override var width = ViewGroup.LayoutParams.MATCH_PARENT

    override var gravity = Gravity.BOTTOM

    @SuppressLint("CheckResult")
    override fun init() {

        // Avatar and nickname come from the same side as the chat target below, so the user shown
        // is the one the chat opens with.
        ImageSizer.loadWithoutAnimation(
            binding.ivUserAvatar, if (isSender) {
                orderRecordBean.fromAvatar
            } else {
                orderRecordBean.toAvatar
            }
        )
        binding.tvUserNick.text = if (isSender) {
            orderRecordBean.fromNick
        } else {
            orderRecordBean.toNick
        }

        ImageSizer.loadWithoutAnimation(binding.ivGameLogo, orderRecordBean.gameLogo)
        binding.tvGameName.text = orderRecordBean.gameName
        binding.tvInning.text = "${orderRecordBean.inning}局"
        binding.tvOrderTime.text = orderRecordBean.orderTime
        binding.tvOrderNo.text = orderRecordBean.orderNo
        binding.tvPrice.text = orderRecordBean.price.toString()
        // The chat button is hidden only when the caller passes hideChatButton.
        if (hideChatButton) {
            binding.tvChat.visibility = View.GONE
        } else {
            binding.tvChat.visibility = View.VISIBLE
        }

        binding.tvGangUp.visibility = if (!CollectionUtils.isEmpty(gangUpList)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.tvGangUp.visibility = if (showGangUpButton) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.tvChat.setOnClickListener {
            if (isSender) {
                NimP2PMessageActivity.start(context, orderRecordBean.fromUid.toString())
            } else {
                NimP2PMessageActivity.start(context, orderRecordBean.toUid.toString())
            }
        }
        // With a non-empty list, opens the invite dialog preselecting this order's game and using
        // its inning as the count; otherwise posts an IntPair of the same game id and inning. This
        // dialog closes either way.
        binding.tvGangUp.setOnClickListener {
            if (!CollectionUtils.isEmpty(gangUpList)) {
                gangUpList?.run {
                    // The order's inning is passed as defaultCount, so an order of 3 innings opens
                    // the invite with a count of 3 and a total of 3 times that game's price.
                    CreateGangUpDialog(gangUpList, orderRecordBean.gameId, orderRecordBean.inning).show(context)
                }
            } else {
                EventBus.getDefault().post(IntPair(orderRecordBean.gameId, orderRecordBean.inning))
            }
            dismissAllowingStateLoss()
        }
        // Copies the order number exactly as shown in tvOrderNo, then confirms with a toast.
        binding.tvCopy.setOnClickListener {
            val clipboard =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = binding.tvOrderNo.text.toString()
            ToastUtils.show(R.string.copy_success)
        }
    }
}
