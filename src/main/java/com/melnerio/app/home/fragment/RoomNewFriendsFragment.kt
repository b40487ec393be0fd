/*
 * Shows the new-friends list from the activity-scoped HomeViewModel in a vertical list with an
 * empty view. init requests the list once, then observes newFriend and hands each ListResult to
 * the RecyclerDelegate. Nothing here refreshes or pages the list afterwards.
 */
package com.melnerio.app.home.fragment

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RoomNewFriendsFragmentBinding
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.adapter.RoomNewFriendsAdapter
import com.melnerio.core.bean.response.ListResult
import com.melnerio.core.user.bean.UserInfo
import app.image.RecyclerDelegate
import app.ui.state.TipViews

class RoomNewFriendsFragment : BaseViewBindingFragment<RoomNewFriendsFragmentBinding>() {

    companion object {
        fun newInstance(): RoomNewFriendsFragment {
            val args = Bundle()
            val fragment = RoomNewFriendsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: HomeViewModel by activityViewModels()
    private lateinit var roomHotAdapter: RoomNewFriendsAdapter
    private lateinit var rvDelegate: RecyclerDelegate<UserInfo>

    override fun init() {
        roomHotAdapter = RoomNewFriendsAdapter()
        rvDelegate = RecyclerDelegate.Builder<UserInfo>()
            .adapter(roomHotAdapter)
            .recyclerView(binding.rvFriends)
            .emptyView(TipViews.createEmptyView(context, "暂无新朋友"))
            .layoutManager(LinearLayoutManager(mContext))
            .build()

        // The request goes out before the observer is attached. LiveData still delivers its latest
        // value to an observer added later once the lifecycle is active.
        viewModel.loadNewFriendList()
        viewModel.newFriend.observe(this) { it -> onFriendsResult(it) }
    }

    private fun onFriendsResult(result: ListResult<UserInfo>) {
        rvDelegate.setResult(result)
    }
}
