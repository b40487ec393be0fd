/*
 * Lets the user search for rooms to pick as a single-room PK opponent, in a full-width window
 * anchored to the bottom of the screen. init wraps the adapter in a RecyclerDelegate, and every
 * query goes through search. search keeps the current page and passes each result or failure to
 * the delegate as a refresh or an append. Tapping an avatar opens that room owner's profile.
 * Tapping select returns the chosen SimpleRoomInfo to the launching activity under the
 * "SimpleRoomInfo" extra with RESULT_OK and closes this screen.
 */
package com.melnerio.app.avroom.singleroompk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import app.databinding.ActivitySinglePkSearchBinding
import app.ui.state.TipViews
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.SimpleRoomInfo
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import app.image.RecyclerDelegate

class SingleRoomPKSearchActivity : BaseViewBindingActivity<ActivitySinglePkSearchBinding>() {

    companion object {

        private const val REQUEST_CODE_SELECT_USER = 65450

        /**
         * Takes an Activity because the pick comes back through startActivityForResult, so the
         * caller must handle REQUEST_CODE_SELECT_USER in its onActivityResult.
         */
        fun start(context: Activity) {
            context.startActivityForResult(
                Intent(context, SingleRoomPKSearchActivity::class.java),
                REQUEST_CODE_SELECT_USER
            )
        }
    }

    private lateinit var roomPKSearchAdapter: SingleRoomPKSearchAdapter
    private lateinit var rvDelegate: RecyclerDelegate<SimpleRoomInfo>
    /**
     * Stays null until the search button is pressed, so the first query made from init sends a
     * null keyword.
     */
    private var searchKeyword: String? = null
    /**
     * One-based page of the most recently issued request; search resets it to 1 or advances it
     * before each call.
     */
    private var page = 1
    private val pageSize = 20

    override fun init() {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        roomPKSearchAdapter = SingleRoomPKSearchAdapter()
        rvDelegate = RecyclerDelegate.Builder<SimpleRoomInfo>()
            .setPageSize(pageSize)
            .setEmptyView(TipViews.createEmptyView(this, "暂无搜索内容"))
            .setLayoutManager(LinearLayoutManager(this))
            .setRecyclerView(binding.resultList)
            .setAdapter(roomPKSearchAdapter)
            .build()

        roomPKSearchAdapter.setOnLoadMoreListener({ onLoadMore() }, binding.resultList)
        roomPKSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        binding.backButton.setOnClickListener {
            onCloseClick(it)
        }
        binding.searchButton.setOnClickListener {
            onSearchClick(it)
        }

        search(true)
    }

    private fun onLoadMore() {
        search(false)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem yields null for a position that is no longer in the list, and then the click is
        // ignored.
        val simpleRoomInfo = roomPKSearchAdapter.getItem(position) ?: return
        when (view.id) {
            R.id.iv_avatar -> UserInfoActivity.Launcher.start(this, simpleRoomInfo.roomUid)
            R.id.tv_select -> {
                val data = Intent().putExtra("SimpleRoomInfo", simpleRoomInfo)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onSearchClick(v: View) {
        searchKeyword = binding.searchEdit.text?.toString()
        search(true)
    }

    @SuppressLint("CheckResult")
    private fun search(isRefresh: Boolean) {
        page = if (isRefresh) 1 else page + 1
        val requestedPage = page
        SingleRoomPKModel.searchPermitRoom(
            searchKeyword,
            AvRoomDataManager.get().roomUid,
            page,
            pageSize
        )
            .compose(bindToLifecycle())
            .subscribe({ onSearchSuccess(isRefresh, it) }, {
                // When a load-more fails, page steps back so the next scroll asks for the same
                // page again; for example, if page 3 fails, page returns to 2. If a refresh has
                // reset page in the meantime, page no longer equals requestedPage and is left
                // alone.
                if (!isRefresh && page == requestedPage) page = requestedPage - 1
                onSearchError(isRefresh, it)
            })
    }

    private fun onSearchSuccess(isRefresh: Boolean, list: List<SimpleRoomInfo>) {
        rvDelegate.loadData(list, isRefresh)
    }

    private fun onSearchError(isRefresh: Boolean, ignore: Throwable) {
        rvDelegate.loadErr(isRefresh)
    }
}
