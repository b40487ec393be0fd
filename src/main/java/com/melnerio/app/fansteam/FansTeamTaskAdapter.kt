/*
 * Binds fan team tasks to rows with a title, description, icon and a status badge whose style
 * depends on progress.
 */
package com.melnerio.app.fansteam

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.fansteam.FansTeamTaskInfo
import common.loadImage

class FansTeamTaskAdapter : BaseQuickAdapter<FansTeamTaskInfo, BaseViewHolder>(R.layout.item_fans_team_task) {
    override fun convert(helper: BaseViewHolder, item: FansTeamTaskInfo) {
        helper.setText(R.id.tv_task_title, item.taskName)
            .setText(R.id.tv_task_desc, item.taskDesc)
        val tvStatus = helper.getView<TextView>(R.id.tv_task_status)
        val text: String
        // Grey covers finished tasks and those with no progress; e.g. awardVal 0 of totalNum 5
        // shows a grey "0/5", while 3 of 5 takes the pink branch with a white "3/5".
        if (item.isFinished || item.awardVal == 0) {
            tvStatus.setBackgroundResource(R.drawable.shape_f4f4f4_radius_4dp)
            tvStatus.setTextColor(Color.parseColor("#FF999999"))
            // A finished task shows the completed label in place of the count.
            text = if (item.isFinished) "已完成" else "${item.awardVal}/${item.totalNum}"
        } else {
            tvStatus.setBackgroundResource(R.drawable.shape_ff4e7f_radius_4dp)
            tvStatus.setTextColor(Color.WHITE)
            text = "${item.awardVal}/${item.totalNum}"
        }
        tvStatus.text = text
        (helper.getView<View>(R.id.iv_task_logo) as ImageView).loadImage(item.icon)
    }
}
