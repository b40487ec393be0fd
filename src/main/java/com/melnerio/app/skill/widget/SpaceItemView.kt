/*
 * Placeholder item that occupies a 1x1 Space. It holds no data to refresh and always passes
 * validation, so it never blocks a required-field check.
 */
package com.melnerio.app.skill.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space

class SpaceItemView(private val itemAttr: ItemAttribute) : SkillItemView {
    override val attr: ItemAttribute
        get() = itemAttr

    override fun refresh() {}

    override fun createView(context: Context): View {
        return Space(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, 1)
        }
    }

    override fun isValid(): Boolean {
        return true
    }

}
