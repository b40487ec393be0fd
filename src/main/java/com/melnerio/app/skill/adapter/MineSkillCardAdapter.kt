/*
 * Renders each skill record as a SkillCardView by turning the record into card attributes through
 * SkillItemMapper. Records of type 3 get isSelf false and a SkillDataDelegate built from the card
 * and activity. All other records take the adapter's isSelf flag.
 */
package com.melnerio.app.skill.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.skill.SkillDataDelegate
import com.melnerio.app.skill.SkillItemMapper
import com.melnerio.app.skill.widget.SkillCardView
import com.melnerio.core.skill.entity.SkillRecordEntity

class MineSkillCardAdapter(
    private val isSelf: Boolean,
    private val activity: BaseActivity,
) : BaseQuickAdapter<SkillRecordEntity, BaseViewHolder>(R.layout.item_mine_skill_card) {

    override fun convert(helper: BaseViewHolder, item: SkillRecordEntity) {
        val card = helper.itemView as SkillCardView
        // Cards in this list always start out of edit mode, whatever the record held before.
        item.isEdit = false

        if (item.type == 3) {
            item.isSelf = false
            val delegate = SkillDataDelegate(card, activity)
            val attr = SkillItemMapper.fromRecordEntity(item, delegate)
            card.bindAttributes(attr)
        } else {
            item.isSelf = isSelf
            val attr = SkillItemMapper.fromRecordEntity(item)
            card.bindAttributes(attr)
        }
    }
}
