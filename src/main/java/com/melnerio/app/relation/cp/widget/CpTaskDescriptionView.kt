/*
 * Builds a vertical table of CP task rows on a rounded white background. bindTasks first adds one
 * header row from two title strings, with white 16dp single-line text and left and right label
 * backgrounds. It then adds one plain row for each TaskEntity. TaskEntity.createTaskList pairs two
 * parallel string arrays by index, and TaskEntity equality compares title and value.
 */
package com.melnerio.app.relation.cp.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R

/**
 *  CP任务说明表格
 *
 */
class CpTaskDescriptionView : LinearLayout {

    /**
     * Only the XML-inflation constructors exist, and this one passes defStyle 0 so that the
     * orientation and background setup runs for both.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.bg_white_cornor_4)

    }

    /**
     * Inflates the row with this view as parent but does not attach it, so the row gets
     * LinearLayout params from its XML before addView puts it at the end.
     */
    private fun addTaskRow(title: String, value: String, isTitle: Boolean) {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_cp_task_table_item, this, false)
        val tvTitle = root.findViewById<TextView>(R.id.tv_cp_level_title)!!
        val tvRight = root.findViewById<TextView>(R.id.tv_cp_level_content)!!

        if (isTitle) {
            // The cast holds because the params come from inflating against this LinearLayout.
            // Only the header row loses its bottom margin.
            val layoutParams = root.layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
            tvTitle.isSingleLine = true
            tvTitle.ellipsize = TextUtils.TruncateAt.END
            tvRight.isSingleLine = true
            tvRight.ellipsize = TextUtils.TruncateAt.END
            tvTitle.setBackgroundResource(R.drawable.bg_cp_task_label_left)
            tvRight.setBackgroundResource(R.drawable.bg_cp_task_label_right)

            val absoluteWhiteSpan = AbsoluteSizeSpan(ScreenUtil.dip2px(16f))
            val colorWhiteSpan = ForegroundColorSpan(Color.WHITE)

            val titleSpannable = SpannableStringBuilder(title)
            // Each span covers the whole string, and SPAN_INCLUSIVE_INCLUSIVE also takes in text
            // inserted at either end. An empty title gives a zero-length span.
            titleSpannable.setSpan(
                absoluteWhiteSpan, 0, title.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            titleSpannable.setSpan(
                colorWhiteSpan, 0, title.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvTitle.text = titleSpannable


            val valueSpannable = SpannableStringBuilder(value)
            valueSpannable.setSpan(
                absoluteWhiteSpan, 0, value.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            valueSpannable.setSpan(
                colorWhiteSpan, 0, value.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvRight.text = valueSpannable
        } else {
            tvTitle.text = title
            tvRight.text = value
        }

        addView(root)
    }


    /**
     * Each call adds a header and one row per task after any rows already there. An empty taskList
     * gives only the header.
     */
    fun bindTasks(titleLeft: String, titleRight: String, taskList: List<TaskEntity>) {
        addTaskRow(titleLeft, titleRight, isTitle = true)
        for (item in taskList) {
            addTaskRow(item.title, item.value, isTitle = false)
        }
        requestLayout()
    }

    class TaskEntity(val title: String, val value: String) {

        companion object {
            /**
             * The loop runs over the indices of titles, so contents must be at least as long. For
             * example, 3 titles with 2 contents throws ArrayIndexOutOfBoundsException at index 2,
             * and extra contents are ignored.
             */
            fun createTaskList(titles: Array<String>, contents: Array<String>): List<TaskEntity> {
                val taskList = mutableListOf<TaskEntity>()
                for (i in titles.indices) {
                    taskList.add(TaskEntity(titles[i], contents[i]))
                }

                return taskList
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TaskEntity) return false

            if (title != other.title) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash is 31 * title.hashCode() + value.hashCode(), which uses the same two fields
            // that equals compares.
            var result = title.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "TaskEntity(title=$title, value=$value)"
        }

    }
}
