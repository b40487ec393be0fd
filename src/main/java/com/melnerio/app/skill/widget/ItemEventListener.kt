/*
 * Callback interface an ItemAttribute carries for reporting item clicks, media changes and
 * updates.
 */
package com.melnerio.app.skill.widget

import java.io.File

interface ItemEventListener {
    fun onItemClicked(itemView: SkillItemView)
    fun onMediaChanged(path: File?, state: Int)
    fun onItemUpdated()
}
