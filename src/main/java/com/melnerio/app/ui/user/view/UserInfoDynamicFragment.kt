/*
 * Lists the dynamics carried in the shared user detail and handles the actions on each item. The
 * more button opens a popup with a report entry for other users' posts and a delete entry for the
 * viewer's own. The share area logs an event and passes the item to DynamicShareHelper. Deleting
 * goes through a confirm dialog that is given the adapter, the position and the fragment. The
 * companion's static deleteAt lets code holding a fragment reference start the private request,
 * which calls DynamicModel and removes the row on success.
 */
package com.melnerio.app.ui.user.view

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.ui.user.adapter.UserInfoDynamicAdapter
import com.melnerio.app.ui.user.viewmodel.UserInfoViewModel
import com.melnerio.app.ui.widget.DialogButton
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.community.bean.WorldDynamicBean
import com.melnerio.core.community.dynamic.DynamicModel
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserDetailInfo
import com.melnerio.core.utils.net.DontWarnObserver
import com.trello.rxlifecycle3.android.FragmentEvent
import app.databinding.FragmentUserinfoDynamicBinding
import app.banner.UserProfileNavigator
import app.community.dynamic.DynamicShareHelper

@TypeId(R.layout.fragment_userinfo_dynamic)
class UserInfoDynamicFragment : BaseViewBindingFragment<FragmentUserinfoDynamicBinding>() {

    private val viewModelDelegate: UserInfoViewModel by activityViewModels()
    private val viewModel: UserInfoViewModel
        get() = viewModelDelegate

    private var adapter: UserInfoDynamicAdapter? = null

    override fun init() {
        // Each userDetail emission replaces the whole list through setNewData.
        viewModel.userDetail.observe(this) { onDynamicsLoaded(it) }
    }

    private fun onDynamicsLoaded(dataBean: UserDetailInfo.DataBean) {
        updateDynamicList(dataBean.dynamicInfo)
    }

    private fun updateDynamicList(list: List<WorldDynamicBean>) {
        if (adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
            adapter = UserInfoDynamicAdapter(mContext).apply {
                setEnableLoadMore(false)
            }
            adapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                val item = adapter?.getItem(position) ?: return@OnItemChildClickListener
                when (view.id) {
                    R.id.iv_more -> {
                        val buttons = ArrayList<DialogButton>()
                        // Report is offered only when isMyseft does not match the post's uid.
                        if (!UserModel.get().isMyseft(item.uid)) {
                            buttons.add(DialogButton("举报") { reportDynamic(item) })
                        }

                        // Delete is offered when either the post's uid matches isMyseft or its
                        // worldUid equals the logged-in uid. If both match, the entry is still
                        // added only once.
                        if (UserModel.get().isMyseft(item.uid) || isOwnDynamic(item)) {
                            buttons.add(DialogButton("删除") { showDeleteDialog(position, adapter) })
                        }
                        dialogManager.showPopupList(buttons, "取消")
                    }
                    R.id.ll_share -> {
                        StatisticManager.Instance().onEvent("world_share_moments", "分享动态-区分-动态广场")
                        DynamicShareHelper(activity).share(item)
                    }
                }
            }
            binding.recyclerView.adapter = adapter
        }
        adapter!!.setNewData(list)
    }

    private fun isOwnDynamic(item: WorldDynamicBean?): Boolean {
        // A null item gives false. A non-null item must match on worldUid, not uid.
        return item != null && item.worldUid == AuthModel.get().currentUid
    }

    private fun deleteAt(adapter: UserInfoDynamicAdapter?, pos: Int) {
        if (adapter == null) return
        val item = adapter.getItem(pos) ?: return
        DynamicModel.get().delete(item.getWorldId(), item.dynamicId)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .doOnSubscribe { dialogManager.showLoadingDefault(mContext) }
            .subscribe(object : DontWarnObserver<String?>() {
                override fun accept(s: String?, msg: String?) {
                    super.accept(s, msg)
                    dialogManager.dismissDialog()
                    // A non-null msg is treated as the failure text and shown as is. Only a null
                    // msg counts as success.
                    if (msg != null) {
                        toast(msg)
                    } else {
                        toast("删除成功")
                        // Only remove if the list was not changed while the request was running
                        if (pos < adapter.data.size && item == adapter.getItem(pos)) {
                            adapter.remove(pos)
                        }
                    }
                }
            })
    }

    private fun reportDynamic(item: WorldDynamicBean) {
        StatisticManager.Instance().onEvent("world_report_moments", "举报动态-区分-动态广场")
        // "DYNAMIC_SQUARE" is passed as the report source tag.
        UserProfileNavigator.openUserReport(mContext, item.uid, "DYNAMIC_SQUARE")
    }

    private fun showDeleteDialog(pos: Int, adapter: UserInfoDynamicAdapter?) {
        StatisticManager.Instance().onEvent("world_delete_moments", "删除动态-区分-动态广场")
        // The listener gets the adapter and the position captured at tap time, not fresh values.
        dialogManager.showOkDialog("删除后不可恢复，确定删除该动态吗?", DeleteConfirmListener(adapter, pos, this))
    }

    companion object {
        @JvmStatic
        fun deleteAt(adapter: UserInfoDynamicAdapter?, pos: Int, fragment: UserInfoDynamicFragment) {
            fragment.deleteAt(adapter, pos)
        }
    }
}
