/*
 * Shows an item's selected values as one read-only line and leaves the choosing to the listener.
 * When the item is the user's own and editable, tapping the content area calls onItemClicked with
 * this view. The text is built from selectedProperties at creation, and refresh rebuilds it after
 * the list changes.
 */
package com.melnerio.app.skill.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melnerio.app.R
import com.melnerio.core.utils.TextUtils

class SelectionItemView(private val itemAttr: ItemAttribute) : SkillItemView {

    private lateinit var contentView: TextView
    private lateinit var titleView: TextView
    private lateinit var contentFrame: ConstraintLayout

    override val attr: ItemAttribute
        get() = itemAttr

    private fun setupViews() {
        if (!isEditEnabled()) {
            contentView.setCompoundDrawables(null, null, null, null)
        } else {
            contentFrame.setOnClickListener(this::notifyItemClicked)
        }

        SkillViewHelper.setTitleWithRequiredMark(titleView, itemAttr.parentVol, itemAttr.isMust)

        updateContentText()
    }

    private fun notifyItemClicked(view: View) {
        itemAttr.itemEventListener?.onItemClicked(this)
    }

    private fun isEditEnabled(): Boolean {
        return itemAttr.isSelf && itemAttr.editable
    }

    /**
     * Joins the non-empty values with the separator and then drops the trailing separator. Values
     * "a", "", "b" give "a、b", and an empty list gives an empty string.
     */
    private fun updateContentText() {
        val sb = StringBuilder()
        itemAttr.selectedProperties.forEach {
            if (!TextUtils.isEmptyText(it.propVal)) {
                sb.append(it.propVal).append("、")
            }
        }

        if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)

        contentView.text = sb.toString()

        sb.delete(0, sb.length)
    }

    override fun refresh() {
        updateContentText()
    }

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_skill_selection, null, false)
        contentView = view.findViewById<TextView>(R.id.edit_content)!!
        titleView = view.findViewById<TextView>(R.id.title_view)!!
        contentFrame = view.findViewById<ConstraintLayout>(R.id.fl_content)!!
        setupViews()
        return view
    }

    /**
     * A required item passes once any entry exists, even one whose value is empty.
     */
    override fun isValid(): Boolean {
        return itemAttr.isMust == 0 || itemAttr.selectedProperties.isNotEmpty()
    }

}
