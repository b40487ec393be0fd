/*
 * Read-only screen for a skill record given by the "record_id" extra. The record is fetched from
 * SkillRepository behind a loading dialog, marked as neither the current user's nor editable, and
 * shown through a SkillPageController with both action buttons hidden.
 */
package com.melnerio.app.skill.activity

import android.annotation.SuppressLint
import android.view.View
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import app.databinding.SkillEditBinding
import io.reactivex.disposables.Disposable
import app.skill.net.SkillRepository

/**
 * 显示技能信息
 */
@TypeId(R.layout.activity_skill_edit)
class SkillDetailActivity : BaseBindingActivity<SkillEditBinding>() {

    companion object SkillDetailCompanion

    private var recordId = -1

    private lateinit var mDelegate: SkillPageController

    @SuppressLint("CheckResult")
    private fun loadData() {
        SkillRepository.instance
            .getSkillDetail(recordId)
            .compose(bindToLifecycle())
            .doOnSubscribe { showLoading4(it) }
            .subscribe({
                // Both flags are false here, whereas EditSkillActivity sets both to true for the
                // same kind of record.
                it.isSelf = false //不是当前用户的技能
                it.isEdit = false //不可编辑
                mDelegate.showRecordCard(it)
                dialogManager.dismissDialog()
            }, {
                it.printStackTrace()
                toast(it.message)
                dialogManager.dismissDialog()
            })
    }

    private fun showLoading4(disposable: Disposable?) {
        dialogManager.showLoadingDefault(this)
    }

    override fun init() {
        mDelegate = SkillPageController(this)
        mDelegate.setupTitleBar()
        // Both buttons are hidden and no click handler is bound, so this page offers no save or
        // delete.
        mBinding.btnSecondary.visibility = View.GONE
        mBinding.btnPrimary.visibility = View.GONE
        recordId = intent?.getIntExtra("record_id", -1) ?: -1
        // A record id of 0 is accepted; only the default of -1 for a missing extra skips loading.
        if (recordId >= 0) {
            loadData()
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
