/*
 * Shows a paged visitor list from UserModel, 20 per page, with pull-to-refresh and load-more.
 * Opening the screen posts a sticky VisitorUnreadCountEvent(0). loadPage moves pageIndex before
 * the request and restores it on failure, so a failed page can be asked for again. Results go to
 * the RecyclerDelegate along with the refresh flag.
 */
package com.melnerio.app.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.home.adapter.VisitorListAdapter
import com.melnerio.core.home.bean.VisitorInfo
import com.melnerio.core.home.event.VisitorUnreadCountEvent
import com.melnerio.core.user.UserModel
import databinding.ActivityVisitorListBinding
import org.greenrobot.eventbus.EventBus
import app.image.RecyclerDelegate
import app.ui.state.TipViews

@TypeId(R.layout.activity_visitor_list)
class VisitorListActivity : BaseViewBindingActivity<ActivityVisitorListBinding>() {

  /**
   * Pages are 1-based; this holds the last page requested.
   */
  private var pageIndex = 1
  /**
   * The same size goes to the delegate and to each request.
   */
  private val pageSize = 20

  private lateinit var rvDelegate: RecyclerDelegate<VisitorInfo>

  @SuppressLint("CheckResult")
  override fun init() {
    EventBus.getDefault().register(this)
    // Sticky, so subscribers that register later still get the zero unread count.
    EventBus.getDefault().postSticky(VisitorUnreadCountEvent(0))
    initTitleBar("访客记录")
    rvDelegate = RecyclerDelegate.Builder<VisitorInfo>()
      .refreshLayout(binding.refreshLayout)
      .layoutManager(LinearLayoutManager(this))
      .recyclerView(binding.recyclerView)
      .adapter(VisitorListAdapter())
      .pageSize(pageSize)
      .emptyView(TipViews.createEmptyView(this, "暂未有人到访"))
      .build()
    // The adapter calls this when the list nears its end, which asks for the next page.
    rvDelegate.adapter.setOnLoadMoreListener({ onLoadMore(this) }, binding.recyclerView)
    binding.refreshLayout.setOnRefreshListener { onRefresh(this) }
    loadPage(true)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  @SuppressLint("CheckResult")
  private fun loadPage(refresh: Boolean) {
    val previousIndex = pageIndex
    // Example: with pages 1 and 2 loaded, pageIndex is 2 and load-more asks for 3; if that fails,
    // pageIndex goes back to 2 and the next load-more asks for 3 again. A refresh always asks for
    // page 1.
    pageIndex = if (refresh) 1 else pageIndex + 1
    UserModel.get()
      .getVisitorUserList(pageIndex, pageSize)
      .compose(bindToLifecycle())
      .subscribe(
        { data: List<VisitorInfo> -> onPageLoaded(this, refresh, data) },
        { e ->
          pageIndex = previousIndex
          onPageError(this, e)
        }
      )
  }

  override fun setStatusBar() {
    super.setStatusBar()
    StatusBarUtil.transparencyBar(this)
    StatusBarUtil.StatusBarLightMode(this)
  }

  override fun needSteepStateBar(): Boolean {
    return true
  }

  companion object {
    private fun onPageLoaded(
      activity: VisitorListActivity,
      refresh: Boolean,
      data: List<VisitorInfo>
    ) {
      // refresh is true for page 1 requests and false for load-more.
      activity.rvDelegate.setData(data, refresh)
    }

    private fun onPageError(activity: VisitorListActivity, e: Throwable) {
      // The error itself is dropped; only the delegate's error state is set.
      activity.rvDelegate.setLoadError(true)
    }

    private fun onRefresh(activity: VisitorListActivity) {
      activity.loadPage(true)
    }

    private fun onLoadMore(activity: VisitorListActivity) {
      activity.loadPage(false)
    }

    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, VisitorListActivity::class.java))
    }
  }
}
