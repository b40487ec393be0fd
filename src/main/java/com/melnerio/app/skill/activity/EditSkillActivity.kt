/*
 * Screen for editing one of the current user's saved skills, found by the "record_id" extra. The
 * record is fetched from SkillRepository behind a loading dialog, marked as the user's own and
 * editable, then handed to a SkillPageController. Save asks the controller to refresh the data,
 * and delete opens a confirm dialog whose OK calls bindSkillData. The back key and the left title
 * button both show the controller's dialog.
 */
package com.melnerio.app.skill.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import app.databinding.SkillEditBinding
import io.reactivex.disposables.Disposable
import app.skill.net.SkillRepository

/**
 * 编辑技能
 */
@TypeId(R.layout.activity_skill_edit)
class EditSkillActivity : BaseBindingActivity<SkillEditBinding>() {

    companion object EditSkillCompanion {

        fun start(context: Context, i: Int) {
            val intent = Intent(context, EditSkillActivity::class.java)
            intent.putExtra("record_id", i)
            context.startActivity(intent)
        }
    }

    /**
     * This is -1 when the extra is missing; unlike the card id in AddSkillActivity, a record id of
     * 0 still loads.
     */
    private var recordId = -1

    private var deleteDialog: OkCancelDialog? = null

    private lateinit var mDelegate: SkillPageController

    private fun showDeleteConfirm() {
        // The dialog is built once and reused. Its listener reads the deleteDialog field, which is
        // already assigned by the time any button can be pressed.
        if (deleteDialog == null) {
            deleteDialog = OkCancelDialog(this).apply {
                setMessage(resources.getString(R.string.tip_delete_skill))
                setListener(object : OkCancelDialog.OkCancelListener {
                    override fun onCancel() {
                        deleteDialog?.dismiss()
                    }

                    override fun onOk() {
                        mDelegate.bindSkillData()
                        deleteDialog?.dismiss()
                    }
                })
            }
        }
        // A dialog already on screen is dismissed before show is called again.
        if (deleteDialog?.isShowing == true) {
            deleteDialog?.dismiss()
        }
        deleteDialog?.show()
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // doOnSubscribe opens the loading dialog as the request starts, and both the success and
        // the error path close it through dialogManager.
        SkillRepository.instance
            .getSkillDetail(recordId)
            .compose(bindToLifecycle())
            .doOnSubscribe { showLoading3(it) }
            .subscribe({
                it.isSelf = true  //设置成当前用户
                it.isEdit = true  //可编辑
                mDelegate.showRecordCard(it)
                dialogManager.dismissDialog()
            }, {
                it.printStackTrace()
                toast(it.message)
                dialogManager.dismissDialog()
            })
    }

    private fun showLoading3(disposable: Disposable?) {
        dialogManager.showLoadingDefault(this)
    }

    override fun init() {
        mBinding.setClickHandler(this)
        mDelegate = SkillPageController(this)
        mDelegate.setupTitleBar()
        recordId = intent?.getIntExtra("record_id", -1) ?: -1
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

    override fun onBackPressed() {
        mDelegate.showDialog()
    }

    /**
     * Only the delete and save ids are handled; any other click does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_delete -> {
                showDeleteConfirm()
            }
            R.id.btn_save -> {
                mDelegate.refreshSkillData()
            }
        }
    }

    override fun onLeftClickListener() {
        mDelegate.showDialog()
    }

}
