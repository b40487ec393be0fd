/*
 * Binds each reward of the selected package to a row that shows its picture, its name and its time
 * in parentheses.
 */
package com.melnerio.app.avroom.newuserchargegift

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.pay.bean.FirstChargeReward
import com.melnerio.core.utils.TextUtils
import image.load

class RewardAdapter : BaseQuickAdapter<FirstChargeReward, BaseViewHolder>(R.layout.item_new_user_charge_reward) {

    override fun convert(helper: BaseViewHolder, item: FirstChargeReward) {
        val imageView = helper.getView<ImageView>(R.id.iv_pic)
        imageView.load(item.showPir)
        // The time is wrapped in parentheses, so an empty showTime would otherwise show "()";
        // setGone sets this view's visibility from whether the text is empty.
        helper.setText(R.id.tv_name, item.showText)
                .setText(R.id.tv_time, "(${item.showTime})")
                .setGone(R.id.tv_time, !TextUtils.isEmptyText(item.showTime))
    }

}
