/*
 * Lists a clan's super admins and gives each row a menu to set its rooms or remove the admin.
 * onResume fetches the whole list again each time, so admins added through SuperAdminAddActivity
 * show up on return. The iv_more button opens one PopupWindow that is reused for every row; its
 * two actions are bound again to the tapped row on each show. A confirmed removal goes through
 * onManageConfirmed to removeAdmin, which calls the server and then drops the row from the adapter
 * by position.
 */
package com.melnerio.app.module_hall.hall.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ActivitySuperAdminManageBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.module_hall.hall.adapter.ManageSuperAdminAdapter
import com.melnerio.core.module_hall.hall.HallModel
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo
import com.melnerio.core.utils.toast

class SuperAdminManageActivity:BaseViewBindingActivity<ActivitySuperAdminManageBinding>() {

    private val clanIdLazy by lazy { intent.getLongExtra("clanId", 0) }
    private val clanId get() = clanIdLazy
    /**
     * This page size is given to the list delegate, but getClanSuperAdminList takes only clanId,
     * and its result is set all at once.
     */
    private val pageSize = 20
    private val adapter = ManageSuperAdminAdapter()
    private lateinit var listDelegate: RecyclerDelegate<SuperAdminInfo>

    companion object Starter {
        @JvmStatic
        fun start(context: Context, clanId: Long) {
            val intent = Intent(context, SuperAdminManageActivity::class.java)
            intent.putExtra("clanId", clanId)
            context.startActivity(intent)
        }

        /** The remove dialog's OK (SuperAdminManageConfirmListener). */
        @JvmStatic
        fun onManageConfirmed(activity: SuperAdminManageActivity, adminInfo: SuperAdminInfo, index: Int) =
            activity.removeAdmin(adminInfo, index)
    }

    override fun init() {
        initWhiteTitleBar("公会超管设置")
        listDelegate = RecyclerDelegate.Builder<SuperAdminInfo>()
            .setLayoutManager(LinearLayoutManager(context))
            .setRecyclerView(binding.recyclerView)
            .setPageSize(pageSize)
            .setEmptyView(TipViews.createEmptyView(context, "暂无超级管理员"))
            .setAdapter(adapter)
            .build()

        // No result comes back from this screen; the list updates through the refetch in onResume.
        binding.btnAdd.setOnClickListener { SuperAdminAddActivity.start(this@SuperAdminManageActivity, clanId) }
        // Only iv_more reacts. If getItem returns null, showMoreMenu returns early.
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.iv_more->{
                    showMoreMenu(view,adapter.getItem(position),position)
                }
            }
        }
    }

    /**
     * Created on the first menu tap and reused after that. removeAdmin dismisses it too.
     */
    private var popupWindow: PopupWindow? = null
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // A failure switches the list into its load-error state instead of showing a toast.
        HallModel.get().getClanSuperAdminList(clanId).compose(bindToLifecycle()).subscribe({
            listDelegate.setData(it)
        }, {
            listDelegate.loadErr(true)
        })
    }

    private fun showMoreMenu(view: View?,item:SuperAdminInfo?,position : Int){
        if (view == null || item == null)return
        // Built once, with a fixed size of 100 by 63 dp, a transparent background, and focus
        // enabled.
        if (popupWindow == null){
            val contentView = LayoutInflater.from(this).inflate(R.layout.popup_admin_more,null)
            popupWindow = PopupWindow(contentView,ScreenUtil.dip2px(100f),ScreenUtil.dip2px(63f))
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow?.isFocusable = true
        }
        // The click listeners are set again on every show so they use this row's item and
        // position, not those of the row the popup was first built for.
        popupWindow?.contentView?.let {
            it.findViewById<View>(R.id.tv_set_room)!!.setOnClickListener {
                SuperAdminRoomSetActivity.start(this,clanId,item.uid)
                popupWindow?.dismiss()
            }
            // The popup stays open while the dialog shows; removeAdmin dismisses it only after the
            // OK.
            it.findViewById<View>(R.id.tv_remove)!!.setOnClickListener {
                dialogManager.showOkCancelFlag("确定要移除 ${item.nick} 的公会超级管理员身份吗?",
                    true, SuperAdminManageConfirmListener(this, item, position))
            }
        }

        val location = IntArray(2)
        view.getLocationInWindow(location)
        // Anchored below the tapped view, aligned to its end edge, with no offset.
        popupWindow?.showAsDropDown(view, 0, 0, Gravity.END)
    }

    @SuppressLint("CheckResult")
    private fun removeAdmin(item : SuperAdminInfo,position : Int){
        popupWindow?.dismiss()
        HallModel.get().removeSuperAdmin(item.uid)
            .compose(bindToLifecycle())
            .subscribe({
                adapter.remove(position)
                toast("移除成功")
            },{
                toast(it.message)
            })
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
