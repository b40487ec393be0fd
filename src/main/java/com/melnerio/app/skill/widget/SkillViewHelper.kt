/*
 * Shared helpers for the item views. They toggle whether an EditText accepts focus and shows a
 * cursor, mark required titles, and copy a value between items of one skill.
 */
package com.melnerio.app.skill.widget

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

object SkillViewHelper {
    fun disableEditing(contentView: EditText) {
        contentView.isFocusableInTouchMode = false
        contentView.isFocusable = false
        contentView.isCursorVisible = false
    }

    fun enableEditing(contentView: EditText) {
        contentView.isFocusableInTouchMode = true
        contentView.isFocusable = true
        contentView.isCursorVisible = true
    }

    /**
     * Only type 3 is handled. The first item with state 3 receives the first value of the first
     * item with state 4, or null when that item or value is missing. Other types are left
     * unchanged.
     */
    fun syncExtraValue(attr: SkillAttribute) {
        when (attr.type) {
            3 -> {
                val firstAttr = attr.itemAttributes.find { it.state == 3 }
                firstAttr ?: return
                val secondAttr = attr.itemAttributes.find { it.state == 4 }
                firstAttr.extraValue = secondAttr?.selectedProperties?.getOrNull(0)?.propVal
            }
        }
    }

    /**
     * A nonzero isMust appends a colored asterisk, and the span covers only that one character.
     */
    fun setTitleWithRequiredMark(titleView: TextView, title: String, isMust: Int) {
        if (isMust == 0) {
            titleView.text = title
            return
        }
        val builder = SpannableStringBuilder(title)
        val start = builder.length
        builder.append("*")
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF2222")),
            start, builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        titleView.text = builder
    }
}
