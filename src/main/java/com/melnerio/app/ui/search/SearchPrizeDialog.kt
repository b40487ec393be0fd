/*
 * Shows a full-width dialog with a prize's name and icon from a SearchHijackInfo.AwardInfo. It
 * sends a show event when set up and a close event when its view is destroyed. Create it only
 * through newInstance, because awardInfo is read lazily from the arguments, and requireArguments
 * throws if none were set.
 */
package com.melnerio.app.ui.search

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.room.bean.SearchHijackInfo
import com.melnerio.core.statistic.StatisticManager
import common.loadImage
import databinding.DialogSearchPrizeBinding

class SearchPrizeDialog : BaseDialog<DialogSearchPrizeBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(awardInfo: SearchHijackInfo.AwardInfo): SearchPrizeDialog {
            val dialog = SearchPrizeDialog()
            val bundle = Bundle()
            // The "awardInfo" key must match the one read back by the lazy awardInfo property.
            bundle.putSerializable("awardInfo", awardInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    override var width = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * The value is read and cast on first use in init, so a missing or wrongly typed argument
     * fails when the dialog is shown, not when it is created.
     */
    private val awardInfo by lazy { requireArguments().getSerializable("awardInfo") as SearchHijackInfo.AwardInfo }

    override fun init() {
        binding.ivClose.setOnClickListener {
            // Dismissing with state loss avoids the exception a plain dismiss throws after the
            // host's state has been saved.
            dismissAllowingStateLoss()
        }
        binding.tvPrizeName.setText(awardInfo.awardName)
        val prizePic: ImageView = binding.ivPrizeIcon
        prizePic.loadImage(awardInfo.awardUrl)
        StatisticManager.Instance().onEvent(
                "search_intercept_pop_show",
                "搜索劫持结果弹窗曝光",
                mapOf(Pair("award_name", awardInfo.awardName))
        )
    }

    override fun onDestroyView() {
        // This fires whenever the view is torn down, whether by the close button or any other
        // dismissal, so the close event counts every exit.
        super.onDestroyView()
        StatisticManager.Instance().onEvent(
                "search_intercept_pop_click",
                "搜索劫持结果弹窗关闭"
        )
    }

}
