/*
 * Shows the treasure-box prize rules as a single unpaged list, one row per prize with its image,
 * name, value and display rate. init builds the adapter and a RecyclerDelegate with an empty-state
 * view, hooks the swipe gesture, and loads once. Every refresh repeats the same getBoxRules
 * request and gives the whole result to the delegate, and a failure only logs the error and stops
 * the spinner.
 */
package com.melnerio.app.treasure_box.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentBoxRuleBinding
import common.loadImage
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.treasure_box.bean.BoxRuleItemInfo
import com.melnerio.treasure_box.model.TreasureBoxModelImpl

/**
 * 宝箱规则界面
 */
class BoxRuleFragment : BaseViewBindingFragment<FragmentBoxRuleBinding>() {

    private lateinit var adapter: BaseQuickAdapter<BoxRuleItemInfo, BaseViewHolder>
    private lateinit var rvDelegate: RecyclerDelegate<BoxRuleItemInfo>

    override fun init() {

        adapter = object : BaseQuickAdapter<BoxRuleItemInfo, BaseViewHolder>(R.layout.item_box_rule) {
            override fun convert(helper: BaseViewHolder, item: BoxRuleItemInfo) {
                val img = helper.getView<ImageView>(R.id.iv_prize_pic)
                img.loadImage(item.prizeUrl)
                helper.setText(R.id.tv_prize_name, item.prizeName)
                    .setText(R.id.tv_diamond, item.platformValue.toString())
                    .setText(R.id.tv_probability, "${item.showRate}%")
            }
        }

        // No page size or load-more listener is set here, so each request shows the full rule list
        // at once.
        rvDelegate = RecyclerDelegate.Builder<BoxRuleItemInfo>()
            .adapter(adapter)
            .recyclerView(binding.recyclerView)
            .emptyView(TipViews.createEmptyView(context, "暂无记录"))
            .layoutManager(LinearLayoutManager(mContext))
            .swipeRefreshLayout(binding.swipeRefresh)
            .build()

        binding.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
        loadRules()
    }

    private fun onRefresh() {
        loadRules()
    }

    @SuppressLint("CheckResult")
    private fun loadRules() {
        // The spinner is turned on before every request, including the first one from init.
        binding.swipeRefresh.isRefreshing = true
        TreasureBoxModelImpl.getInstance().getBoxRules()
            .compose(bindToLifecycle())
            .subscribe({
                onRulesLoaded(it)
            }, {
                onLoadError(it)
            })
    }

    private fun onRulesLoaded(it: List<BoxRuleItemInfo>) {
        // Unlike the record list, this passes no refresh flag, because every load fetches the full
        // rule set.
        rvDelegate.setData(it)
    }

    private fun onLoadError(throwable: Throwable) {
        throwable.printStackTrace()
        // Only the error path turns the spinner off here; it stays on until a request fails or the
        // delegate handles it.
        binding.swipeRefresh.isRefreshing = false
    }

    companion object {
        /**
         * No arguments are needed, so the bundle stays empty.
         */
        fun createFragment(): BoxRuleFragment {
            val args = Bundle()
            val fragment = BoxRuleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
