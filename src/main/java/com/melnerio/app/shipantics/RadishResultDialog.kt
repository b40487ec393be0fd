/*
 * Shows the prizes of an opened box in a dialog that fades in. create() packs an OpenBoxResult
 * into the arguments, and init reads it back lazily and binds prizeItemList to a RecyclerView
 * through RecyclerDelegate. init also picks the layout from the prize count and swaps the
 * background when isSpecialStatus is set.
 */
package com.melnerio.app.shipantics

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import com.melnerio.treasure_box.bean.OpenBoxResult
import com.melnerio.treasure_box.bean.PrizeInfo
import app.image.ImageLoader
import app.image.RecyclerDelegate
import app.databinding.RadishResultDialogBinding

class RadishResultDialog : BaseDialog<RadishResultDialogBinding>() {
  private lateinit var rvDelegate: RecyclerDelegate<PrizeInfo>
  /**
   * Truncated to whole pixels: a 1080 px wide screen gives 842 (1080 * 0.78 = 842.4).
   */
  override var width: Int = (ScreenUtil.screenWidth * 0.78f).toInt()
  /**
   * Read on first use in init; it needs the "openBoxResult" argument that create() sets, otherwise
   * requireArguments or the !! throws.
   */
  private val openBoxResult: OpenBoxResult by lazy { requireArguments().getSerializable("openBoxResult")!! as OpenBoxResult }

  override fun init() {
    val builder = RecyclerDelegate.Builder<PrizeInfo>() // 礼物
        .setAdapter(object : BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.item_radish_result) {
          override fun convert(helper: BaseViewHolder, item: PrizeInfo) {
            // Name and count go on two lines with the count after an asterisk, e.g. a count of 3
            // shows as "*3".
            helper.setText(R.id.tv_gift_name, item.prizeName + "\n*" + item.prizeNum)
            val imageView = helper.getView<ImageView>(R.id.iv_gift)
            ImageLoader.load(imageView, item.prizeImgUrl)
          }
        })

    // Exactly one prize uses a list; otherwise the column count is the prize count clamped to
    // 1..5, so 3 prizes give 3 columns, 8 give 5, an empty list gives 1 and a null list falls back
    // to 5.
    val layoutManager = when {
      openBoxResult.prizeItemList?.size == 1 -> LinearLayoutManager(context)
      else -> GridLayoutManager(context, 5.coerceAtMost(openBoxResult.prizeItemList?.size
          ?: 5).coerceAtLeast(1), RecyclerView.VERTICAL, false)
    }

    rvDelegate = builder.setLayoutManager(layoutManager)
        .setRecyclerView(binding.recyclerView)
        .build()
    rvDelegate.setNewData(openBoxResult.prizeItemList)
    if (openBoxResult.isSpecialStatus) binding.root.setBackgroundResource(R.drawable.pull_radish_result_bg_special)
    binding.ivClose.setOnClickListener { onCloseClick(it) }

    // 添加动画：alpha 0 -> 1
    binding.root.alpha = 0f
    // Alpha is set to 0 just above, so the whole dialog fades in over 500 ms each time init runs.
    binding.root.animate()
        .alpha(1f)
        .setDuration(500L)
        .start()
  }

  private fun onCloseClick(view: View?) {
    dismissAllowingStateLoss()
  }

  companion object {
    @JvmStatic
    fun create(openBoxResult: OpenBoxResult): RadishResultDialog {
      val arguments = Bundle()
      arguments.putSerializable("openBoxResult", openBoxResult)
      val dialog = RadishResultDialog()
      dialog.arguments = arguments
      return dialog
    }
  }
}
