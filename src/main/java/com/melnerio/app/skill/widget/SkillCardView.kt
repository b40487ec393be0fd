/*
 * A vertical card that builds its content from a SkillAttribute. bindAttributes turns each item
 * attribute into a SkillItemView and may add a background image and a title row. It then has every
 * item create its view and puts thin dividers between the rows. The created items stay in items,
 * so callers can check isAllValid or read them back through getItems and getAttributes.
 */
package com.melnerio.app.skill.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader2
import app.image.ImageSizer
import com.melnerio.app.R
import com.quaratra.utils.DensityUtils

class SkillCardView : LinearLayout {

    private val items = mutableListOf<SkillItemView>()
    private lateinit var skillAttr: SkillAttribute

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    /**
     * Picks the row type from the item state: 1 gives an editable row, 0 and 2 a selection row, 3
     * a recording row, and any other value an empty spacer.
     */
    private fun createItem(itemAttribute: ItemAttribute): SkillItemView {
        return when (itemAttribute.state) {
            1 -> EditItemView(itemAttribute)
            0, 2 -> SelectionItemView(itemAttribute)
            3 -> RecordIResourceItem(itemAttribute)
            else -> SpaceItemView(itemAttribute)
        }
    }

    private fun layoutItems() {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dividerHeight = DensityUtils.dpToPx(context, 0.5)
        val dividerMargin = DensityUtils.dpToPx(context, 16.0)
        val dividerParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
        dividerParams.leftMargin = dividerMargin
        dividerParams.rightMargin = dividerMargin
        // A divider follows each row except the last row and rows in state 3 or 4. Three selection
        // rows, for example, get two dividers.
        for ((i, skillItem) in items.withIndex()) {
            addView(skillItem.createView(context), params)
            val state = skillItem.attr.state
            if ((state != 3) && (state != 4) && (i != items.size - 1)) {
                val divider = View(context)
                divider.setBackgroundColor(context.resources.getColor(R.color.color_F1F1FA))
                addView(divider, dividerParams)
            }
        }
    }

    private fun addTitle(icon: String?, title: String?, isSelf: Boolean, isEdit: Boolean) {
        val titleView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_skill_card_title, this, false)
        (titleView.findViewById<View>(R.id.tv_title) as TextView).text = title
        val editView = titleView.findViewById<View>(R.id.tv_edit) as TextView
        // The edit link is visible only when isSelf is true and isEdit is false.
        editView.visibility = if (isSelf && !isEdit) VISIBLE else GONE
        val icoView = titleView.findViewById<View>(R.id.iv_icon) as ImageView
        if (TextUtils.isEmpty(icon)) {
            icoView.visibility = View.GONE
        } else {
            ImageSizer.loadWithoutAnimation(icoView, icon)
        }
        addView(titleView)
    }

    private fun setBackgroundImg(imgUrl: String?) {
        if (TextUtils.isEmpty(imgUrl)) {
            return
        }
        ImageLoader2.loadBackground(context, imgUrl, this, 8, R.drawable.bg_corner_shadow_12)
    }

    /**
     * Rebinding replaces everything: old items are dropped and all child views are removed, so a
     * recycled card keeps no stale rows.
     */
    fun bindAttributes(attr: SkillAttribute) {
        this.skillAttr = attr
        items.clear()
        for (attribute in attr.itemAttributes) {
            items.add(createItem(attribute))
        }
        SkillViewHelper.syncExtraValue(attr)
        // The old background is cleared first, so a card with no image URL, or with isVisible
        // false, shows no background image.
        background = null
        if (attr.isVisible) {
            setBackgroundImg(attr.background)
        }
        removeAllViews()
        if (attr.isActive) {
            addTitle(attr.skillRes, attr.skillName, attr.isSelf, attr.isEdit)
        }
        layoutItems()
        requestLayout()
    }

    /**
     * Returns false until bindAttributes has run. After that it is true only when every item
     * reports valid, and a card with no items counts as valid.
     */
    val isAllValid: Boolean
        get() {
            if (!::skillAttr.isInitialized) return false
            for (item in items) {
                if (!item.isValid()) return false
            }
            return true
        }

    fun getAttributes() = skillAttr
    fun getItems() = items
}
