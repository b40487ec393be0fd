/*
 * Shows two room lists, a two-column grid of hot rooms and a linear list of more rooms, inside one
 * pull-to-refresh layout shared by both. refreshData turns on the refresh indicator and asks the
 * activity-scoped HomeViewModel for both lists. Results come back through the observed LiveData
 * and are handed to the matching RecyclerDelegate. Loading runs on every resume, on a pull, and on
 * RefreshHomeDataEvent while resumed. Tapping an item opens its room and records a statistic
 * event.
 */
package com.melnerio.app.home.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.adapter.PartyHotAdapter
import com.melnerio.app.home.adapter.RoomCommonAdapter
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import com.melnerio.core.statistic.StatisticManager
import app.databinding.FragmentPartyRecommendBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.image.RecyclerDelegate
import app.ui.state.TipViews

class PartyRecommendFragment : BaseViewBindingFragment<FragmentPartyRecommendBinding>() {

    private val viewModel by activityViewModels<HomeViewModel>()
    private lateinit var hotAdapter: PartyHotAdapter
    private lateinit var hotDelegate: RecyclerDelegate<HomeRoomInfo>
    private lateinit var moreAdapter: RoomCommonAdapter
    private lateinit var moreDelegate: RecyclerDelegate<HomeRoomInfo>


    companion object {
        fun newInstance(): PartyRecommendFragment {
            val args = Bundle()
            val fragment = PartyRecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun init() {
        hotAdapter = PartyHotAdapter()
        // Both delegates are given the same refreshLayout, so a single refresh indicator serves
        // both lists.
        hotDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
            .setAdapter(hotAdapter)
            .setLayoutManager(GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false))
            .setEmptyView(TipViews.createEmptyView(mContext, "暂无房间"))
            .setRefreshLayout(binding.refreshLayout)
            .setRecyclerView(binding.hotRecyclerView)
            .build()
        hotAdapter.setOnItemClickListener { adapter, view, position -> onHotRoomClicked(adapter, view, position) }

        moreAdapter = RoomCommonAdapter()
        moreDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
            .setAdapter(moreAdapter)
            .setLayoutManager(LinearLayoutManager(mContext))
            .setEmptyView(TipViews.createEmptyView(mContext, "暂无房间"))
            .setRefreshLayout(binding.refreshLayout)
            .setRecyclerView(binding.moreRecyclerView)
            .build()
        moreAdapter.setOnItemClickListener { adapter, view, position -> onMoreRoomClicked(adapter, view, position) }
        binding.refreshLayout.setOnRefreshListener { onRefreshRequested() }
        // Each emitted ListResult goes straight to its delegate; the loads that produce these
        // results are started only in refreshData.
        viewModel.partyRecommendRoom.observe(this) { onHotRoomsLoaded(it) }
        viewModel.partyRecommendMore.observe(this) { onMoreRoomsLoaded(it) }
    }

    private fun onHotRoomClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The null check skips a position that yields no item, so no room is opened and no event
        // is recorded.
        val info = hotAdapter.getItem(position)
        if (info != null) {
            // Hot rooms are opened by roomUid, while onMoreRoomClicked opens a room by uid.
            AVRoomActivity.startRoom(context, info.roomUid)
            StatisticManager.Instance().onEvent("COMMON_TAB_room_success", "通用tab进入房间成功")
        }
    }


    private fun onMoreRoomClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val info = moreAdapter.getItem(position)
        if (info != null) {
            AVRoomActivity.startRoom(context, info.uid)
            StatisticManager.Instance().onEvent("COMMON_TAB_room_success", "通用tab进入房间成功")
        }
    }

    private fun onRefreshRequested() {
        refreshData(true)
    }

    private fun onHotRoomsLoaded(result: ListResult<HomeRoomInfo>) {
        hotDelegate.setData(result)
    }

    private fun onMoreRoomsLoaded(result: ListResult<HomeRoomInfo>){
        moreDelegate.setData(result)
    }


    @SuppressLint("CheckResult")
    fun refreshData(refresh: Boolean) {
        // The indicator is switched on before the loads start; every caller shown passes true,
        // including a pull, where the layout is already refreshing.
        binding.refreshLayout.isRefreshing = refresh
        viewModel.loadPartyRecommendRoom()
        viewModel.loadPartyRecommendMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from create to destroy, so an event can arrive while paused; the handler
        // checks isResumed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent) {
        // Skipped when not resumed because onResume refreshes anyway; PartyFragment handles the
        // same event to reload the tags.
        if (isResumed) {
            refreshData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads both lists on every resume, so the first time the page is shown also triggers
        // its first load.
        refreshData(true)
    }
}
