/*
 * Bottom-sheet search for a room to challenge, returning the chosen SimpleRoomInfo to the caller.
 * loadRooms fetches paged results from RoomPKModel for the current keyword and hands them to a
 * RecyclerDelegate, which feeds the adapter and shows the empty view. Check-box clicks keep at
 * most one item checked and mirror it in selectedRoom. Confirm returns that room with RESULT_OK
 * under the "SimpleRoomInfo" extra, which RoomPKCreateActivity reads.
 */
package com.melnerio.app.avroom.anotherroompk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.anotherroompk.RoomPKModel
import com.melnerio.core.room.anotherroompk.SimpleRoomInfo
import com.melnerio.core.utils.toast
import databinding.RoomPkSearchBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews

class RoomPKSearchActivity : BaseViewBindingActivity<RoomPkSearchBinding>() {


    private val adapter = RoomPKSearchAdapter()

    private var selectedRoom: SimpleRoomInfo? = null

    private val pageSize = 20

    private var page = 1

    private lateinit var rvDelegate: RecyclerDelegate<SimpleRoomInfo>

    /**
     * Null until the search button is pressed, so the first load runs without a keyword.
     */
    private var searchKeyword: String? = null

    @SuppressLint("CheckResult")
    private fun loadRooms(isRefresh: Boolean) {
        page = if (isRefresh) 1 else page + 1
        RoomPKModel.searchPermitRoom(searchKeyword, AvRoomDataManager.get().roomUid, page, pageSize)
            .compose(bindToLifecycle())
            .subscribe({ rvDelegate.setData(it, isRefresh) }, {
                // The page is advanced before the request, so a failed load-more rolls it back.
                // For example, if page 3 fails, page returns to 2 and the next load-more asks for
                // 3 again.
                if (!isRefresh) page--
                rvDelegate.showError(isRefresh)
            })
    }

    override fun init() {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        rvDelegate = RecyclerDelegate.Builder<SimpleRoomInfo>()
            .pageSize(pageSize)
            .emptyView(TipViews.createEmptyView(this@RoomPKSearchActivity, "暂无搜索内容"))
            .layoutManager(LinearLayoutManager(this@RoomPKSearchActivity))
            .recyclerView(binding.recyclerView)
            .adapter(adapter)
            .build()
        // Reaching the end of the list requests the next page.
        adapter.setOnLoadMoreListener({ loadRooms(false) }, binding.recyclerView)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? SimpleRoomInfo
            when(view.id) {
                R.id.iv_avatar -> {
                    item?.roomUid?.let { UserInfoActivity.Launcher.start(this@RoomPKSearchActivity, it) }
                }

                R.id.check_box -> {
                    // The box has already toggled when this listener runs, so isChecked is the new
                    // state.
                    val isChecked = (view as CheckBox).isChecked
                    item?.let {
                        this.adapter.data.forEach {
                            // Single selection: only the tapped room stays checked, and only if
                            // its box is now on; unchecking clears every item.
                            it.checked = item.roomUid == it.roomUid && isChecked
                        }
                        binding.tvConfirm.isEnabled = isChecked
                        selectedRoom = if (isChecked) item else null
                        // A full refresh makes the other rows redraw their now-cleared boxes.
                        this.adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        binding.ivClose.setOnClickListener { finish() }
        binding.tvConfirm.setOnClickListener {
            selectedRoom?.let {
                setResult(Activity.RESULT_OK, Intent().putExtra("SimpleRoomInfo", it))
                finish()
            } ?: let { "请选择PK对象".toast() }
        }
        binding.tvSearch.setOnClickListener {
            searchKeyword = binding.etSearch.text?.toString()
            loadRooms(true)
        }
        loadRooms(true)
    }

    companion object Launcher {

        fun launch(activity: Activity) {
            // This request code must equal the one RoomPKCreateActivity.onActivityResult matches
            // on.
            activity.startActivityForResult(Intent(activity, RoomPKSearchActivity::class.java), 65450)
        }
    }
}
