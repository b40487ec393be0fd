/*
 * Searches for one user by a numeric ID and lets the operator pick that user as a clan super
 * admin. Text typed into etSearch is parsed into searchId, and loadData fetches that user from
 * HallModel and shows the result as a one-row list. onResume runs the same search again, so the
 * row refreshes when the operator comes back to this screen. Tapping tv_set opens a confirm
 * dialog. Its OK goes through onAddConfirmed to onItemSet, which opens SuperAdminRoomSetActivity
 * to pick rooms for that uid.
 */
package com.melnerio.app.module_hall.hall.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivitySuperAdminAddBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.module_hall.hall.adapter.SearchAdminAdapter
import com.melnerio.core.module_hall.hall.HallModel
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo
import com.melnerio.core.utils.toast

class SuperAdminAddActivity:BaseViewBindingActivity<ActivitySuperAdminAddBinding>() {

    /**
     * Read once from the extra that start puts in the intent; if the extra is missing, the value
     * is 0.
     */
    private val clanIdLazy by lazy { intent.getLongExtra("clanId", 0) }
    private val clanId get() = clanIdLazy
    private val adapter = SearchAdminAdapter()
    private lateinit var listDelegate: RecyclerDelegate<SuperAdminInfo>
    /**
     * 0 means no ID has been searched yet, so loadData does nothing until a valid ID has been
     * parsed.
     */
    private var searchId = 0L

    companion object Starter {
        fun start(context: Context, clanId: Long) {
            val intent = Intent(context, SuperAdminAddActivity::class.java)
            intent.putExtra("clanId", clanId)
            context.startActivity(intent)
        }

        /** The add dialog's OK (SuperAdminAddConfirmListener). */
        @JvmStatic
        fun onAddConfirmed(activity: SuperAdminAddActivity, adminInfo: SuperAdminInfo) = activity.onItemSet(adminInfo)
    }
    override fun init() {
        listDelegate = RecyclerDelegate.Builder<SuperAdminInfo>()
            .setLayoutManager(LinearLayoutManager(context))
            .setRecyclerView(binding.recyclerView)
            .setEmptyView(TipViews.createEmptyView(context, "没有搜索结果"))
            .setAdapter(adapter)
            .build()

        // Only the tv_set child reacts. A null item from getItem is skipped, so no dialog opens
        // for it.
        adapter.setOnItemChildClickListener { _, view, position->
            when (view.id) {
                R.id.tv_set -> {
                    adapter.getItem(position)?.let { item ->
                        dialogManager.showOkCancelFlag("确定要添加用户 ${item.nick} (示例ID:${item.erbanNo})为公会超级管理员吗?",
                            true, SuperAdminAddConfirmListener(this, item))
                    }
                }
            }
        }

        binding.tvSearch.setOnClickListener { getSearchData() }
        binding.ivBack.setOnClickListener { finish() }
        binding.ivClearText.setOnClickListener { binding.etSearch.setText("") }
    }
    /**
     * For example, "12345" becomes 12345 and starts a search. Empty or non-numeric text makes
     * toLongOrNull return null, so only the toast shows. Input "0" parses but leaves searchId at
     * 0, so loadData sends no request.
     */
    private fun getSearchData() {
        binding.etSearch.text?.toString()?.toLongOrNull()?.let {
            searchId = it
            loadData()
        } ?: toast("请输入ID!")
    }

    /**
     * This also runs on the first resume, where it is a no-op because searchId is still 0.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }
    @SuppressLint("CheckResult")
    private fun loadData() {
        if (searchId == 0L) return

        // The subscription is tied to this activity's lifecycle. A result replaces the list with
        // exactly one row, and an error shows its message as a toast.
        HallModel.get()
            .searchSuperAdminInfo(searchId)
            .compose(bindToLifecycle())
            .subscribe({
                listDelegate.setData(listOf(it))
            }, {
                toast(it.message)
            })
    }

    /**
     * The room set screen opens with the add flag left at its default of true, so leaving it
     * unsaved asks for confirmation first.
     */
    private fun onItemSet(it :SuperAdminInfo){
        SuperAdminRoomSetActivity.start(this,clanId,it.uid)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }
}
