/*
 * Shows a list of property options with highlighted selection and tracks how many are chosen.
 * onItemClick changes the selection according to selectionMode, where 0 means a single choice and
 * 2 means multiple choices, and then redraws every row. getSelectedItems reads the result back
 * from the data.
 */
package com.melnerio.app.skill.adapter

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.skill.entity.PropDictVo
import com.melnerio.core.utils.toast

class SkillSelectionAdapter(
    private val context: Context,
    private val selectionMode: Int,
    maxCount: Int
) : BaseQuickAdapter<PropDictVo, BaseViewHolder>(R.layout.item_skill_selection) {

    /**
     * Counts selected items. Before the first click it is taken from the data in convert; after
     * that only the click handlers change it.
     */
    private var selectedCount = 0
    private var isClickOperation = false
    /**
     * A maxCount of 0 or -1 means no limit; a maxCount of 3 caps multiple selection at three
     * items.
     */
    private val maxSelectable: Int = if (maxCount == 0 || maxCount == -1) Int.MAX_VALUE else maxCount

    /**
     * Toggles the item first, then corrects the count. refIsOnlyCheck 0 marks an ordinary option
     * and 1 marks an option that excludes all others. Any other value is only toggled and leaves
     * the count alone.
     */
    private fun handleMultiSelection(item: PropDictVo) {
        item.isSelected = !item.isSelected
        when (item.refIsOnlyCheck) {
            0 -> {
                if (item.isSelected) {
                    // Counts the item first and rolls back if that passes the cap. With a max of 2
                    // and two items chosen, a third click makes the count 3, shows the toast,
                    // returns the count to 2 and clears the item.
                    if (++selectedCount > maxSelectable) {
                        "最多只能选择${maxSelectable}项".toast()
                        selectedCount--
                        item.isSelected = false
                    } else {
                        // Choosing an ordinary option drops the first exclusive option if that one
                        // was chosen.
                        data.find { it.refIsOnlyCheck == 1 }?.let {
                            if (it.isSelected) {
                                it.isSelected = false
                                selectedCount--
                            }
                        }
                    }
                } else {
                    selectedCount--
                }
            }
            1 -> {
                if (item.isSelected) {
                    data.forEach { it.isSelected = false }
                    item.isSelected = true
                    selectedCount = 1
                } else {
                    selectedCount = 0
                }
            }
        }
    }

    /**
     * Clicking the item that is already chosen leaves it chosen.
     */
    private fun handleSingleSelection(item: PropDictVo) {
        data.forEach { it.isSelected = false }
        selectedCount = 1
        item.isSelected = true
    }

    override fun convert(helper: BaseViewHolder, item: PropDictVo) {
        helper.setText(R.id.tv_item, item.propVal)
        helper.setBackgroundRes(
            R.id.tv_item,
            if (item.isSelected) R.drawable.bg_round_ffbc51_8 else R.drawable.bg_f1f1fa_8
        )
        helper.setTextColor(
            R.id.tv_item,
            if (item.isSelected) Color.parseColor("#FFBC51") else context.resources.getColor(R.color.color_333333)
        )
        // Once a click has happened the handlers keep the count, so binding no longer changes it.
        if (!isClickOperation) selectedCount = data.count { it.isSelected }
    }

    fun getSelectedItems(): List<PropDictVo> = data.filter { it.isSelected }

    fun onItemClick(position: Int) {
        isClickOperation = true
        val item = getItem(position)
        // Other selectionMode values change nothing, but the list still redraws.
        if (item != null) {
            when (selectionMode) {
                0 -> handleSingleSelection(item)
                2 -> handleMultiSelection(item)
            }
        }
        notifyDataSetChanged()
    }
}
