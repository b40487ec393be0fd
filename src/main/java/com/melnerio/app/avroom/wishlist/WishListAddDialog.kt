/*
 * Dialog for adding or editing a wish: the user picks a gift tier, then a gift from that tier,
 * then a quantity, and confirms. The tier label in tvType is the shared state: its index gives the
 * level code used to load gifts and the bounds used for the quantity. Gift lists arrive through
 * wishCreateResultData, confirm calls addWishItem, and the dialog closes when addWishEventData
 * reports true. Each dropdown lists every choice except the current one.
 */
package com.melnerio.app.avroom.wishlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.base.Event
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.room.wishlist.WishCreateItemInfo
import com.melnerio.core.utils.toIntOrDef
import com.melnerio.library.utils.ToastUtils
import app.databinding.WishListAddBinding
import kotlin.math.max

/*心愿单编辑 Dialog*/
class WishListAddDialog : BaseDialog<WishListAddBinding>() {

    private lateinit var typeAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var createAdapter: BaseQuickAdapter<WishCreateItemInfo, BaseViewHolder>

    /**
     * Gift sent on confirm, set from the loaded list or the edited item; it stays null until a
     * successful result, or when that list is empty.
     */
    private var selectedGift: WishCreateItemInfo? = null

    /**
     * Scoped to the host activity, so the view model and its LiveData are shared with the rest of
     * that activity.
     */
    private val viewModel: WishListViewModel by activityViewModels()

    /**
     * Item being edited, or null when adding; read from the bundle that newInstance writes.
     */
    private val editItemInfo by lazy {
        arguments?.getSerializable("WishCreateItemInfo") as? WishCreateItemInfo
    }

    /**
     * Stays true until the user picks a tier; while true, an edit's own gift and target number are
     * restored instead of the defaults.
     */
    private var firstLoad = true

    companion object {

        /**
         * giftTypes, levelCodes and quantityRanges are parallel: one index picks the label, the
         * level code and the min/max, e.g. index 1 is 中级礼物, level "2", range 10 to 99.
         */
        private val giftTypes = listOf("普通礼物", "中级礼物", "高级礼物")
        private val levelCodes = listOf("1", "2", "3")
        private val quantityRanges =
            arrayOf(
                intArrayOf(10, 999),
                intArrayOf(10, 99),
                intArrayOf(1, 30)
            )

        fun newInstance(info: WishCreateItemInfo? = null): WishListAddDialog {
            return WishListAddDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("WishCreateItemInfo", info)
                }
            }
        }
    }


    /**
     * initTypeRV runs before initGiftRV because the gift result handler reads the tier label
     * through getMinQuantity.
     */
    @SuppressLint("SetTextI18n")
    override fun init() {

        binding.btnClose.setOnClickListener { onCancelClick(this, it) }

        initTypeRV()

        initGiftRV()

        //确定
        binding.btnConfirm.setOnClickListener { onConfirmClick(this, it) }

        //添加结果
        viewModel.addWishEventData.observe(this) { onAddResult(this, it) }

        //心愿数量 +
        binding.btnIncrease.setOnClickListener { onIncreaseClick(this, it) }

        //心愿数量 -
        binding.btnDecrease.setOnClickListener { onDecreaseClick(this, it) }
    }

    private fun onIncreaseClick(dialog: WishListAddDialog, view: View) {
        val currentQuantity = dialog.binding.etWishNum.text.toString().toIntOrDef(0)
        // Capped at the tier maximum: with 99 shown for 中级礼物, a tap gives min(100, 99) = 99; the
        // cursor then moves to the end.
        dialog.binding.etWishNum.setText(minOf(currentQuantity + 1, dialog.getMaxQuantity()).toString())
        dialog.binding.etWishNum.setSelection(dialog.binding.etWishNum.length())
    }

    private fun onDecreaseClick(dialog: WishListAddDialog, view: View) {
        val currentQuantity = dialog.binding.etWishNum.text.toString().toIntOrDef(0)
        // Floored at the tier minimum: with 10 shown for 中级礼物, max(9, 10) keeps 10.
        dialog.binding.etWishNum.setText(maxOf(currentQuantity - 1, dialog.getMinQuantity()).toString())
        dialog.binding.etWishNum.setSelection(dialog.binding.etWishNum.length())
    }

    private fun initGiftRV() {
        createAdapter = object :
            BaseQuickAdapter<WishCreateItemInfo, BaseViewHolder>(R.layout.item_wish_list_text) {
            override fun convert(helper: BaseViewHolder, item: WishCreateItemInfo) {
                helper.setText(R.id.tv_content, item.giftName)
            }
        }
        binding.rvGift.apply {
            layoutManager = LinearLayoutManager(this@WishListAddDialog.context)
            adapter = createAdapter
        }
        createAdapter.setOnItemClickListener { adapter, view, position ->
            onGiftItemClick(this, adapter, view, position)
        }

        binding.layoutGift.setOnClickListener { onGiftToggleClick(this, it) }

        // Loads gifts for the edited item's level, or level "1" when adding; results come back
        // through wishCreateResultData.
        viewModel.getWishConfigList(editItemInfo?.level ?: levelCodes[0])

        viewModel.wishCreateResultData.observe(this) {
            onGiftListResult(this, it)
        }
    }

    private fun onGiftItemClick(
        dialog: WishListAddDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        dialog.createAdapter.getItem(i)?.let {
            dialog.selectedGift = it
            dialog.binding.tvGiftName.text = it.giftName
            dialog.binding.rvGift.visibility = View.GONE
            val resultData = dialog.viewModel.wishCreateResultData.value
            // Rebuilds the dropdown from the last result minus the gift just chosen, so the chosen
            // gift is not offered again.
            val filteredList =
                resultData?.data?.filterNot { info -> info.giftName == dialog.binding.tvGiftName.text }
            dialog.createAdapter.setNewData(filteredList)
        }
    }

    private fun onGiftToggleClick(dialog: WishListAddDialog, view: View) {
        dialog.binding.rvGift.visibility =
            if (dialog.binding.rvGift.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // Opening one dropdown closes the other.
        dialog.binding.rvType.visibility = View.GONE
    }

    private fun onGiftListResult(
        dialog: WishListAddDialog,
        it: ListResult<WishCreateItemInfo>
    ) {
        if (it.isSuccess) {
            // On the first result for an edit, the edited item is kept and its target number
            // restored; otherwise the first gift is preselected with the tier minimum as quantity,
            // or none if the list is empty. A failed result changes nothing.
            dialog.selectedGift = if (dialog.firstLoad && dialog.editItemInfo != null) {
                dialog.binding.etWishNum.setText(dialog.editItemInfo?.targetNum.toString())
                dialog.editItemInfo
            } else {
                dialog.binding.etWishNum.setText(dialog.getMinQuantity().toString())
                it.data?.getOrNull(0)
            }
            dialog.binding.tvGiftName.text = dialog.selectedGift?.giftName
            val filteredList =
                it.data?.filterNot { info -> info.giftName == dialog.selectedGift?.giftName }
            dialog.createAdapter.setNewData(filteredList)
        }
    }

    private fun initTypeRV() {
        typeAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wish_list_text) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_content, item)
            }
        }
        binding.rvType.apply {
            layoutManager = LinearLayoutManager(this@WishListAddDialog.context)
            adapter = typeAdapter
        }

        // Maps the edited level to its label; an unknown level gives indexOf -1, which max lifts
        // to 0, so level "3" shows 高级礼物 and anything unlisted shows 普通礼物.
        binding.tvType.text =
            editItemInfo?.level?.let { giftTypes[max(levelCodes.indexOf(it), 0)] } ?: giftTypes[0]
        typeAdapter.setNewData(giftTypes.filterNot { it == binding.tvType.text })
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            onTypeItemClick(this, adapter, view, position)
        }
        binding.layoutType.setOnClickListener { onTypeToggleClick(this, it) }
    }

    private fun onTypeItemClick(
        dialog: WishListAddDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        dialog.typeAdapter.getItem(i)?.let {
            dialog.binding.tvType.text = it
            dialog.binding.rvType.visibility = View.GONE
            dialog.typeAdapter.setNewData(giftTypes.filterNot { type -> type == it })
            // The label's index picks the level code, so choosing 高级礼物 requests level "3";
            // firstLoad is cleared so later results no longer restore the edited item.
            dialog.viewModel.getWishConfigList(levelCodes[giftTypes.indexOf(it)])
            dialog.firstLoad = false
        }
    }

    private fun onTypeToggleClick(dialog: WishListAddDialog, view: View) {
        dialog.binding.rvType.visibility =
            if (dialog.binding.rvType.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        dialog.binding.rvGift.visibility = View.GONE
    }

    private fun onCancelClick(dialog: WishListAddDialog, view: View) {
        dialog.dismissAllowingStateLoss()
    }

    private fun onConfirmClick(dialog: WishListAddDialog, view: View) {
        val quantity = dialog.binding.etWishNum.text.toString().toIntOrDef(0)
        val minQuantity = dialog.getMinQuantity()
        val maxQuantity = dialog.getMaxQuantity()
        // The range is inclusive; an out-of-range value shows a toast naming the tier and its
        // bounds, e.g. 10~99 for 中级礼物.
        if (quantity in minQuantity..maxQuantity) {
            dialog.selectedGift?.let {
                // Passes the edited item's id when editing and null when adding; with no gift
                // selected nothing is sent.
                dialog.viewModel.addWishItem(it.giftId.toString(), dialog.editItemInfo?.itemId, quantity)
            }
        } else {
            ToastUtils.show("${dialog.binding.tvType.text.toString()}数量范围需为${minQuantity}~${maxQuantity}!")
        }
    }

    private fun onAddResult(dialog: WishListAddDialog, event: Event<Boolean>) {
        // Only true closes the dialog and shows the toast; getContentIfNotHandled lets each event
        // be acted on once.
        if (event.getContentIfNotHandled() == true) {
            dialog.dismissAllowingStateLoss()
            ToastUtils.show("添加成功!")
        }
    }

    /**
     * Both bound lookups assume tvType holds one of giftTypes, which initTypeRV and
     * onTypeItemClick keep true.
     */
    private fun getMaxQuantity(): Int {
        val index = giftTypes.indexOf(binding.tvType.text)
        return quantityRanges[index][1]
    }

    private fun getMinQuantity(): Int {
        val index = giftTypes.indexOf(binding.tvType.text)
        return quantityRanges[index][0]
    }
}
