/*
 * Shows the rooms for the id passed in the fragment arguments in a two-column grid, using a
 * fragment-scoped RoomSingleViewModel. loadRooms requests them through loadMoreSingleAnchors, and
 * the result comes back through singleAnchorList into the RecyclerDelegate. Pull-to-refresh always
 * loads. Loads from onResume and RefreshHomeDataEvent are throttled by lastRefreshTime.
 */
package com.melnerio.app.home.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.RoomSingleFragmentBinding
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.RoomSingleViewModel
import com.melnerio.app.home.adapter.MoreSingleAnchorAdapter
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import com.melnerio.core.utils.CurrentTimeUtils
import app.image.RecyclerDelegate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.state.TipViews

class RoomSingleFragment : BaseViewBindingFragment<RoomSingleFragmentBinding>() {

    companion object {
    }

    private val viewModel by viewModels<RoomSingleViewModel> ()
    /**
     * Read lazily on the first load. requireArguments throws if the fragment has no arguments, and
     * getLong returns 0 when the "id" key is absent.
     */
    private val _id: Long by lazy {
        requireArguments().getLong("id")
    }

    private val maxCount = Int.MAX_VALUE
    private var lastRefreshTime: Long = 0L
    private lateinit var adapter : MoreSingleAnchorAdapter
    private lateinit var rvDelegate: RecyclerDelegate<HomeRoomInfo>

    override fun init() {

        adapter = MoreSingleAnchorAdapter()
        rvDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
            .adapter(adapter)
            .recyclerView(binding.rvRoom)
            .refreshLayout(binding.refreshLayout)
            .emptyView(TipViews.createEmptyView(context, "暂无房间"))
            .layoutManager(GridLayoutManager(mContext, 2))
            .pageSize(maxCount)
            .build()

        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        viewModel.singleAnchorList.observe(this) { it -> onRoomsResult(it) }  //房间列表刷新
    }

    private fun onRoomsResult(result: ListResult<HomeRoomInfo>) {
        rvDelegate.setResult(result)
    }

    private fun onRefresh() {
        loadRooms(true)
    }

    private fun loadRooms(isPull: Boolean) {
        // Non-pull loads within 15*1000 of the last recorded time are dropped. For example, with
        // the last load at 100000 and a resume at 110000, the difference is 10000, which is less
        // than 15000, so nothing is requested. A pull-to-refresh skips this check.
        if(!isPull && (CurrentTimeUtils.getCurrentTime() - lastRefreshTime < 15*1000)) return

        // Every load that gets past the check, pull or not, restarts the throttle window.
        lastRefreshTime = CurrentTimeUtils.getCurrentTime()
        binding.refreshLayout.isRefreshing = true
        viewModel.loadMoreSingleAnchors(_id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent?) {
        // Takes the throttled path, so an event that arrives soon after onResume's load is
        // ignored.
        if (isResumed) {
            loadRooms(false)
        }
    }

    override fun onResume() {
        super.onResume()
        loadRooms(false)
    }

}
