/*
 * Converts skill entities from the core layer into the grouped UI models that the skill views
 * render, and turns the views' selections back into an upload entity. Rule entities and saved
 * records both send each property record through one private builder. That builder gives every
 * ItemAttribute its group's card id, self and editable flags plus the shared listener. The items
 * are then wrapped in a SkillAttribute, while buildPostEntity reads each SkillItemView's attribute
 * to go the other way.
 */
package com.melnerio.app.skill

import com.melnerio.app.skill.widget.ItemAttribute
import com.melnerio.app.skill.widget.ItemEventListener
import com.melnerio.app.skill.widget.SkillAttribute
import com.melnerio.app.skill.widget.SkillItemView
import com.melnerio.core.skill.entity.PropRecordVoEntity
import com.melnerio.core.skill.entity.SKillValueEntity
import com.melnerio.core.skill.entity.SkillPostServerEntity
import com.melnerio.core.skill.entity.SkillPropertyEntity
import com.melnerio.core.skill.entity.SkillRecordEntity

/**
 * 技能实体到界面 UI 实体的映射工具。
 */
@Suppress("unused")
object SkillItemMapper {

    /**
     * 单个接口实体转技能属性项。
     */
    private fun toSkillItem(
        cardId: Int,
        isSelf: Boolean,
        editable: Boolean,
        listener: ItemEventListener?,
        entity: PropRecordVoEntity,
        extraIndex: Int
    ): ItemAttribute {
        // The referenced properties are copied into a new mutable list, so the item does not share
        // the entity's list.
        val item = ItemAttribute(
            cardId, isSelf, editable,
            entity.state, entity.isMust,
            entity.parentId, entity.parentVal,
            listener,
            entity.refPropVos.toMutableList()
        )
        item.extraIndex = extraIndex
        return item
    }

    /**
     * 技能规则实体转界面分组实体。
     */
    fun fromPropertyEntity(item: SkillPropertyEntity, listener: ItemEventListener?): SkillAttribute {
        val list = ArrayList<ItemAttribute>()
        for (entity in item.props) {
            // Rule entities hold raw props, so each one is first turned into a record by
            // parsePropToRecord; extraIndex starts at 0.
            list.add(toSkillItem(item.cardId, item.isSelf, item.isEdit, listener, entity.parsePropToRecord(), 0))
        }
        // A rule entity has no saved record, so the group id is -1.
        val skillAttribute = SkillAttribute(-1, item.type, item.cardId, item.icon, item.name, item.isSelf, item.isEdit, item.pic, list)
        // needBack and needTitle are carried over as the group's visibility and active flags.
        skillAttribute.isVisible = item.needBack
        skillAttribute.isActive = item.needTitle
        return skillAttribute
    }

    /**
     * 技能记录实体转界面分组实体。
     */
    fun fromRecordEntity(item: SkillRecordEntity, listener: ItemEventListener? = null): SkillAttribute {
        val list = ArrayList<ItemAttribute>()
        for (entity in item.propRecordVo) {
            val itemAttribute = toSkillItem(item.cardId, item.isSelf, item.isEdit, listener, entity, 0)
            // This overwrites the 0 set by toSkillItem with the record's audioStatus, so every
            // item in the group carries that same value.
            itemAttribute.extraIndex = item.audioStatus
            list.add(itemAttribute)
        }
        return SkillAttribute(item.id, item.type, item.cardId, item.icon, item.name, item.isSelf, item.isEdit, item.pic, list)
    }

    /**
     * 根据用户选择结果构造上传实体。
     */
    fun buildPostEntity(id: Int, type: Int, itemList: List<SkillItemView>): SkillPostServerEntity {
        // An empty selection yields id 0, type 0 and no values, whatever id and type were passed
        // in.
        if (itemList.isEmpty()) {
            return SkillPostServerEntity(0, 0, ArrayList(0))
        }
        val list = ArrayList<SKillValueEntity>()
        for (itemView in itemList) {
            val itemAttribute = itemView.attr
            // Each value pairs the item's parentId with its selectedProperties.
            list.add(SKillValueEntity(itemAttribute.parentId, itemView.attr.selectedProperties))
        }
        return SkillPostServerEntity(id, type, list)
    }

}
