/*
 * Shows one gift's image, along with its name and count, and records a show event and a close
 * event with StatisticManager.
 */
package com.melnerio.app.avroom.dialog

import android.os.Bundle
import android.view.View
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.gift.bean.GiftInfo
import com.melnerio.core.statistic.StatisticManager
import common.loadImage
import app.databinding.DialogGiftBinding

class GiftSendDialog() : BaseDialog<DialogGiftBinding>() {

    constructor(gift: GiftInfo) : this() {
        // The gift is stored in the arguments bundle so the no-argument constructor can rebuild
        // the dialog; the lazy gift reads it back on first use in init.
        arguments = Bundle().apply { putSerializable("gift", gift) }
    }

    private val gift: GiftInfo by lazy { requireArguments().getSerializable("gift") as GiftInfo }

    private fun onCloseClick(view: View) {
        StatisticManager.Instance().onEvent("room_nugive_pop_click", "房间礼物赠送弹窗关闭点击")
        dismissAllowingStateLoss()
    }

    override fun init() {
        StatisticManager.Instance().onEvent("room_nugive_pop_show", "房间礼物赠送弹窗曝光")
        binding.ivClose.setOnClickListener { v -> onCloseClick(v) }
        binding.ivGift.loadImage(gift.getGiftUrl())
        // Shows the name, an asterisk, then the count; for example, a name of Heart with count 3
        // shows Heart*3.
        binding.tvGiftName.text = gift.getGiftName() + "*" + gift.getCount()
    }
}
