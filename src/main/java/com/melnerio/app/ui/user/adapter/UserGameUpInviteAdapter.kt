/*
 * Binds each game to a selectable row that shows its logo, its name and its price formatted
 * through the diamond_inning string, with the row's selected state taken from item.isSelect.
 */
package com.melnerio.app.ui.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import app.image.ImageSizer
import com.melnerio.core.user.bean.UserGameGangUpInfo

class UserGameUpInviteAdapter : BaseQuickAdapter<UserGameGangUpInfo, BaseViewHolder>(R.layout.item_user_game_black_list) {

    override fun convert(helper: BaseViewHolder, item: UserGameGangUpInfo) {
        val ivGameAvatar = helper.getView<ImageView>(R.id.iv_king_mark)
        ImageSizer.loadWithoutAnimation(ivGameAvatar, item.logo)
        helper.setText(R.id.tv_name, item.gameName)
                .setText(R.id.tv_diamond, mContext.getString(R.string.diamond_inning, item.price))
        // Setting isSelected on every bind stops a recycled row from keeping the previous item's
        // selection.
        helper.itemView.isSelected = item.isSelect
    }
}
