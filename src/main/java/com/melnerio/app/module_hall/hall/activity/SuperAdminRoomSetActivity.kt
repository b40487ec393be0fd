/*
 * Lets the operator choose which rooms a super admin manages, then saves the choice. init loads
 * the rooms for clanId and uid, each with a hasManage flag. Tapping iv_check flips that flag on
 * the adapter's own item, and save joins the checked hallRoomUid values into one comma-separated
 * string sent with uid. When the add extra is true, back asks for confirmation first; the dialog's
 * OK calls closeUnsaved. When it is false, back closes at once.
 */
package com.melnerio.app.module_hall.hall.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ActivitySuperAdminRoomSetBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.module_hall.hall.adapter.ManageRoomSetAdapter
import com.melnerio.core.module_hall.hall.HallModel
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall
import com.melnerio.core.utils.toast

class SuperAdminRoomSetActivity:BaseViewBindingActivity<ActivitySuperAdminRoomSetBinding>() {

    private val clanIdLazy by lazy { intent.getLongExtra("clanId", 0) }
    private val uidLazy by lazy { intent.getLongExtra("uid",0) }
    /**
     * Defaults to true when the extra is missing, which matches the default in start. Both other
     * activities here start this screen with that default.
     */
    private val addLazy by lazy { intent.getBooleanExtra("add", true) }
    private val isAdd get() = addLazy
    private val clanId get() = clanIdLazy
    private val uid get() = uidLazy
    private val adapter = ManageRoomSetAdapter()
    private lateinit var listDelegate: RecyclerDelegate<SuperAdminHall>

    companion object Starter {
        fun start(context: Context, clanId: Long,uid : Long,add:Boolean =true) {
            val intent = Intent(context, SuperAdminRoomSetActivity::class.java)
            intent.putExtra("clanId", clanId)
            intent.putExtra("uid", uid)
            intent.putExtra("add", add)
            context.startActivity(intent)
        }

        /** The close dialog's OK (RoomSetConfirmListener): leaves without saving. */
        @JvmStatic
        fun onRoomSetConfirmed(activity: SuperAdminRoomSetActivity) = activity.closeUnsaved()
    }

    /**
     * Calls the base onBackPressed directly, skipping this class's override, so the confirm dialog
     * does not open again.
     */
    private fun closeUnsaved() {
        super.onBackPressed()
    }

    @SuppressLint("CheckResult")
    override fun init() {
        initWhiteTitleBar("选择管理的房间")
        // The title bar's back button goes through onBackPressed, so it gets the same confirmation
        // as the system back.
        mTitleBar.setLeftClickListener { onBackPressed() }
        listDelegate = RecyclerDelegate.Builder<SuperAdminHall>()
            .setLayoutManager(LinearLayoutManager(context))
            .setRecyclerView(binding.recyclerView)
            .setEmptyView(TipViews.createEmptyView(context, "暂无房间"))
            .setAdapter(adapter)
            .build()
        // With the item animator removed, notifyItemChanged redraws the row without a change
        // animation.
        binding.recyclerView.itemAnimator = null
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.iv_check->{
                    adapter.getItem(position)?.let {
                        // The flag is changed on the adapter's own item. Save reads adapter.data,
                        // so the toggles need no separate state.
                        it.hasManage = !it.hasManage
                    }
                    adapter.notifyItemChanged(position)
                }
            }
        }
        // Loaded only once, in init. A failure shows the list's load-error state.
        HallModel.get().getSuperAdminHallList(clanId,uid)
            .compose(bindToLifecycle())
            .subscribe({
               listDelegate.setData(it)
            }, {
                listDelegate.loadErr(true)
            })

        binding.btnSave.setOnClickListener {
            // Comma-separated uids of the checked rooms
            var hallRoomUids = ""
            // For example, checked rooms 11 and 22 give "11,22,". The substring below drops the
            // trailing comma, leaving "11,22".
            adapter.data.forEach {
                if (it.hasManage){
                    hallRoomUids += "${it.hallRoomUid},"
                }
            }
            // If no room is checked, the string stays empty, no request is sent, and only the
            // toast shows.
            if (hallRoomUids.isNotEmpty()){
                HallModel.get().setSuperAdmin( hallRoomUids.substring(0,hallRoomUids.length - 1),uid)
                    .compose(bindToLifecycle())
                    .subscribe({
                        toast("设置成功")
                        // finish() is used rather than onBackPressed, so no confirmation appears
                        // after a successful save.
                        finish()

                    },{
                        toast(it.message)
                    })
            }else {
                toast("请最少选择一个房间")
            }
        }
    }

    override fun onBackPressed() {
        // Closing now would leave the super admin without any rooms, so the operator must confirm
        // first.
        if (isAdd){
            dialogManager.showOkCancelFlag("此时关闭会导致超管设置不成功确认关闭吗？",true, RoomSetConfirmListener(this))
        }else {
            super.onBackPressed()
        }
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
