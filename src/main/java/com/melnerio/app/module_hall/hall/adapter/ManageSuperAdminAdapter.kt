/*
 * Shows each SuperAdminInfo as a row with avatar, nickname, an ID label and a more button, plus a
 * nested horizontal list of its roomList drawn by ManageRoomAdapter. The inner RecyclerView is set
 * up once per view and then only gets new data on each bind.
 */
package com.melnerio.app.module_hall.hall.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.module_hall.hall.bean.SuperAdminHall
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo

import app.image.ImageLoader2
import app.image.RecyclerDelegate
import app.ui.state.TipViews

class ManageSuperAdminAdapter : BaseQuickAdapter<SuperAdminInfo, BaseViewHolder>(R.layout.item_manage_super_admin) {

    override fun convert(helper: BaseViewHolder, item: SuperAdminInfo) {
        ImageLoader2.loadAvatarUrl(item.avatar, helper.getView(R.id.iv_avatar))
        helper.setText(R.id.tv_nickname, item.nick)
                .setText(R.id.tv_id, "ID:${item.erbanNo}")
                .addOnClickListener(R.id.iv_more)

        val rvRoom = helper.getView<RecyclerView>(R.id.rv_room)
        // Rows are recycled, so checking for an existing adapter keeps this setup to the first
        // bind of each view.
        if(rvRoom.adapter == null) {
            RecyclerDelegate.Builder<SuperAdminHall>()
                    .layoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
                    .attachTo(rvRoom)
                    .emptyView(TipViews.createEmptyView(mContext, "暂无管理的房间"))
                    .adapter(ManageRoomAdapter())
                    .build()
        }
        (rvRoom.adapter as BaseQuickAdapter<SuperAdminHall, BaseViewHolder>).setNewData(item.roomList)
    }

}
