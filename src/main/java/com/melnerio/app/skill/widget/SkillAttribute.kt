/*
 * Describes one skill card and the ItemAttribute list its item views are built from. The
 * visibility and active flags are mutable.
 */
package com.melnerio.app.skill.widget

data class SkillAttribute(
    val id: Int,
    val type: Int,
    val cardId: Int,
    val skillRes: String?,
    val skillName: String,
    val isSelf: Boolean,
    val isEdit: Boolean,
    val background: String?,
    val itemAttributes: List<ItemAttribute>
) {
    var isVisible = true
    var isActive: Boolean = true
}
