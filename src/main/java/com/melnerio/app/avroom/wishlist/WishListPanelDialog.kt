/*
 * A bottom sheet that shows the room's wish list, made up of up to three helper avatars with the
 * full helper count and a horizontal row of wish gifts with a completed/total title. Its own
 * WishListViewModel loads both lists when init runs, and two observers fill the views. The dialog
 * closes itself when the room's wish gift data becomes null, or when a gift is tapped. A gift tap
 * hands off to the gift dialog through an RxBus event. Analytics events are recorded for exposure,
 * gift click and close.
 */
package com.melnerio.app.avroom.wishlist

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.gift.bean.SimpleUserInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.ShowGiftDialogEvent
import com.melnerio.core.room.wishlist.WishItemInfo
import com.melnerio.core.statistic.StatisticManager
import app.databinding.DialogWishListPanelBinding
import bus.RxBus
import app.image.RecyclerDelegate
import app.util.SpanTextBuilder
import kotlin.math.min

class WishListPanelDialog : BaseDialog<DialogWishListPanelBinding>() {
    private val viewModel by viewModels<WishListViewModel>()
    /**
     * Full width and bottom gravity make the dialog sit as a sheet along the bottom of the screen.
     */
    override var width = ViewGroup.LayoutParams.MATCH_PARENT
    override var gravity = Gravity.BOTTOM
    private lateinit var rvDelegateUser: RecyclerDelegate<SimpleUserInfo>
    private lateinit var rvDelegateGift: RecyclerDelegate<WishItemInfo>

    companion object {
        fun create() = WishListPanelDialog()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // A null value means the room no longer has a wish list, so the open panel closes itself.
        AvRoomDataManager.get().wishGiftLiveData.observe(viewLifecycleOwner) { wishList ->
            if (wishList == null) dismissAllowingStateLoss()
        }
        rvDelegateUser = RecyclerDelegate.Builder<SimpleUserInfo>()
            .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            .setRecyclerView(binding.rvUsers)
            .setAdapter(WishListPanelUserAdapter())
            .build()
        rvDelegateGift = RecyclerDelegate.Builder<WishItemInfo>()
            .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            .setRecyclerView(binding.rvGifts)
            .setAdapter(WishListPanelGiftAdapter())
            .build()

        //查询助力用户列表
        viewModel.getRoomWishUserList()

        //查询心愿礼物列表
        viewModel.getRoomWishGiftList()

        // A failed or empty result hides the count and the avatar row but keeps their space
        // (isInvisible), and shows the empty-user text instead.
        viewModel.userResultData.observe(viewLifecycleOwner) { result ->
            if (!result.isSuccess || result.data.isNullOrEmpty()) {
                binding.tvCallNum.isInvisible = true
                binding.rvUsers.isInvisible = true
                binding.tvEmptyUser.isVisible = true
                return@observe
            }
            result.data?.let { data ->
                rvDelegateUser.setNewData(data.subList(0, min(3, data.size)))
                binding.tvCallNum.text = SpanTextBuilder()
                    .append(data.size.toString(), ForegroundColorSpan(Color.parseColor("#FFC300")))
                    .append("人已助力", ForegroundColorSpan(Color.parseColor("#999999")))
                    .build()
                // The exposure event lists every helper's erbanNo, joined with the default ", "
                // separator, not only the three shown.
                StatisticManager.Instance().onEvent(
                    "wishlist_panel_show",
                    "礼物心愿面板曝光",
                    mapOf("user_ids" to data.joinToString { it.erbanNo.toString() })
                )
            }
        }

        viewModel.wishItemResultData.observe(viewLifecycleOwner) { result ->
            rvDelegateGift.setData(result)
            if (!result.isSuccess || result.data.isNullOrEmpty()) {
                binding.tvTitle.text = "今日心愿礼物"
                return@observe
            }
            result.data?.let { data ->
                binding.tvTitle.text =
                    "今日心愿礼物(${data.filter { it.actualNum >= it.targetNum }.size}/${data.size})"
            }
        }

        rvDelegateGift.adapter.setOnItemChildClickListener { _, _, position ->
            val item =
                rvDelegateGift.adapter.getItem(position) ?: return@setOnItemChildClickListener
            // The gift id goes out on the bus, and the panel closes so that whatever handles
            // ShowGiftDialogEvent can open the gift picker.
            RxBus.get().post(ShowGiftDialogEvent(item.giftId))
            dismissAllowingStateLoss()
            StatisticManager.Instance().onEvent(
                "wishlist_panel_click",
                "礼物心愿面板赠送点击",
                mapOf("gift_name" to item.giftName)
            )
        }
    }

    /**
     * Runs whenever the dialog is dismissed, so the close event is also logged after the panel
     * dismisses itself in code.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        StatisticManager.Instance()
            .onEvent("wishlist_panel_close_click", "礼物心愿面板关闭点击")
    }
}
