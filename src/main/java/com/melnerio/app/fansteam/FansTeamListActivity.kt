/*
 * Lists the fan teams the user has joined as a paged, pull-to-refresh list. A local page counter
 * is reset to 1 on refresh and advanced on load-more. Each change is followed by a request to
 * FansTeamViewModel with a fixed page size of 20. Every joinList result is handed to
 * RecyclerDelegate. The activity also registers with the default EventBus for its lifetime and
 * asks for a transparent status bar.
 */
package com.melnerio.app.fansteam

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FansTeamListBinding
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.fansteam.FansTeamInfo
import app.ui.state.TipViews
import app.image.RecyclerDelegate
import org.greenrobot.eventbus.EventBus
import annotation.TypeId

@TypeId(R.layout.activity_fans_team_list)
class FansTeamListActivity : BaseViewBindingActivity<FansTeamListBinding>() {
    private lateinit var rvDelegate: RecyclerDelegate<FansTeamInfo>
    /**
     * 1-based number of the page to request next, shared by refresh and load-more.
     */
    private var page = 1
    /**
     * Passed both to the delegate and to every request, so the two agree on page size.
     */
    private val pageSize = 20
    private val viewModel by viewModels<FansTeamViewModel>()

    @SuppressLint("CheckResult")
    override fun init() {
        // Registers this instance; onDestroy makes the matching unregister(this) call on EventBus.getDefault().
        EventBus.getDefault().register(this)
        initTitleBar("我加入的粉丝团")
        rvDelegate = RecyclerDelegate.Builder<FansTeamInfo>()
            .swipeRefresh(binding.swipeRefresh)
            .layoutManager(LinearLayoutManager(this))
            .recyclerView(binding.recyclerView)
            .adapter(FansTeamListAdapter())
            .pageSize(pageSize)
            .emptyView(TipViews.createEmptyView(this, "还没有加入粉丝团"))
            .build()
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        rvDelegate.adapter.setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)
        viewModel.loadJoinFansTeamList(page, pageSize)
        viewModel.joinList.observe(this, { result -> onListLoaded(result) })
    }

    private fun onRefresh() {
        page = 1
        viewModel.loadJoinFansTeamList(page, pageSize)
    }

    private fun onLoadMore() {
        // Incremented before the request, so the first load-more asks for page 2.
        page++
        viewModel.loadJoinFansTeamList(page, pageSize)
    }

    private fun onListLoaded(result: ListResult<FansTeamInfo>?) {
        // Results from the first load, refresh and load-more all arrive here through one observer.
        rvDelegate.setResult(result)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setStatusBar() {
        // The base status-bar setup runs first; the two calls after it then apply on top.
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FansTeamListActivity::class.java))
        }
    }
}
