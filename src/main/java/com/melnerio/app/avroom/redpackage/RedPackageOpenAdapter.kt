/*
 * Binds each claim record of an opened red envelope: the claimer's avatar and name, the claim
 * time, and either a diamond amount or a horizontal gift list. Rows with gifts get a nested
 * RedPackageGiftAdapter, and the other rows keep the amount text.
 */
package com.melnerio.app.avroom.redpackage

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import app.util.AccountHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.redpackage.RedEnvelopeItemVO
import com.melnerio.core.utils.subAndReplaceDot
import java.text.SimpleDateFormat
import java.util.Locale

class RedPackageOpenAdapter : BaseQuickAdapter<RedEnvelopeItemVO, BaseViewHolder>(R.layout.item_red_package_diamond) {

    /**
     * One formatter per adapter, reused for every row, prints createTime as month, day and
     * hour:minute.
     */
    private val dateFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: RedEnvelopeItemVO) {
        ImageLoader2.loadImage(mContext, item.userVO.avatar, helper.getView(R.id.iv_avatar))
        val isSelf = item.userVO.uid == AccountHelper.getUid()
        // The current user's row reads "我" in yellow, and other rows show the nick shortened by
        // subAndReplaceDot(6), in white.
        helper.setText(R.id.tv_nickname, if (isSelf) "我" else item.userVO.nick.subAndReplaceDot(6))
            .setTextColor(
                R.id.tv_nickname, Color.parseColor(if (isSelf) "#FDCD00" else "#FFFFFF")
            )
            .setText(R.id.tv_time, dateFormat.format(item.createTime))
            .setText(R.id.tv_diamond_num, item.amount.substringBefore("."))
            .setGone(R.id.tv_diamond_num, true)
            .setGone(R.id.rv_gift, false)

        item.redEnvelopeGiftItemVOs?.let {
            if (it.isNotEmpty()) {
                helper.setGone(R.id.tv_diamond_num, false)
                val recyclerView = helper.getView<RecyclerView>(R.id.rv_gift)
                val adapter = RedPackageGiftAdapter()
                recyclerView.run {
                    visibility = View.VISIBLE
                    layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    this.adapter = adapter
                }
                adapter.setNewData(it)
            }
        }
    }
}
