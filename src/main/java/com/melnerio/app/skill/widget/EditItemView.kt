/*
 * Wraps an ItemAttribute in a single-line text field with a title. createView must run first,
 * because it binds the lateinit views and copies the first selected value into the field. After
 * that, reading attr writes the current text back into the first PropRefEntity. Editing is turned
 * on only when the item is the user's own and is editable.
 */
package com.melnerio.app.skill.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melnerio.app.R
import com.melnerio.core.skill.entity.PropRefEntity
import com.melnerio.core.utils.TextUtils

class EditItemView(private val itemAttr: ItemAttribute) : SkillItemView {

    private lateinit var contentView: EditText
    private lateinit var titleView: TextView

    /**
     * Reading this property has side effects. It adds a placeholder entry with a null value when
     * the list is empty, then overwrites entry 0 with the field text.
     */
    override val attr: ItemAttribute
        get() {
            var attr = itemAttr.selectedProperties
            if (attr.isEmpty()) {
                attr.add(PropRefEntity(itemAttr.parentId, null))
            }
            attr[0].propVal = contentView.text.toString()
            return itemAttr
        }

    private fun updateViews() {
        if (isEditEnabled()) {
            SkillViewHelper.enableEditing(contentView)
        } else {
            SkillViewHelper.disableEditing(contentView)
            contentView.setCompoundDrawables(null, null, null, null)
        }

        SkillViewHelper.setTitleWithRequiredMark(titleView, itemAttr.parentVol, itemAttr.isMust)

        itemAttr.selectedProperties.getOrNull(0)?.propVal?.also {
            contentView.setText(it)
        }
    }

    private fun isEditEnabled(): Boolean {
        return itemAttr.isSelf && itemAttr.editable
    }

    override fun refresh() {}

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_skill_edit, null, false)
        contentView = view.findViewById<EditText>(R.id.edit_content)!!
        titleView = view.findViewById<TextView>(R.id.title_view)!!
        updateViews()
        return view
    }

    /**
     * Checks the stored first value, which changes only when attr is read, not the live text in
     * the field.
     */
    override fun isValid(): Boolean {
        if (itemAttr.isMust == 0) return true
        val selectedProperties = itemAttr.selectedProperties
        return selectedProperties.isNotEmpty() && !TextUtils.isEmptyText(selectedProperties[0].propVal)
    }

}
