/*
 * Shows one tab's room list, page by page, loading through RoomCommonViewModel and passing each
 * result to a RecyclerDelegate that drives the adapter, the refresh layout and the empty view.
 * Pull-to-refresh, load-more, every onResume and a RefreshHomeDataEvent received while resumed all
 * go through loadData. loadData moves the page counter and then asks the view model for that page.
 * The observed commonRoom result then undoes the counter change when a load-more fails. Tapping a
 * room opens it in AVRoomActivity and records two statistic events.
 */
package com.melnerio.app.home.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.RoomCommonBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.RoomCommonViewModel
import com.melnerio.app.home.adapter.RoomCommonAdapter
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import com.melnerio.core.statistic.StatisticManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomCommonFragment : BaseViewBindingFragment<RoomCommonBinding>() {

    companion object {
        fun newInstance(tabId: Int): RoomCommonFragment {
            val bundle = Bundle()
            bundle.putInt("tab_id", tabId)
            return RoomCommonFragment().apply { arguments = bundle }
        }
    }

    private val tabId: Int by lazy {
        // This is -1 only when there is no arguments bundle; if a bundle exists without the key,
        // getInt returns 0.
        arguments?.getInt("tab_id") ?: -1
    }

    /**
     * The 1-based number of the last requested page: loadData moves it before the request, and
     * onResultChanged moves it back after a failed load-more.
     */
    private var page = 1

    private val pageSize = 20

    private lateinit var mAdapter: RoomCommonAdapter

    private lateinit var rvDelegate: RecyclerDelegate<HomeRoomInfo>

    private val viewModel by viewModels<RoomCommonViewModel>()

    override fun init() {

        mAdapter = RoomCommonAdapter()

        rvDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
                .adapter(mAdapter)
                .layoutManager(LinearLayoutManager(mContext))
                .pageSize(pageSize)
                .emptyView(TipViews.createEmptyView(mContext, "暂无房间"))
                .refreshLayout(binding.refreshLayout)
                .recyclerView(binding.recyclerView)
                .build()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        mAdapter.setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)

        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }

        // The fragment is the lifecycle owner, so results are delivered only while it is at least
        // started.
        viewModel.commonRoom.observe(this) { onResultChanged(it) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (mAdapter.getItem(position) as HomeRoomInfo?)?.let {
            AVRoomActivity.startRoom(context, it.roomUid)

            // The event name includes the tab id, so tab 3 records "tab3_success_room".
            StatisticManager.Instance().onEvent("tab" + tabId + "_success_room", "通过派对tab下面的房间，成功进房的统计")
            StatisticManager.Instance().onEvent("COMMON_TAB_room_success", "通用tab进入房间成功")
        }
    }

    private fun onLoadMore() {
        loadData(false)
    }

    private fun onRefresh() {
        loadData(true)
    }

    private fun onResultChanged(result: ListResult<HomeRoomInfo>) {
        // A failed load-more undoes loadData's increment: if page 2 goes to 3 and that load fails,
        // page returns to 2, and the next scroll asks for 3 again. A failed refresh needs no
        // change because page is already 1.
        if (!result.isSuccess && !result.isRefresh) page--
        rvDelegate.setResult(result)
    }

    @SuppressLint("CheckResult")
    fun loadData(refresh: Boolean) {
        // For a load-more this sets false, which clears any refresh spinner still showing.
        binding.refreshLayout.isRefreshing = refresh
        if (refresh) {
            page = 1
        } else {
            page++
        }
        viewModel.loadCommonRoom(tabId, page, pageSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregister in onDestroy, so events arrive for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent) {
        // Only a resumed fragment reloads here; a fragment that is not resumed reloads anyway on
        // its next onResume.
        if (isResumed) {
            loadData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to this fragment reloads from page 1, discarding earlier pages.
        loadData(true)
    }
}
