/*
 * Binds each PrivilegeCardInfo to a card row. The status label, the badge background and which
 * controls are visible all depend on cardStatus: 0 is under review, 1 in effect, 2 not passed and
 * 3 expired. Clicks on the cause, edit, delete and background views are registered, so the host's
 * item-child click listener can handle them.
 */
package com.melnerio.app.avroom.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.privilege.bean.PrivilegeCardInfo

class PrivilegeCardAdapter : BaseQuickAdapter<PrivilegeCardInfo, BaseViewHolder>(R.layout.item_privilege_card) {

    override fun convert(helper: BaseViewHolder, item: PrivilegeCardInfo) {
        // A cardStatus outside 0..3 matches no branch, so tvStatus keeps whatever text and
        // background a recycled row last had.
        when (item.cardStatus) {
            0 -> {
                helper.setText(R.id.tvStatus, "审核中")
                helper.getView<AppCompatTextView>(R.id.tvStatus).setBackgroundResource(R.drawable.ic_under_review)
            }
            1 -> {
                helper.setText(R.id.tvStatus, "生效中")
                helper.getView<AppCompatTextView>(R.id.tvStatus).setBackgroundResource(R.drawable.ic_effect)
            }
            2 -> {
                helper.setText(R.id.tvStatus, "未通过")
                helper.getView<AppCompatTextView>(R.id.tvStatus).setBackgroundResource(R.drawable.ic_no_pass)
            }
            3 -> {
                helper.setText(R.id.tvStatus, "已过期")
                helper.getView<AppCompatTextView>(R.id.tvStatus).setBackgroundResource(R.drawable.ic_past)
            }
        }

        // Each visibility check sets both outcomes, so a recycled row never keeps the delete icon
        // or the group from an earlier card.
        if (item.cardStatus == 3)
            helper.getView<AppCompatImageView>(R.id.ivDelete).visibility = View.VISIBLE
        else
            helper.getView<AppCompatImageView>(R.id.ivDelete).visibility = View.GONE

        if (item.cardStatus == 2)
            helper.getView<Group>(R.id.group).visibility = View.VISIBLE
        else
            helper.getView<Group>(R.id.group).visibility = View.GONE

        if (item.cardStatus == 1 || item.cardStatus == 3) {
            helper.getView<AppCompatTextView>(R.id.tvPeriod).visibility = View.VISIBLE
            // The effectTime and expireTime values are joined into a single line. For times A and
            // B it reads "有效期：A至B".
            helper.setText(R.id.tvPeriod, "有效期：" + item.effectTime + "至" + item.expireTime)
        } else {
            helper.getView<AppCompatTextView>(R.id.tvPeriod).visibility = View.GONE
        }

        ImageSizer.loadWithoutAnimation(helper.getView(R.id.ivCardBg), item.cardUrl)
        // dailyNum gets a "次" suffix, so 3 is shown as "3次".
        helper.setText(R.id.tvTime, item.dailyNum.toString() + "次")
            .setText(R.id.tv_name, item.cardName)
            .setText(R.id.tv_explain, item.description)
            .setText(R.id.tv_user_id, item.erbanNoStr)
        helper.addOnClickListener(R.id.tvCause, R.id.tvEdit, R.id.ivDelete, R.id.ivCardBg)
    }
}
