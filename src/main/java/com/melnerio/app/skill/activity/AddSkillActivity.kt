/*
 * Screen for adding a skill from the card id passed in the "item" extra. The card's property
 * entity comes from SkillCache, or from SkillRepository when the cache has none, and is marked as
 * the current user's and editable before the SkillPageController shows it. Type 3 cards first need
 * record-audio and storage permission, get an audio background and hide the secondary button. Save
 * asks the controller to refresh the data.
 */
package com.melnerio.app.skill.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import com.melnerio.core.skill.entity.SkillPropertyEntity
import app.databinding.SkillEditBinding
import app.skill.net.SkillCache
import app.skill.net.SkillRepository

/**
 * 添加技能
 */
@TypeId(R.layout.activity_skill_edit)
class AddSkillActivity : BaseBindingActivity<SkillEditBinding>() {

    companion object AddSkillCompanion {
        fun start(context: Context, i: Int) {
            val intent = Intent(context, AddSkillActivity::class.java)
            intent.putExtra("item", i)
            context.startActivity(intent)
        }
    }

    private lateinit var delegate: SkillPageController

    /**
     * This stays -1 unless an audio card is set up, where it becomes that card's type, 3;
     * onBackPressed reads it.
     */
    private var skillType = -1

    private fun setupAudioSkill(entity: SkillPropertyEntity) {
        // The permission request runs asynchronously, so the background and button change at once,
        // while submitSkill waits for the result; a denial shows a toast and finishes the screen.
        requestPermissionThenSave(entity)
        mBinding.content.setBackgroundResource(R.drawable.bg_skill_add_audio)
        mBinding.btnSecondary.visibility = View.GONE
        skillType = entity.type
    }

    @SuppressLint("CheckResult")
    private fun loadSkill(i: Int) {
        val entity = SkillCache.instance.get(i)
        // A cached entity keeps the needBack and needTitle values it got when first fetched,
        // because those flags are only assigned below, before caching.
        if (entity != null) {
            if (entity.type == 3) {
                setupAudioSkill(entity)
            } else {
                submitSkill(entity)
            }
            return
        }
        SkillRepository.instance
            .getCardInfo(i)
            .compose(bindToLifecycle())
            .subscribe({ entity1 ->
                if (entity1.type == 3) {
                    // For audio cards both flags are false; the mapper turns them into the group's
                    // visibility and active flags.
                    entity1.needBack = false
                    entity1.needTitle = false
                    setupAudioSkill(entity1)
                } else {
                    entity1.needBack = true
                    entity1.needTitle = true
                    submitSkill(entity1)
                }
                // The entity is stored only after it has been displayed, under the same card id
                // that loadSkill looks up first.
                SkillCache.instance.put(i, entity1)
            }, { e ->
                e.printStackTrace()
                toast(e.message)
            })
    }

    @SuppressLint("CheckResult")
    private fun requestPermissionThenSave(entity: SkillPropertyEntity) {
        checkPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        submitSkill(entity)
                    } else {
                        toast("请给予应用必要权限，让程序可正常工作。")
                        finish()
                    }
                }
    }

    private fun submitSkill(entity: SkillPropertyEntity) {
        entity.isSelf = true  //设置成当前用户
        entity.isEdit = true  //可编辑
        delegate.showPropertyCard(entity)
    }

    override fun init() {
        delegate = SkillPageController(this)
        initTitleBar("添加技能")
        mBinding.setClickHandler(this)
        mBinding.btnPrimary.visibility = View.GONE
        // A missing extra gives -1, and only positive ids load, so 0 also leaves the page empty.
        val cardId = intent?.getIntExtra("item", -1) ?: -1
        if (cardId > 0) {
            loadSkill(cardId)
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
        // Only an audio card leaves directly; every other case, like the left title button, shows
        // the controller's dialog instead.
        if (skillType == 3) {
            super.onBackPressed()
        } else {
            delegate.showDialog()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_save) {
            delegate.refreshSkillData()
        }
    }

    override fun onLeftClickListener() {
        delegate.showDialog()
    }

}
