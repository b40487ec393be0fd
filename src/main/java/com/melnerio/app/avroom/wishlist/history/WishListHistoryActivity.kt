/*
 * Shows the wish-list history screen. On init it wires a RecyclerDelegate to a
 * WishListHistoryTimeAdapter with an empty-state view, then asks the view model to load the
 * history. Every ListResult the view model publishes is passed to the delegate. The status bar is
 * made transparent and switched to light mode.
 */
package com.melnerio.app.avroom.wishlist.history

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import app.databinding.ActivityWishListHistoryBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.core.room.wishlist.WishHistoryInfo

@TypeId(R.layout.activity_wish_list_history)
class WishListHistoryActivity : BaseViewBindingActivity<ActivityWishListHistoryBinding>() {
    private val viewModel by viewModels<WishListHistoryViewModel>()
    /**
     * Assigned in init before the observer is registered, so submitData never sees it
     * uninitialised.
     */
    private lateinit var rvDelegate: RecyclerDelegate<WishHistoryInfo>

    companion object launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, WishListHistoryActivity::class.java))
        }
    }

    @SuppressLint("CheckResult")
    override fun init() {
        initTitleBar("历史心愿单")

        rvDelegate = RecyclerDelegate.Builder<WishHistoryInfo>()
            .setLayoutManager(LinearLayoutManager(this))
            .setRecyclerView(binding.recyclerView)
            .setAdapter(WishListHistoryTimeAdapter())
            .setEmptyView(TipViews.createEmptyView(this, "暂无记录"))
            .build()
        // Runs on every onCreate, so a recreated activity starts a fresh load even though the view
        // model survives. A result set before observe is still delivered, because LiveData replays
        // its latest value to a new observer.
        viewModel.getWisHistoryList()
        viewModel.result.observe(this) {
            rvDelegate.submitData(it)
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Applied after the base setup, so these two calls decide the final status bar look.
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }

}
