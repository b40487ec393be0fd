package com.melnerio.app.relation.cp.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import com.melnerio.app.base.TitleBar
import com.melnerio.app.relation.cp.viewmodel.CpViewModel
import com.melnerio.app.ui.relation.FansListActivity
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.relation.cp.CpBindUnbindEvent
import com.melnerio.core.relation.cp.CpRelation
import databinding.ActivityCpHomeBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id comes from the TypeId annotation, so no layout is set by hand here.
 */
@TypeId(R.layout.activity_cp_home)
class CpHomeActivity : BaseBindingActivity<ActivityCpHomeBinding>() {

    /**
     * Read once when the activity is constructed and reused for every reload below.
     */
    private val currentUid = AuthModel.get().currentUid
    private val viewModel: CpViewModel by viewModels()

    /**
     * cpRelation emits again on every reload, so this flag keeps the title bar from collecting
     * duplicate "关系任务" actions.
     */
    private var hasTaskAction = false

    private fun addObservers() {
        EventBus.getDefault().register(this)
        viewModel.loadingLiveData.observe(this) { isLoading -> handleLoading(isLoading) }
        viewModel.cpRelation.observe(this) { relation -> bindRelation(relation) }
    }

    private fun handleLoading(loading: Boolean) {
        if (loading) {
            dialogManager.showLoadingDefault(this)
        } else {
            dialogManager.dismissDialog()
        }
    }

    private fun bindRelation(relation: CpRelation) {
        mBinding.cpRelationView.updateRelation(currentUid, 1, relation)
        // A cpUid of 0 means no partner is bound, so the task entry only appears once a CP exists.
        if (relation.cpUid != 0L) {
            addTaskAction()
        }
    }

    private fun addTaskAction() {
        if (hasTaskAction) return
        hasTaskAction = true

        mTitleBar.addAction(object : TitleBar.TextAction("关系任务", Color.parseColor("#4C5AF1")) {
            override fun performAction(view: View) {
                start(CpTaskActivity::class.java)
            }
        })
    }

    private fun openUserInfo(uid: Long?) {
        uid?.let { UserInfoActivity.Launcher.start(this, it) }
    }

    override fun init() {
        initTitleBar("亲密关系")
        mBinding.cpRelationView.setClick(this)
        addObservers()
        // Registers the bus and observers before the first load so its result and any later event
        // both reach bindRelation.
        viewModel.getCpRelation(currentUid)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mine_avatar -> openUserInfo(viewModel.cpRelation.value?.uid)
            R.id.other_avatar -> {
                // A missing relation and a cpUid of 0 both count as "no partner": the user picks
                // one from the fans list instead of opening a profile.
                if ((viewModel.cpRelation.value?.cpUid ?: 0L) == 0L) {
                    FansListActivity.start(this, "relation_cp")
                } else {
                    openUserInfo(viewModel.cpRelation.value?.cpUid)
                }
            }
            R.id.iv_unbind -> {
                // Unbinding only runs after the user confirms the dialog.
                dialogManager.showOkCancelDefault(resources.getString(R.string.cp_unbind_tip), CpHomeDialogListener(this))
            }
            R.id.tv_recovery_unbind -> {
                dialogManager.showOkCancelDefault(resources.getString(R.string.cp_revert_tip), CpHomeOtherDialogListener(this))
            }
        }
    }

    companion object {
        fun launch(context: Context) = context.startActivity(Intent(context, CpHomeActivity::class.java))

        /** The unbind dialog's OK (CpHomeDialogListener). */
        @JvmStatic
        fun confirmDialogAction(activity: CpHomeActivity) = activity.viewModel.unBindCp()

        /** The revoke-unbind dialog's OK (CpHomeOtherDialogListener). */
        @JvmStatic
        fun confirmOtherDialogAction(activity: CpHomeActivity) = activity.viewModel.revertUnbindCp()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in addObservers so the bus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationChange(event: CpBindUnbindEvent) {
        viewModel.getCpRelation(currentUid)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }
}
