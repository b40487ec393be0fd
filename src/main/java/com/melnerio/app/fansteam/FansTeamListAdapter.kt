/*
 * Binds each joined fan team to a row showing the anchor's avatar, a nameplate icon and the
 * nickname. Tapping a row opens the user page for that team's teamUid.
 */
package com.melnerio.app.fansteam

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.core.fansteam.FansTeamInfo
import app.image.ImageLoader2

class FansTeamListAdapter : BaseQuickAdapter<FansTeamInfo, BaseViewHolder>(R.layout.item_fans_team_list) {
    override fun convert(helper: BaseViewHolder, info: FansTeamInfo?) {
        // A null item leaves the recycled row's views as they were.
        if (info == null) return
        ImageLoader2.loadImage(mContext, info.anchorAvatar, helper.getView<ImageView>(R.id.iv_avatar))
        ImageLoader2.loadImage(mContext, info.icon, helper.getView<ImageView>(R.id.iv_nameplate))
        helper.setText(R.id.tv_nickname, info.anchorNick)
        // Set on every bind, so a recycled row always opens the item it currently shows.
        helper.itemView.setOnClickListener { v: View? -> openUserInfo(info, v) }
    }

    private fun openUserInfo(info: FansTeamInfo, view: View?) {
        UserInfoActivity.Launcher.start(mContext, info.teamUid)
    }
}
