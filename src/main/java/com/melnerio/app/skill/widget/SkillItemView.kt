/*
 * Contract for one skill form item: build its view, redraw it, and report whether it is valid.
 */
package com.melnerio.app.skill.widget

import android.content.Context
import android.view.View

interface SkillItemView {
    val attr: ItemAttribute
    fun createView(context: Context): View
    fun refresh()
    fun isValid(): Boolean
}
