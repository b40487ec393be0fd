/*
 * Binds SuperAdminInfo search results to rows with avatar, nickname, erbanNo, a gender icon and a
 * set button. Clicks on the button reach the adapter's child-click listener.
 */
package com.melnerio.app.module_hall.hall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo

import app.image.ImageLoader2

class SearchAdminAdapter : BaseQuickAdapter<SuperAdminInfo, BaseViewHolder>(R.layout.item_search_admin) {

    override fun convert(helper: BaseViewHolder, item: SuperAdminInfo) {
        ImageLoader2.loadAvatarUrl(item.avatar, helper.getView(R.id.iv_avatar))
        helper.setText(R.id.tv_nickname, item.nick)
                .setText(R.id.tv_id, item.erbanNo)
                .setText(R.id.tv_set, if (item.hasSet) "已设置为超管" else "设置为超管")
                .setEnabled(R.id.tv_set, !item.hasSet)
                .setImageResource(R.id.iv_gender, if (item.gender == 1) R.drawable.ic_gender_male else R.drawable.ic_gender_female)
                .addOnClickListener(R.id.tv_set)
    }

}
