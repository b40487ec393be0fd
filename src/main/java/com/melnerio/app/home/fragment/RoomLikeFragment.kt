/*
 * Shows two room lists backed by the activity-scoped HomeViewModel: a five-column grid of followed
 * rooms fed by concernsRoom, and a paged list of collected rooms fed by collectRoom. Every load
 * goes through loadRooms. It keeps the current page number and asks the view model for that page.
 * Results come back through the LiveData observers and are handed to two RecyclerDelegate
 * instances. Each onResume, and each RefreshHomeDataEvent received while resumed, restarts from
 * page 1. The hasMore observer switches between the empty layout and the coordinator layout.
 */
package com.melnerio.app.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RoomLikeFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.adapter.HomeConcernsAdapter
import com.melnerio.app.home.adapter.RoomLikeAdapter
import com.melnerio.app.ui.relation.AttentionListActivity
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import app.image.RecyclerDelegate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.state.TipViews

class RoomLikeFragment : BaseViewBindingFragment<RoomLikeFragmentBinding>() {

    companion object {
        fun newInstance(): RoomLikeFragment {
            val args = Bundle()
            val fragment = RoomLikeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: HomeViewModel by activityViewModels()
    private lateinit var concernsAdapter: HomeConcernsAdapter
    private lateinit var likeRvDelegate: RecyclerDelegate<HomeRoomInfo>
    private lateinit var mAdapter: RoomLikeAdapter
    private lateinit var rvDelegate: RecyclerDelegate<HomeRoomInfo>

    /**
     * Page of the most recent collected-room request; it starts at 1, is reset by a refresh, is
     * advanced by load-more and is stepped back when a load-more fails.
     */
    private var page = 1
    /**
     * Passed both to the collected-room delegate and to every loadCollectRoom call.
     */
    private val pageSize = 20

    override fun init() {
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->  onAppBarOffsetChanged(appBarLayout, verticalOffset) }   //监听appbar的变化

        concernsAdapter = HomeConcernsAdapter()
        likeRvDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
            .adapter(concernsAdapter)
            .recyclerView(binding.rvLike)
            .layoutManager(GridLayoutManager(mContext, 5, RecyclerView.VERTICAL, false))
            .build()
        viewModel.concernsRoom.observe(this) { roomLike -> onLikeListChanged(roomLike) }  //关注列表

        mAdapter = RoomLikeAdapter()
        rvDelegate = RecyclerDelegate.Builder<HomeRoomInfo>()
            .adapter(mAdapter)
            .layoutManager(LinearLayoutManager(mContext))
            .pageSize(pageSize)
            .refreshLayout(binding.refreshLayout)
            .emptyView(TipViews.createEmptyView(mContext, "暂无收藏"))
            .recyclerView(binding.rvRoom)
            .build()
        viewModel.collectRoom.observe(this) { it -> onRoomsLoaded(it) }   //收藏房间列表
        mAdapter.setOnLoadMoreListener({ onLoadMore() }, binding.rvRoom)
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        viewModel.hasMore.observe(this) { it -> onEmptyStateChanged(it) }  //是否有数据

        binding.tvParty.setOnClickListener { v -> onPartyClick(v) }
        binding.tvMore.setOnClickListener { v -> onAttentionClick(v) }  //进入关注列表
    }


    /**
     * AppBar 完全展开时才允许下拉刷新
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.refreshLayout.isEnabled = verticalOffset == 0
    }

    /**
     * 关注列表
     */
    private fun onLikeListChanged(roomLike: List<HomeRoomInfo>?) {
        likeRvDelegate.setData(roomLike)
        // Visibility is read from the adapter's data after setData rather than from roomLike, so a
        // null or empty list hides the title, the More button and the grid together.
        val isEmpty = concernsAdapter.data.isNullOrEmpty()
        binding.tvMore.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tvLike.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.rvLike.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * 设置房间列表
     */
    private fun onRoomsLoaded(result: ListResult<HomeRoomInfo>) {
        // Undoes the page++ from a failed load-more so the next attempt asks for the same page
        // again: with page 2 loaded, load-more sets 3, the failure returns it to 2, and the next
        // load-more requests 3 again. A failed refresh needs no change because page is already 1.
        if (!result.isSuccess && !result.isRefresh) page--
        rvDelegate.setResult(result)
    }

    /**
     * 加载更多
     */
    private fun onLoadMore() {
        loadRooms(false)
    }

    /**
     * 刷新列表
     */
    private fun onRefresh() {
        loadRooms(true)
    }

    /**
     * 加载房间数据
     */
    private fun loadRooms(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts at page 1 and turns the spinner on itself, because onResume and
            // the event handler call this without any pull gesture.
            page = 1
            binding.refreshLayout.isRefreshing = true
        } else {
            // Incremented before the request is sent; onRoomsLoaded reverses this if the result
            // fails.
            page++
        }

        viewModel.loadCollectRoom(page, pageSize)
    }

    /**
     * 空布局
     */
    private fun onEmptyStateChanged(hasMore: Boolean?) {
        hasMore?.let {
            // Any non-null value ends the spinner started in loadRooms. A null value changes
            // nothing. True shows the empty layout and hides the content, and false does the
            // reverse.
            binding.refreshLayout.isRefreshing = false
            binding.clEmpty.visibility = if (it) View.VISIBLE else View.GONE
            binding.coordinatorLayout.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * 通知上级 PartyFragment 切换页面
     */
    private fun onPartyClick(view: View?) {
        (parentFragment as PartyFragment).onItemClick(1, null)
    }

    /**
     * 进入关注列表
     */
    private fun onAttentionClick(view: View?) {
        AttentionListActivity.start(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events arrive for the
        // fragment's whole lifetime, including while it is not resumed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent?) {
        // Skipping while not resumed loses nothing, since onResume always reloads from page 1.
        if (isResumed) {
            loadRooms(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the collected rooms from page 1 each time the fragment resumes.
        loadRooms(true)
    }
}
