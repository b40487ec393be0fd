package com.melnerio.app.relation.cp.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.relation.cp.adapter.InviteRecordAdapter
import com.melnerio.app.relation.cp.dialog.CpInviteReplyDialog
import com.melnerio.app.relation.cp.dialog.ReplyConfirmDialog
import com.melnerio.app.relation.cp.viewmodel.CpViewModel
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.melnerio.core.relation.cp.CpBindUnbindEvent
import com.melnerio.core.relation.cp.CpInviteDetailEntity
import com.melnerio.core.relation.cp.UserCpListEntity
import app.databinding.InviteRecordBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.span.CpInviteManager
import app.ui.span.SpanHelper
import app.ui.state.TipViews

class CpInviteRecordFragment: BaseViewBindingFragment<InviteRecordBinding>() {

    companion object {
        fun  newInstance(needAlert: Boolean): CpInviteRecordFragment {
            val args = Bundle()
            args.putBoolean("needAlert", needAlert)
            val fragment = CpInviteRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: InviteRecordAdapter
    private val viewModel: CpViewModel by viewModels()
    /**
     * Passed as the page number, so every load, refresh and event reloads page 1 only.
     */
    private val type = 1

    private fun loadPage(page: Int){
        viewModel.getUserCpListData(page)
    }

    private fun showAgreeDialog(detail: CpInviteDetailEntity, agree: Boolean) {
        // The colour span starts after the five fixed characters "是否" + "同意"/"拒绝" + "与" and covers
        // exactly the nickname. For example, the nickname "abc" is coloured over range 5..8.
        val builder = SpanHelper.buildColorText("是否" + (if (agree) "同意" else "拒绝") + "与"
            + detail.inviteNick + "成为CP？\n", Color.parseColor("#4C5AF1"), 5, detail.inviteNick.length + 5)
        if (agree) {
            // The range 0..13 spans all 13 characters of the note, full-width brackets included.
            builder.append(SpanHelper.buildSizeText("（同意将自动拒绝其他邀请）", 12f, 0, 13))
        }
        val dialog = ReplyConfirmDialog(mContext)
        dialog.setMessage(builder)

        dialog.setListener(object : OkCancelDialog.OkCancelListener {
            override fun onOk() {
                // The reply code is 2 for agree and 3 for refuse.
                viewModel.replyInvite(detail.cpId, if (agree) 2 else 3)
            }

            override fun onCancel() {
            }
        })
        dialog.showSafely()
    }

    private fun showReplyDialog(detail: CpInviteDetailEntity) {
        val replyDialog = CpInviteReplyDialog(mContext)
        replyDialog.setInviteDetail(detail)
        replyDialog.callback = object : CpInviteReplyDialog.Callback {
            override fun onRefuse() {
                showAgreeDialog(detail, false)
            }

            override fun onAgree() {
                showAgreeDialog(detail, true)
            }

            override fun onTimeout() {
                // An expired invite can no longer be answered, so the list is refreshed to show
                // its new state.
                loadPage(type)
            }
        }
        replyDialog.showSafely()
    }

    private fun observeViewModel() {
        EventBus.getDefault().register(this)
        viewModel.userCpList.observe(this) { list -> updateList(list) }
        viewModel.loadingLiveData.observe(this) { isLoading -> handleLoading(isLoading) }
        // Each detail loaded by tapping an item in setupRecycler opens a new reply dialog.
        viewModel.inviteDetail.observe(this) { entity -> showReplyDialog(entity) }
    }

    private fun updateList(list: List<UserCpListEntity>) {
        adapter.setNewData(list)
    }

    private fun handleLoading(loading: Boolean) {
        if (loading) {
            dialogManager.showLoadingDefault(mContext)
        } else {
            dialogManager.dismissDialog()
        }
        // A pull-to-refresh also goes through loadingLiveData, so the spinner is stopped on every
        // loading change.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun setupRecycler() {
        adapter = InviteRecordAdapter(mContext)
        adapter.setListener(object : InviteRecordAdapter.OnInviteClickListener {
            override fun onInviteClick(item: UserCpListEntity) {
                viewModel.getCpInviteDetail(item.cpId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        adapter.setEmptyView(TipViews.createEmptyView(mContext, "暂无数据"))
        adapter.bindToRecyclerView(binding.recyclerView)
        binding.swipeRefresh.setOnRefreshListener { loadPage(type) }
    }

    override fun init() {
        setupRecycler()
        observeViewModel()
        loadPage(type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindUnbindEvent(event: CpBindUnbindEvent) {
        loadPage(type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in observeViewModel.
        EventBus.getDefault().unregister(this)
        CpInviteManager.getInstance().clear()
    }
}
