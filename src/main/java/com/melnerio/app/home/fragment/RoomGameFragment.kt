/*
 * Shows a paged list of game rooms through a HomeViewModel scoped to the host activity. Refresh,
 * load-more, onResume and a RefreshHomeDataEvent received while resumed all go through loadData.
 * loadData moves the page counter and then calls loadGameRoom, and the observed gameRoom result
 * undoes the counter change after a failed load-more. The fast-pick button asks the view model for
 * a room, and any non-null value that arrives on pickRoom opens that room by its uid.
 */
package com.melnerio.app.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.RoomGameBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.adapter.RoomGameAdapter
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomGameFragment : BaseViewBindingFragment<RoomGameBinding>() {

    companion object {
        fun newInstance(): RoomGameFragment {
            val bundle = Bundle()
            // The bundle stays empty because this fragment reads no arguments.
            return RoomGameFragment().apply { arguments = bundle }
        }
    }

    private var page = 1

    private val pageSize = 20

    private lateinit var roomHotAdapter: RoomGameAdapter

    private lateinit var rvDelegate: RecyclerDelegate<HomeRoomInfo>

    /**
     * This view model belongs to the host activity, so its gameRoom and pickRoom data live longer
     * than this fragment.
     */
    private val viewModel by activityViewModels<HomeViewModel>()

    override fun init() {

        roomHotAdapter = RoomGameAdapter()

        rvDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
                .adapter(roomHotAdapter)
                .recyclerView(binding.recyclerView)
                .emptyView(TipViews.createEmptyView(context, "暂无房间"))
                .layoutManager(LinearLayoutManager(mContext))
                .refreshLayout(binding.refreshLayout)
                .pageSize(pageSize)
                .build()

        roomHotAdapter.setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)

        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }

        // The fragment is the lifecycle owner here, so results arrive only while it is at least
        // started.
        viewModel.gameRoom.observe(this) { onResultChanged(it) }
        binding.btnFastPick.setOnClickListener { onRetryClick(it) }
        // Fast-pick results come back here rather than from the click handler, and a null value
        // opens nothing.
        viewModel.pickRoom.observe(this) { onRoomInfoChanged(it) }
    }

    private fun onLoadMore() {
        loadData(false)
    }

    private fun onRefresh() {
        loadData(true)
    }

    private fun onResultChanged(result: ListResult<HomeRoomInfo>) {
        // A failed load-more returns page to its earlier value; for example, going from 2 to 3 and
        // failing leaves page at 2, so the next load-more asks for 3 again.
        if (!result.isSuccess && !result.isRefresh) page--
        rvDelegate.setResult(result)
    }

    private fun loadData(refresh: Boolean) {
        // Setting false on a load-more clears any refresh spinner still showing.
        binding.refreshLayout.isRefreshing = refresh
        if (refresh) {
            page = 1
        } else {
            page++
        }
        viewModel.loadGameRoom(page, pageSize)
    }

    private fun onRetryClick(view: View) {
        // The click starts the pick, and the room it chooses arrives later through pickRoom.
        viewModel.fastPickGameRoom()
    }

    private fun onRoomInfoChanged(info: HomeRoomInfo?) {
        info?.let {
            // This opens the room by the info's uid field.
            AVRoomActivity.startRoom(mContext, it.uid)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This pairs with unregister in onDestroy, so event delivery covers the whole fragment
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent) {
        // A fragment that is not resumed skips this reload and refreshes anyway in onResume.
        if (isResumed) {
            loadData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts again from page 1.
        loadData(true)
    }
}
