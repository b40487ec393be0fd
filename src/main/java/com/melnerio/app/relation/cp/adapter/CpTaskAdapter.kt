/*
 * Binds each CP task into a list row: its description, its secret-value description, progress as
 * current over needed, and a completed or pending status label.
 */
package com.melnerio.app.relation.cp.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.relation.cp.Task

class CpTaskAdapter : BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_cp_task) {
    override fun convert(helper: BaseViewHolder, item: Task?) {
        if (item != null) {
            helper.setText(R.id.tv_task_title, item.taskDesc)
                .setText(R.id.tv_task_desc, item.taskSecretDesc)
                .setText(R.id.tv_task_completed, "${item.currentVal}/${item.taskNeedVal}")
                .setText(R.id.tv_task_status, if (item.isComplete) "已完成" else "待完成")
            // The status label is enabled only for completed tasks, so its state-based styling
            // tracks completion.
            helper.getView<TextView>(R.id.tv_task_status).isEnabled = item.isComplete
        }
    }
}
