/*
 * Shows the first-charge rewards in a dialog. init builds a flexbox-laid-out list through a
 * RecyclerDelegate, writes the title and hands the constructor's rewards to that delegate. Tapping
 * the prize image dismisses the dialog.
 */
package com.melnerio.app.avroom.firstcharge

import android.content.Context
import annotation.TypeId
import app.databinding.DialogFirstChargePrizeBinding
import app.dialog2.BaseBindingDialog
import app.image.RecyclerDelegate
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.core.pay.bean.FirstChargeReward

/**
 * <p> 首充奖励界面 </p>
 */
@TypeId(R.layout.dialog_first_charge_prize)
class FirstChargePrizeDialog(context: Context, private val title: String, private val rewards: List<FirstChargeReward>): BaseBindingDialog<DialogFirstChargePrizeBinding>(context) {
    private lateinit var rvDelegate: RecyclerDelegate<FirstChargeReward>

    override fun init() {
        // The adapter gets a third of 248dp in pixels, using integer division; for example, 744 px
        // becomes 248 per item.
        val adapter = RewardAdapter(ScreenUtil.dip2px(248f) / 3)
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.setAlignItems(4)
        layoutManager.setJustifyContent(5)
        rvDelegate = RecyclerDelegate.Builder<FirstChargeReward>()
                .setAdapter(adapter).setLayoutManager(layoutManager).setRecyclerView(binding.prizeList).build()
        binding.prizeImage.setOnClickListener { onCloseClick() }
        binding.titleText.text = title
        // The delegate has to be built first, because setData on the lateinit field before that
        // would throw.
        rvDelegate.setData(rewards)
    }

    private fun onCloseClick() {
        dismissSafely()
    }
}
