/*
 * Binds each RoomBgInfo to a rounded picture and a name, and marks the background that is
 * currently in use.
 */
package com.melnerio.app.avroom.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.image.ImageSizer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.melnerio.app.R
import com.melnerio.core.roombg.bean.RoomBgInfo

class RoomBgAdapter : BaseQuickAdapter<RoomBgInfo, BaseViewHolder>(R.layout.item_room_bg) {

    override fun convert(helper: BaseViewHolder, item: RoomBgInfo) {
        val select = helper.getView<AppCompatImageView>(R.id.iv_select)
        val showPic = helper.getView<RoundedImageView>(R.id.iv_pic)
        ImageSizer.loadWithoutAnimation(showPic, item.picUrl)

        // Only isUsed == 1 counts as in use, which gives a 4f border in color_FFDA24 and shows the
        // check icon. Any other value sets a transparent border of width 0 and hides the icon,
        // which clears what a recycled row showed before.
        if (item.isUsed == 1) {
            showPic.borderColor = ContextCompat.getColor(mContext, R.color.color_FFDA24)
            showPic.setBorderWidth(4f)
            select.visibility = View.VISIBLE
        } else {
            showPic.borderColor = ContextCompat.getColor(mContext, R.color.transparent)
            showPic.setBorderWidth(0f)
            select.visibility = View.GONE
        }

        helper.setText(R.id.tv_name, item.name)
    }
}
