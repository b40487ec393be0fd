/*
 * Holds the configuration and current selections of one skill form item. The item views read and
 * write selectedProperties in place.
 */
package com.melnerio.app.skill.widget

import com.melnerio.core.skill.entity.PropRefEntity

data class ItemAttribute(
        val cardId: Int,
        val isSelf: Boolean,
        val editable: Boolean,
        val state: Int,
        val isMust: Int,
        val parentId: Int,
        val parentVol: String,
        val itemEventListener: ItemEventListener?,
        val selectedProperties: MutableList<PropRefEntity>)  {

    var extraIndex = 0
    var extraValue: String? = null

    companion object {

    }
}
