/*
 * Binds a visited-room history entry showing its cover, title, ID line and last update time.
 * Tapping the row opens that room by roomUid.
 */
package com.melnerio.app.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.core.bean.RoomHistoryInfo
import com.melnerio.library.utils.DateUtils
import image.load

class RoomHistoryListAdapter :
    BaseQuickAdapter<RoomHistoryInfo, BaseViewHolder>(R.layout.item_room_history_list) {

    override fun convert(helper: BaseViewHolder, item: RoomHistoryInfo) {

        helper.getView<ImageView>(R.id.iv_room_image).load(item.avatar)
        helper.setText(
            R.id.tv_room_title, item.title
        )

        helper.setText(
            R.id.tv_id,
            "ID:${item.erbanNo}"
        )

        helper.setText(
            R.id.tv_room_title, item.title
        )

        // updateTime is formatted with the yyyy-MM-dd pattern, so only the year, month and day
        // appear and the time of day is left out.
        helper.setText(
            R.id.tv_time, DateUtils.format(item.updateTime, "yyyy-MM-dd")
        )
        helper.itemView.setOnClickListener {
            AVRoomActivity.startRoom(mContext, item.roomUid)
        }

    }
}
