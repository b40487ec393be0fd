/*
 * Shows the partner list from the user detail in the shared UserInfoViewModel, and turns a tap on
 * an item's child view into a consult order. When the view model reports the consult result, the
 * fragment opens a peer-to-peer chat with the uid of the row that was tapped. selectedPosition
 * carries that row index from the click to the result callback, so a click has to happen before a
 * result is handled. The same view model's loading flag shows or hides the host activity's loading
 * dialog.
 */
package com.melnerio.app.ui.user.view

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.app.ui.user.adapter.UserGameBlackAdapter
import com.melnerio.app.ui.user.viewmodel.UserInfoViewModel
import com.melnerio.core.user.bean.UserDetailInfo
import com.melnerio.core.user.bean.UserGameGangUpInfo
import app.databinding.UserGameBlackBinding

class UserGameBlackFragment : BaseViewBindingFragment<UserGameBlackBinding>() {

    /**
     * Scoped to the activity, so this fragment and its sibling fragments observe one shared user
     * detail instance.
     */
    private val viewModelDelegate: UserInfoViewModel by activityViewModels()
    private val viewModel: UserInfoViewModel
        get() = viewModelDelegate

    private var adapter: UserGameBlackAdapter? = null
    /**
     * Stays -1 until the first child click. After that it holds the index read back in
     * onChatResult.
     */
    private var selectedPosition = -1

    override fun init() {
        viewModel.userDetail.observe(this) { onUserDetailLoaded(it) }
        viewModel.consultResult.observe(this) { onChatResult(it) }
        // The loading observer is only registered when the host is a BaseActivity; other hosts get
        // no loading dialog.
        if (activity != null && activity is BaseActivity) {
            // Loading state is shown through the host activity's dialog manager
            val dialogManager = (activity as BaseActivity).dialogManager
            viewModel.loadingLiveData.observe(this) { loading ->
                if (loading == true) {
                    dialogManager.showLoadingDefault(activity)
                } else {
                    dialogManager.dismissDialog()
                }
            }
        }
    }

    private fun onUserDetailLoaded(dataBean: UserDetailInfo.DataBean) {
        updatePartnerList(dataBean.userGamePartner)
    }

    private fun onChatResult(uid: String?) {
        // The chat target is taken from the remembered row, not from the uid argument the observer
        // passes in.
        NimP2PMessageActivity.start(context, adapter?.data?.get(selectedPosition)?.uid.toString())
    }

    private fun updatePartnerList(list: List<UserGameGangUpInfo>) {
        // The layout manager, adapter and click listener are built on the first userDetail
        // emission only. Later emissions just replace the data.
        if (adapter == null) {
            binding.userGameList.layoutManager = LinearLayoutManager(mContext)
            adapter = UserGameBlackAdapter().apply {
                setEnableLoadMore(false)
            }
            adapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, i ->
                selectedPosition = i
                val info = adapter?.data?.get(selectedPosition)
                viewModel.postConsultOrder(
                    info?.gameId.toString(),
                    info?.uid.toString()
                )
            }
            binding.userGameList.adapter = adapter!!
        }
        // setNewData swaps the whole list. A position saved earlier can then point at a different
        // partner.
        adapter!!.setNewData(list)
    }
}
