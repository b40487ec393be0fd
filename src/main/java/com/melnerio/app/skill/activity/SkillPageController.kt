/*
 * Drives the skill card on an edit page through the activity's binding, and holds a dialog that
 * asks whether to leave. Each data method builds a fresh SkillDataDelegate over the same skillCard
 * view and activity, so no delegate state carries across calls.
 */
package com.melnerio.app.skill.activity

import app.databinding.SkillEditBinding
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import com.melnerio.app.skill.SkillDataDelegate
import com.melnerio.app.skill.SkillItemMapper
import com.melnerio.core.skill.entity.SkillPropertyEntity
import com.melnerio.core.skill.entity.SkillRecordEntity

/**
 * SkillEditBinding 技能卡编辑页面管理类
 *
 * @param activity 页面上下文
 * */
class SkillPageController(private val activity: BaseBindingActivity<SkillEditBinding>) {

    // 离开界面提示保存技能卡对话框
    private val dialog: OkCancelDialog

    /**
     * "是" finishes the activity and "否" only closes the dialog. The listener's reference to the
     * dialog field is resolved only when a button is pressed, by which time the field is assigned.
     */
    init {
        // 离开界面提示保存技能卡对话框
        dialog = OkCancelDialog(activity).apply {
            this.setOkText("是")
            this.setCancelText("否")
            this.setMessage(activity.resources.getString(R.string.tip_save_skill))
            this.setListener(object : OkCancelDialog.OkCancelListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onOk() {
                    activity.finish()
                    dialog.dismiss()
                }

            })
        }
    }

    /**
     * Calls delete(true) on a new delegate over the skill card view.
     */
    fun bindSkillData() = SkillDataDelegate(activity.mBinding.skillCard, activity).delete(true)

    fun setupTitleBar() = activity.initTitleBar("技能卡")

    /**
     * Dismisses first, so repeated calls still leave a single dialog showing.
     */
    fun showDialog() {
        if (dialog.isShowing) dialog.dismiss()
        dialog.show()
    }

    fun refreshSkillData() = SkillDataDelegate(activity.mBinding.skillCard, activity).submit()

    /**
     * The mapper gets a delegate only when the entity is both editable and the user's own;
     * otherwise it gets null.
     */
    fun showPropertyCard(entity: SkillPropertyEntity) {
        val delegate = if (entity.isEdit && entity.isSelf) SkillDataDelegate(activity.mBinding.skillCard, activity) else null
        activity.mBinding.skillCard.bindAttributes(SkillItemMapper.fromPropertyEntity(entity, delegate))
    }

    fun showRecordCard(entity: SkillRecordEntity) {
        val delegate = if (entity.isEdit && entity.isSelf) SkillDataDelegate(activity.mBinding.skillCard, activity) else null
        activity.mBinding.skillCard.bindAttributes(SkillItemMapper.fromRecordEntity(entity, delegate))
    }

    companion object
}
